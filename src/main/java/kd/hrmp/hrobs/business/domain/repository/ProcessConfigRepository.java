/*
 * Repository of the process configurations (hrobs_processconfig).
 */
package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 流程配置仓储
 **/
public final class ProcessConfigRepository extends HRBaseServiceHelper {

    /**
     * The single shared instance, bound to hrobs_processconfig. The private constructor keeps it
     * the only one, so the sync service and the save validator both use this same helper.
     */
    private static final ProcessConfigRepository REPOSITORY = new ProcessConfigRepository();

    private ProcessConfigRepository() {
        super("hrobs_processconfig");
    }

    /**
     * Returns the shared instance. Nothing else can create one.
     */
    public static ProcessConfigRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * 批量保存流程配置
     */
    public void save(DynamicObjectCollection processConfigs) {
        // Turns the collection into an array of the same size and passes it to the inherited
        // save(DynamicObject[]). Overload resolution picks that array version, so this method does
        // not call itself.
        save(processConfigs.toArray(new DynamicObject[0]));
    }
}
