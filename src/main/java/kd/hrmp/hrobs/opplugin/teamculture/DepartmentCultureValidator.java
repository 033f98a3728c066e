/*
 * Requires a team culture entity to have content in at least one of its label, photo or honor
 * entries. Each data entity of the operation is examined. When all three collections are empty, a
 * fatal error is attached to that entity. Otherwise nothing is recorded.
 */
package kd.hrmp.hrobs.opplugin.teamculture;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hrmp.hrobs.common.utils.ObjectUtils;

/**
 * 要求：
 * 	单据内容（标签、照片、荣誉）至少有一项不为空才能通过校验
 */
public class DepartmentCultureValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            DynamicObject entity = dataEntity.getDataEntity();

            // 荣誉实体
            DynamicObjectCollection honorEntry = entity.getDynamicObjectCollection("honorentryentity");
            // 标签实体
            DynamicObjectCollection lblentryentity = entity.getDynamicObjectCollection("lblentryentity");
            // 照片实体
            DynamicObjectCollection photoentryentity = entity.getDynamicObjectCollection("photoentryentity");

            // A single row in any of the three collections is enough to pass.
            if (ObjectUtils.isEmpty(lblentryentity) && ObjectUtils.isEmpty(photoentryentity) && ObjectUtils.isEmpty(honorEntry)) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString(
                        "请对团队文化内容进行维护。",
                        "DepartmentCultureValidator_0",
                        "hrmp-hrobs-opplugin",
                        new Object[0]));
            }
        }
    }
}
