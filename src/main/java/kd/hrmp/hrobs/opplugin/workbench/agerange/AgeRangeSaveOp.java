/*
 * Save plugin for age range plans that appends AgeRangeSaveValidator to the validator list. Each
 * plan's age rows are then checked for order and continuity before saving.
 */
package kd.hrmp.hrobs.opplugin.workbench.agerange;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hrmp.hrobs.opplugin.workbench.agerange.validator.AgeRangeSaveValidator;

/**
 * @description: 工作台配置-年龄段保存操作插件
 **/
public final class AgeRangeSaveOp extends AbstractOperationServicePlugIn {

	@Override
	public void onAddValidators(AddValidatorsEventArgs e) {
		super.onAddValidators(e);
		e.getValidators().add(new AgeRangeSaveValidator());
	}
}
