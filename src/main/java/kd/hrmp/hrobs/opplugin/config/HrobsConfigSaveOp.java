/*
 * Save plugin for process configuration that adds HrobsConfigValidator after the base class's
 * validators, so every save runs its checks.
 */
package kd.hrmp.hrobs.opplugin.config;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * @description: 流程配置保存操作插件
 **/
public final class HrobsConfigSaveOp extends HRDataBaseOp{

    @Override
	public void onAddValidators(AddValidatorsEventArgs args) {
		super.onAddValidators(args);
		args.addValidator(new HrobsConfigValidator());
	}
}
