/*
 * Checks each entity being saved against two rules and adds an error for each rule it breaks.
 * First, the blessing content entry and the template entry must not both be empty. Second, the
 * query for the same care type and use organisation must return no other valid record. Both rules
 * always run, so one entity can collect two messages.
 */
package kd.hrmp.hrobs.opplugin.carebless;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.common.workbench.hr.carebless.constants.BlessTplConstants;
import kd.hrmp.hrobs.business.workbench.hr.carebless.BlessTplBusiness;

/**
 * @Description 保存校验
 * 1.祝福内容entry、祝福模板tplentry不能同时为空；
 2.同一关怀类型已存在祝福内容，不允许再创建
 */
public class BlessTplSaveValidator extends AbstractValidator implements BlessTplConstants {
	@Override
	public void validate() {
		for (ExtendedDataEntity billDataEntity : this.getDataEntities()) {
			DynamicObject dataEntity = billDataEntity.getDataEntity();
			DynamicObjectCollection blessIEntry = dataEntity.getDynamicObjectCollection("blesstplientry");
			DynamicObjectCollection blessTEntry = dataEntity.getDynamicObjectCollection("blesstpltentry");
//			1.祝福内容entry、祝福模板tplentry不能同时为空
			if (CollectionUtils.isEmpty(blessIEntry) && CollectionUtils.isEmpty(blessTEntry)) {
				String errMsg = ResManager.loadKDString(
						"请维护至少1项祝福内容。",
						"BlessTplSaveValidator_1",
						"hrmp-hrobs-opplugin",
						new Object[0]);
				this.addErrorMessage(billDataEntity, errMsg);
			}

//			2.同一关怀类型已存在祝福内容，不允许再创建
			BlessTplBusiness repository = BlessTplBusiness.getInstance();
			// The entity's id, care type id and use organisation id are all passed to
			// queryValidDyns, which decides which stored records match.
			long id = dataEntity.getLong("id");
			long careBlessTypeId = dataEntity.getLong("empcaretype.id");
			long useOrgId = dataEntity.getLong("useorg.id");
			// Only the id property is requested for the matches.
			DynamicObject[] blessTplArr = repository.queryValidDyns(id,
					careBlessTypeId,
					useOrgId,
					"id");
			// Any returned row blocks the save. The error is added, not thrown, so the remaining
			// entities in the loop are still checked.
			if(blessTplArr.length > 0){
				String errMsg = ResManager.loadKDString(
						"该关怀类型下已存在祝福内容，不允许重复设置。",
						"BlessTplSaveValidator_2",
						"hrmp-hrobs-opplugin",
						new Object[0]);
				this.addErrorMessage(billDataEntity, errMsg);
			}
		}
	}
}
