/*
 * Refuses a process configuration whose business object already has another process
 * configuration, that is one with a different id.
 */
package kd.hrmp.hrobs.opplugin.config;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hrobs.business.domain.repository.ProcessConfigRepository;

/**
 * @description: 流程配置保存校验：同一业务对象只能有一条流程配置
 **/
public class HrobsConfigValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity extendedDataEntity : this.getDataEntities()) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            // Matches stored configurations that point to the same business object as the entity
            // being saved.
            QFilter qFilter = new QFilter("businessobject", "=", dataEntity.getLong("businessobject.id"));
            // Leaving out the entity's own id lets an existing configuration be saved again
            // without matching itself.
            qFilter.and("id", "!=", dataEntity.getLong("id"));
            if (ProcessConfigRepository.getRepository().isExists(qFilter)) {
                // The text is loaded by resource key so it can be localized. The business object's
                // name fills the %1$s placeholder.
                String errorMessage = String.format(ResManager.loadKDString("业务对象“%1$s”已存在流程配置，不允许重复设置。",
                        "HrobsConfigValidator_0", "hrmp-hrobs-opplugin", new Object[0]), dataEntity.getString("businessobject.name"));
                // Each refused entity gets its own error, and the loop goes on, so every entity of
                // the batch is checked.
                this.addErrorMessage(extendedDataEntity, errorMessage);
            }
        }
    }
}
