/*
 * Keeps a rule-engine match rule in step with a workbench solution's applicable range, inside the
 * save transaction. Before the transaction starts, the operation loads the range, rule and
 * rule_tag fields and adds a validator that checks the rule conditions. When the first entity's
 * range is "1", it builds a rule named from the entity id and saves it to the engine. Otherwise it
 * deletes the match config rule, then deletes any portrait policies numbered "hrom_policy_<id>".
 * Every failure path ends in logErrorMsg, which logs and throws, so the operation fails.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.solution;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.support.util.CollectionUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hrmp.hrobs.business.workbench.hr.service.ExternalApplicationService;
import kd.hrmp.hrobs.business.workbench.hr.service.HRMatchSolutionRuleService;
import kd.hrmp.hrobs.opplugin.workbench.design.solution.validator.WbSolutionSuitableRangSaveValidator;

/**
 * @ClassName:WbSolutionSuitableRangSaveOp
 * @Description: 工作台方案适用范围保存-插件
 */
public final class WbSolutionSuitableRangSaveOp extends AbstractOperationServicePlugIn {

    private static final Log LOG =
            LogFactory.getLog(WbSolutionSuitableRangSaveOp.class);

    /**
     * Loads these fields into the entities so that beginOperationTransaction and the validator can
     * read range and rule_tag.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        args.getFieldKeys().add("range");
        args.getFieldKeys().add("rule");
        args.getFieldKeys().add("rule_tag");
    }

    /**
     * The validator runs before the transaction, so an invalid rule_tag condition stops the save
     * before anything reaches the rule engine.
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.getValidators().add(new WbSolutionSuitableRangSaveValidator());
    }

    @Override
    public void beginOperationTransaction(final BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        final DynamicObject[] dataEntities = args.getDataEntities();
        if (dataEntities != null) {
            // Only the first entity's range chooses the branch, but each branch still receives the
            // whole array.
            final DynamicObject ruleDy = dataEntities[0];
            final String range = ruleDy.getString("range");
            if ("1".equals(range)) {
                syncSaveToRuleEngine(dataEntities);
            } else {
                // Any range other than "1" removes the rule from the engine. An empty result map
                // is treated as nothing to clean up, so no policy lookup happens.
                final HRMatchSolutionRuleService matchSolutionRuleService = new HRMatchSolutionRuleService();
                final Map<String, Object> result = matchSolutionRuleService.deleteMatchConfigRule(dataEntities);
                if (!CollectionUtils.isEmpty(result)) {
                    final ExternalApplicationService externalService = new ExternalApplicationService();
                    final Integer resultCode = (Integer) result.get("resultCode");
                    // A resultCode of 500 counts as failure. The operation is marked cancelled and
                    // logErrorMsg then throws, so the policy cleanup in the else branch never
                    // runs.
                    if (resultCode == 500) {
                        final String errorMsg = String.valueOf(result.get("errorMsg"));
                        args.setCancelOperation(true);
                        logErrorMsg(dataEntities, errorMsg);
                    } else {
                        // The numbers follow the same "hrom_policy_" + id pattern that
                        // syncSaveToRuleEngine writes, so a solution with id 42 is looked up as
                        // "hrom_policy_42".
                        final Set<String> policyNumberSet = Arrays.stream(dataEntities).map(dataEntity -> ("hrom_policy_" + dataEntity.getLong("id"))).collect(Collectors.toSet());
                        final DynamicObject[] policyDys = externalService.queryPortraitPolicy(policyNumberSet);
                        if (HRArrayUtils.isNotEmpty(policyDys)) {
                            final List<Long> policyIds = Arrays.stream(policyDys).map(policyDy -> policyDy.getLong("id")).collect(Collectors.toList());
                            externalService.deletePolicy(policyIds);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the parameters for one rule from the first entity only. The policy and rule names and
     * numbers all derive from the id; the condition is the raw rule_tag text and the result is the
     * JSON from getRuleResultValue. The creating org is the HR org root returned by the rule
     * service, and its id string must parse as a long.
     */
    private void syncSaveToRuleEngine(final DynamicObject[] dataEntities) {
        final DynamicObject dataEntity = dataEntities[0];
        final String id = String.valueOf(dataEntity.getLong("id"));
        final Map<String, Object> saveRuleParams = Maps.newHashMap();
        saveRuleParams.put("policyName", "hrom_policy_" + id);
        saveRuleParams.put("policyNumber", "hrom_policy_" + id);
        saveRuleParams.put("ruleName", "hrom_rule_" + id);
        saveRuleParams.put("ruleNumber", "hrom_rule_" + id);
        final String ruleConditionValue = dataEntity.getString("rule_tag");
        final String ruleResultValue = getRuleResultValue(id);
        saveRuleParams.put("ruleConditionValue", ruleConditionValue);
        saveRuleParams.put("ruleResultValue", ruleResultValue);
        saveRuleParams.put("id", id);
        final HRMatchSolutionRuleService matchSolutionRuleService = new HRMatchSolutionRuleService();
        TreeNode hrOrgRoot = matchSolutionRuleService.getHROrgRootId();
        final long createOrgId = Long.parseLong(hrOrgRoot.getId());
        final String createOrgNumber = hrOrgRoot.getLongNumber();
        saveRuleParams.put("createOrgNumber", createOrgNumber);
        saveRuleParams.put("createOrgId", createOrgId);
        saveRuleParams.put("isRuleEnable", true);
        saveRuleParams.put("description", "");
        final Map<String, Object> saveResult = matchSolutionRuleService.saveMatchRuleToRuleEngine(saveRuleParams);
        // Because logErrorMsg always throws, an empty save result never reaches the resultCode
        // read below.
        if (CollectionUtils.isEmpty(saveResult)) {
            logErrorMsg(dataEntities, "");
        }
        Integer resultCode = (Integer)saveResult.get("resultCode");
        if (resultCode == 500) {
            String errorMsg = String.valueOf(saveResult.get("errorMsg"));
            logErrorMsg(dataEntities, errorMsg);
        }
    }

    /**
     * Returns a result list with one entry whose param is wbPageSolution.hrobs_wbpagesolution.id
     * and whose value is the given id; for id "42" the value field is "42". The id is inserted
     * into the JSON text as is, and the caller passes the numeric id string.
     */
    private String getRuleResultValue(String id) {
        return "{\"resultList\":[{\"index\":0,\"displayParam\":\""
                + "工作台方案"
                + "\",\"param\":\"wbPageSolution.hrobs_wbpagesolution.id\",\"paramType\":\"dynamicObject\",\"operators\":\"==\",\"valueType\":\"2\",\"displayValue\":\"\",\"value\":\""
                + id
                + "\"}]}";
    }

    /**
     * Gathers the non-null numbers of the non-null entities for the log entry, then always throws
     * a KDBizException with a generic localized message. Callers never continue past this call,
     * and the user sees only the generic text, not errorMsg.
     */
    private void logErrorMsg(final DynamicObject[] dataEntities, final String errorMsg) {
        final String[] configNumbers = Arrays.stream(dataEntities).filter(Objects::nonNull).filter(dataEntity -> (dataEntity.getString("number") != null)).map(p -> p.getString("number")).toArray(String[]::new);
        LOG.error("WbSolutionSuitableRangSaveOp.beginOperationTransaction():fail to save match rule to the Rule Engine. configNumbers:{0}, errorMsg:{1}", configNumbers, errorMsg);
        final String showMsg = ResManager.loadKDString("操作失败，请稍后再试或联系管理员。", "PortraitConfigSaveSubmitOp_0", "hrmp-hrobs-opplugin", new Object[0]);
        throw new KDBizException(showMsg);
    }
}
