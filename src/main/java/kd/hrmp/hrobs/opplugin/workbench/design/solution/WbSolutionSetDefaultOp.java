/*
 * Makes each solution in the batch the default for its bound page and clears the default flag on
 * other solutions for the same pages. beginOperationTransaction flags the batch and collects the
 * batch's bound page ids and own ids. It loads the other default solutions for those pages,
 * unflags them, and saves both sets. Both saves use one timestamp and the option that keeps the
 * save from writing its own modify date.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.solution;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.OperateOptionPrivate;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hrmp.hrobs.business.workbench.engine.repository.WbPageSolutionRepository;

/**
 * 设置默认
 *
 */
public final class WbSolutionSetDefaultOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {

        // bindpage must be loaded so that bindpage.id can be read in the transaction;
        // publishstatus is listed but not changed here.
        args.getFieldKeys().add("isdefault");
        args.getFieldKeys().add("bindpage");
        args.getFieldKeys().add("publishstatus");
        args.getFieldKeys().add("modifytime");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {

        super.beginOperationTransaction(e);

        DynamicObject[] dataEntities = e.getDataEntities();
        // One timestamp is shared by the new defaults and the old defaults being cleared.
        Date date = new Date();
        if(dataEntities != null) {

            WbPageSolutionRepository solutionRepository = new WbPageSolutionRepository();

            // 绑定页面id
            Set<String> bindPageIdList = new HashSet<>(16);
            
            // 设置默认本次方案id
            Set<Long> ids = new HashSet<>(16);

            // 设置默认字段为是
            for(DynamicObject dataEntity : dataEntities) {

                if(dataEntity != null) {
                    // 绑定页面id存储集合
                    String bindPageId = dataEntity.getString("bindpage.id");
                    bindPageIdList.add(bindPageId);

                    // 设置方案默认状态为是
                    dataEntity.set("isdefault", "1");
                    dataEntity.set("modifytime", date);

                    // The batch ids are excluded from the old-default query so that solutions
                    // being set now are not reset right away.
                    ids.add(dataEntity.getLong("id"));
                }
            }

            // 设置默认的其他方案数据过滤条件
            QFilter qFilter = new QFilter("bindpage", "in", bindPageIdList);
            qFilter.and("isdefault", "=", "1");
            // Example: solutions 1 and 2 are bound to page P, and 2 is currently default. Setting
            // 1 finds 2 and clears it. Setting 1 and 2 together excludes both ids, so both end up
            // default.
            qFilter.and("id", "not in", ids);

            // Full solution objects are loaded so they can be changed and saved back with update.
            final DynamicObject[] oldDefaultSolutions = solutionRepository.loadDynamicObjectArray(new QFilter[] {qFilter});

            for(DynamicObject oldDefaultSolution : oldDefaultSolutions) {
                // 存在默认的方案，且不是本次默认的方案，则状态设置为否
                oldDefaultSolution.set("isdefault", "0");
                oldDefaultSolution.set("modifytime", date);
            }

            OperateOption option = new OperateOptionPrivate();
            option.setVariableValue("updateModifyDate", "false");

            // 更新本次默认
            SaveServiceHelper.update(dataEntities, option);

            // 其他方案取消默认
            SaveServiceHelper.update(oldDefaultSolutions, option);
        }
    }
}
