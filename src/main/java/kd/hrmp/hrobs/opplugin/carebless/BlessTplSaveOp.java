/*
 * Save plugin for blessing content that asks for the care type, use organisation and both blessing
 * entries to be loaded. It then registers the save validator that reads them.
 */
package kd.hrmp.hrobs.opplugin.carebless;

import java.util.List;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * @description: 祝福内容保存操作插件
 **/
public final class BlessTplSaveOp extends HRDataBaseOp{
	/**
	 * 加载校验所需的字段
	 * @param e
	 *            属性包含字段范围
	 */
	@Override
	public void onPreparePropertys(PreparePropertysEventArgs e) {
		super.onPreparePropertys(e);
		// BlessTplSaveValidator reads these keys from the entity. A key missing from this list
		// would not be loaded for it to check.
		List<String> fieldKeys = e.getFieldKeys();
		fieldKeys.add("empcaretype");
		fieldKeys.add("useorg");
		fieldKeys.add("blesstplientry");
		fieldKeys.add("blesstpltentry");
	}

	@Override
	public void onAddValidators(AddValidatorsEventArgs e){
		super.onAddValidators(e);
		e.addValidator(new BlessTplSaveValidator());
	}
}
