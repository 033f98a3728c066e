/*
 * In the operation's transaction, clears isdefault on the plan currently loaded as default, then
 * sets it on the plan being operated on. Both writes go through AgeRangeDomainServiceImpl.
 */
package kd.hrmp.hrobs.opplugin.workbench.agerange;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hrmp.hrobs.business.workbench.engine.service.impl.AgeRangeDomainServiceImpl;

/**
 * @description: 工作台配置-年龄段设置默认值操作插件
 **/
public final class AgeRangeSetDefaultOp extends AbstractOperationServicePlugIn {

	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs e) {
		super.beginOperationTransaction(e);
		DynamicObject[] dataEntities = e.getDataEntities();

		if(dataEntities != null){
			// 在切换默认年龄段方案的时候，要取消原先的默认方案，设置当前操作的方案为默认方案
			DynamicObject defaultData = AgeRangeDomainServiceImpl.getInstance().loadDataByIsDefault();
			// The old default is cleared before the new one is set. When no default exists yet,
			// only the new plan is updated.
			if(defaultData != null){
				defaultData.set("isdefault","0");
				AgeRangeDomainServiceImpl.getInstance().update(new DynamicObject[]{defaultData});
			}
			// Only the first data entity becomes the default, even if several are passed.
			DynamicObject data = dataEntities[0];
			if(data != null){
				data.set("isdefault","1");
				AgeRangeDomainServiceImpl.getInstance().update(new DynamicObject[]{data});
			}
		}
	}
}
