/*
 * Finds the business objects (bos_entityobject) that no process configuration references yet,
 * with their app and the app's cloud.
 */
package kd.hrmp.hrobs.business.domain.service.process;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.business.domain.repository.ProcessConfigRepository;

/**
 * @description: 流程同步服务
 **/
public final class SyncProcessService {

    /**
     * Eagerly built singleton. The class has no fields besides this one, so callers share no state
     * through it.
     */
    private static final SyncProcessService INSTANCE = new SyncProcessService();

    private SyncProcessService() {
    }

    public static SyncProcessService getInstance() {
        return INSTANCE;
    }

    /**
     * 查询尚未配置流程的业务对象
     */
    public DynamicObject[] getSyncProcess() {
        // Reads only the businessobject.id column of every configuration, since an empty filter
        // array applies no restriction. The ids go into a set, so several configurations on one
        // object count once.
        Set<Long> configuredIds = ProcessConfigRepository.getRepository()
                .queryOriginalCollection("businessobject.id", new QFilter[0]).stream()
                .map(config -> config.getLong("businessobject.id")).collect(Collectors.toSet());
        // Business objects whose id is outside that set are the ones that still lack a process
        // configuration.
        QFilter qFilter = new QFilter("id", "not in", configuredIds);
        // Reaches the app name and the app's cloud name through the bizappid reference, next to
        // each object's own id, number and name.
        return new HRBaseServiceHelper("bos_entityobject")
                .query("id,number,name,bizappid.name,bizappid.bizcloud.name", new QFilter[]{qFilter});
    }
}
