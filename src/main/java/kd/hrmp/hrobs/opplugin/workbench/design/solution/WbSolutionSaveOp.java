/*
 * Registers WbSolutionSaveValidator on the workbench solution save operation, after the base class
 * has had its turn to add validators, so its checks run before the save goes ahead.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.solution;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hrmp.hrobs.opplugin.workbench.design.solution.validator.WbSolutionSaveValidator;

/**
 * <p>工作台方案 保存 操作</p>
 */
public final class WbSolutionSaveOp extends AbstractOperationServicePlugIn {

    /**
     * 添加校验监听方法
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // 添加校验器
        e.getValidators().add(new WbSolutionSaveValidator());
    }
}
