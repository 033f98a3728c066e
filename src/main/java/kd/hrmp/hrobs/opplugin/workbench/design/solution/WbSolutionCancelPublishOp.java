/*
 * Cancels publishing of workbench solutions inside the operation transaction. Each loaded solution
 * is marked unpublished and disabled, stamped with one shared time, and written back.
 * onPreparePropertys must list these three fields so they are loaded before
 * beginOperationTransaction sets them.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.solution;

import java.util.Date;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.OperateOptionPrivate;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 方案【取消发布】
 *
 */
public final class WbSolutionCancelPublishOp extends AbstractOperationServicePlugIn {

    /**
     * 准备操作所需字段
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // 发布状态字段、启用字段及修改时间字段
        args.getFieldKeys().add("publishstatus");
        args.getFieldKeys().add("enable");
        args.getFieldKeys().add("modifytime");
    }

    /**
     * 开启操作事务处理
     */
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {

        super.beginOperationTransaction(e);

        DynamicObject[] dataEntities = e.getDataEntities();
        if(dataEntities != null) {

            // One timestamp serves the whole batch, so solutions cancelled together show the same
            // modify time.
            Date date = new Date();

            for(DynamicObject data : dataEntities) {

                // Null slots in the array are skipped when setting fields.
                if(data != null) {
                    // 取消发布，发布状态为否
                    data.set("publishstatus", "0");
                    // 启用状态为否
                    data.set("enable", "0");
                    // 修改时间为当前时间
                    data.set("modifytime", date);
                }
            }

            OperateOption option = new OperateOptionPrivate();
            // 不变更单据更新时间
            option.setVariableValue("updateModifyDate", "false");
            // The option keeps the save from stamping its own modify date, so the time set in the
            // loop is what gets stored.
            SaveServiceHelper.update(dataEntities, option);
        }
    }
}
