/*
 * Rejects saving a workbench solution whose bound page already has another solution with the same
 * priority. Each entity is checked on its own with a repository query on bindpage and priority
 * that excludes the entity's own id. Each clash adds an error that names the bound page.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.solution.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hrobs.business.workbench.engine.repository.WbPageSolutionRepository;

public class WbSolutionSaveValidator extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedDataEntity : dataEntities) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            long id = dataEntity.getLong("id");
            String bindPageId = dataEntity.getString("bindpage.id");
            int priority = dataEntity.getInt("priority");
            WbPageSolutionRepository solutionRepository = new WbPageSolutionRepository();

            QFilter qFilter = new QFilter("bindpage", "=", bindPageId);
            qFilter.and("priority", "=", priority);
            // Excluding the entity's own id keeps a re-saved solution with an unchanged priority
            // from matching itself.
            qFilter.and("id", "!=", id);

            // Only existence is checked, so the message does not say which other solution holds
            // the priority.
            boolean exists = solutionRepository.isExists( qFilter);
            if(exists){
                String bindPageName = dataEntity.getString("bindpage.name");
                String errorMessage = ResManager.loadKDString("该绑定页面“%1$s”已存在相同的优先级。", "WBSolutionSaveValidator_0", "hrmp-hrobs-opplugin",
                        new Object[] { bindPageName });
                addErrorMessage(extendedDataEntity,errorMessage);
            }
        }
    }
}
