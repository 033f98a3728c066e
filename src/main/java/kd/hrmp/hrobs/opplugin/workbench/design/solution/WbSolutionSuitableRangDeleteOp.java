/*
 * Removes the match rules and then the portrait policies of the solutions being processed.
 * beginOperationTransaction asks HRMatchSolutionRuleService to delete the rules for the whole
 * batch. On a 500 result code it cancels the operation, logs and throws. Otherwise it looks up the
 * policies numbered from the solution ids and deletes them through ExternalApplicationService. An
 * empty result map skips both the error path and the policy deletion.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.solution;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.support.util.CollectionUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hrmp.hrobs.business.workbench.hr.service.ExternalApplicationService;
import kd.hrmp.hrobs.business.workbench.hr.service.HRMatchSolutionRuleService;

/**
 * 删除方案适用范围的匹配规则及画像策略
 */
public final class WbSolutionSuitableRangDeleteOp extends AbstractOperationServicePlugIn {
    private static final Log LOG = LogFactory.getLog(WbSolutionSuitableRangDeleteOp.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {

        // range and rule are loaded so the batch carries them when handed to
        // deleteMatchConfigRule.
        args.getFieldKeys().add("range");
        args.getFieldKeys().add("rule");
    }


    /**
     * 删除自定义规则
     */
    @Override
    public void beginOperationTransaction(final BeginOperationTransactionArgs args) {

        super.beginOperationTransaction(args);

        DynamicObject[] dataEntities = args.getDataEntities();
        HRMatchSolutionRuleService matchSolutionRuleService = new HRMatchSolutionRuleService();
        // The returned map is read for resultCode and, on failure, errorMsg.
        Map<String, Object> result = matchSolutionRuleService.deleteMatchConfigRule(dataEntities);
        // 自定义删除匹配规则成功后才触发删除画像方案
        if (!CollectionUtils.isEmpty(result)){
            ExternalApplicationService externalService = new ExternalApplicationService();
            // Any code other than 500 counts as success and leads to the policy deletion.
            Integer resultCode = (Integer) result.get("resultCode");
            // 删除自定义规则出现异常时
            if (resultCode == 500) {
                String errorMsg = String.valueOf(result.get("errorMsg"));
                // Cancellation is flagged before the exception thrown by logErrorMsg aborts the
                // transaction.
                args.setCancelOperation(true);
                logErrorMsg(dataEntities, errorMsg);
            }else {
                // 根据指定的策略编号全量查询
                Set<String> policyNumberSet = Arrays.stream(dataEntities)
                                                    .map((DynamicObject dataEntity) -> "hrom_policy_" + dataEntity.getLong("id"))
                                                    .collect(Collectors.toSet());
                // Example: solution id 42 looks up policy number hrom_policy_42. The set removes
                // duplicate numbers that repeated ids would give.
                DynamicObject[] policyDys = externalService.queryPortraitPolicy(policyNumberSet);
                if (HRArrayUtils.isNotEmpty(policyDys)){
                    // Policies are deleted by their own ids, not by number, so the numbers found
                    // are resolved to ids first.
                    List<Long> policyIds = Arrays.stream(policyDys).map((DynamicObject policyDy) -> policyDy.getLong("id")).collect(Collectors.toList());
                    // 删除画像策略
                    externalService.deletePolicy(policyIds);
                }
            }
        }
    }

    /**
     * Never returns normally: it always ends in a KDBizException, so the caller's code after the
     * call is not reached.
     */
    private void logErrorMsg(DynamicObject[] dataEntities, String errorMsg ) {
        String[] configNumbers = Arrays.stream(dataEntities).map(p -> p.getString("number")).toArray(String[]::new);
        // The log keeps the solution numbers and the service's error text, while the user sees
        // only the generic message below.
        LOG.error("WbSolutionSuitableRangDeleteOp.beginOperationTransaction():fail to delete match rule from the Rule Engine. configNumbers:{0}, errorMsg:{1}", configNumbers , errorMsg);
        String showMsg = ResManager.loadKDString("操作失败，请稍后再试或联系管理员。", "WBSolutionSuitableRangDeleteOp_0",
                "hrmp-hrobs-opplugin", new Object[0]);
        throw new KDBizException(showMsg);
    }
}
