/*
 * Stand-in of the host platform's save service: it stores the records in the in-memory store and,
 * unless the option's updateModifyDate is "false", stamps their modify time.
 */
package kd.bos.servicehelper.operation;

import java.util.Date;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.standin.DataStore;

public final class SaveServiceHelper {

    private SaveServiceHelper() {
    }

    public static void update(DynamicObject[] dataEntities, OperateOption option) {
        boolean stampModifyDate = !"false".equals(option.getVariableValue("updateModifyDate"));
        for (DynamicObject dataEntity : dataEntities) {
            if (stampModifyDate) {
                dataEntity.set("modifytime", new Date());
            }
            DataStore.save(dataEntity);
        }
    }
}
