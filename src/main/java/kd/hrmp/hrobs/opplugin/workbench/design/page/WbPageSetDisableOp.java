/*
 * Disables workbench page sets: it loads the enable flag and registers the disable validator,
 * which checks the records before the status change.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.page;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hrmp.hrobs.opplugin.workbench.design.page.validator.WbPageSetDisableValidator;

/**
 * 工作台页面集-禁用
 */
public final class WbPageSetDisableOp extends AbstractOperationServicePlugIn {

    /**
     * onPreparePropertys：加载操作所需字段
     * @param args 字段准备参数集
     */
    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs args) {
        // The enable field is loaded so the validator can read each page set's current status.
        args.getFieldKeys().add("enable");
    }

    /**
     * onAddValidators：添加禁用校验器
     * @param e 操作参数集
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // 添加禁用校验器
        e.getValidators().add(new WbPageSetDisableValidator());
    }
}
