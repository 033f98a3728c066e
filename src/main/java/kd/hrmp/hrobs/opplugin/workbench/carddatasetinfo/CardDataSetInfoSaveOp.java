/*
 * Registers the save validator for card data set info, so every save passes through it before
 * committing.
 */
package kd.hrmp.hrobs.opplugin.workbench.carddatasetinfo;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hrmp.hrobs.opplugin.workbench.carddatasetinfo.validator.CardDataSetInfoSaveValidator;

/**
 * <p>卡片数据集-保存的op插件</p>
 */
public final class CardDataSetInfoSaveOp extends AbstractOperationServicePlugIn {

    /**
     * onAddValidators：添加保存校验器
     *
     * @param e 操作参数集
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        // The base call runs first so that validators added by the parent stay in the list.
        super.onAddValidators(e);
        // 添加保存校验器
        e.getValidators().add(new CardDataSetInfoSaveValidator());
    }
}
