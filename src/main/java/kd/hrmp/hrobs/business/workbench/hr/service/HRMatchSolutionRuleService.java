/*
 * Keeps the match rules of workbench solutions in the rule engine: a policy (hrcs_policy) and its
 * rule (hrcs_rule). Results are maps with resultCode 200, or 500 with errorMsg on failure.
 */
package kd.hrmp.hrobs.business.workbench.hr.service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.tree.TreeNode;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 工作台方案匹配规则服务
 **/
public class HRMatchSolutionRuleService {

    /**
     * Both the save and the delete log the full exception here, while only its message goes back
     * to the caller in errorMsg.
     */
    private static final Log LOG = LogFactory.getLog(HRMatchSolutionRuleService.class);

    /**
     * Policies and rules are kept in two separate entities. The rule points to its policy through
     * the policy field.
     */
    private final HRBaseServiceHelper policyHelper = new HRBaseServiceHelper("hrcs_policy");

    private final HRBaseServiceHelper ruleHelper = new HRBaseServiceHelper("hrcs_rule");

    /**
     * 保存策略及规则到规则引擎，同编号的策略、规则被更新
     */
    public Map<String, Object> saveMatchRuleToRuleEngine(Map<String, Object> params) {
        // resultCode 200 is only put at the end of the try block. If the rule save fails after the
        // policy save, the result is 500 even though the policy stays saved.
        Map<String, Object> result = new HashMap<>(4);
        try {
            // Only a Boolean TRUE enables. A missing key, null or the string "true" all give "0".
            // The same flag is written to both the policy and the rule.
            String enable = Boolean.TRUE.equals(params.get("isRuleEnable")) ? "1" : "0";
            // Looking the policy up by number makes a repeated call update the existing policy
            // instead of adding a second one with the same number.
            DynamicObject policy = loadOrCreate(policyHelper, params.get("policyNumber"));
            policy.set("name", params.get("policyName"));
            policy.set("createorg", params.get("createOrgId"));
            policy.set("enable", enable);
            // The policy is saved before the rule is built, so the rule below references a stored
            // policy.
            policyHelper.save(new DynamicObject[]{policy});
            DynamicObject rule = loadOrCreate(ruleHelper, params.get("ruleNumber"));
            rule.set("name", params.get("ruleName"));
            rule.set("policy", policy);
            rule.set("condition", params.get("ruleConditionValue"));
            rule.set("result", params.get("ruleResultValue"));
            rule.set("enable", enable);
            rule.set("description", params.get("description"));
            // The condition and result values are written exactly as the caller passes them.
            ruleHelper.save(new DynamicObject[]{rule});
            result.put("resultCode", 200);
        } catch (RuntimeException e) {
            LOG.error("HRMatchSolutionRuleService.saveMatchRuleToRuleEngine error", e);
            result.put("resultCode", 500);
            result.put("errorMsg", e.getMessage());
        }
        return result;
    }

    /**
     * 删除方案的匹配规则（编号hrom_rule_方案id），没有规则时返回空结果
     */
    public Map<String, Object> deleteMatchConfigRule(DynamicObject[] solutions) {
        // If no rule with the built numbers exists, nothing is put into the map. Callers then get
        // an empty map with no resultCode.
        Map<String, Object> result = new HashMap<>(4);
        try {
            // Rule numbers are hrom_rule_ plus each solution id. For example, ids 5 and 8 give
            // hrom_rule_5 and hrom_rule_8. Only rules are deleted here, not their policies.
            Set<String> ruleNumbers = Arrays.stream(solutions)
                    .map(solution -> "hrom_rule_" + solution.getLong("id")).collect(Collectors.toSet());
            QFilter qFilter = new QFilter("number", "in", ruleNumbers);
            // The existence check runs first, so a delete is only attempted when at least one rule
            // matches.
            if (ruleHelper.isExists(qFilter)) {
                ruleHelper.deleteByFilter(new QFilter[]{qFilter});
                result.put("resultCode", 200);
            }
        } catch (RuntimeException e) {
            LOG.error("HRMatchSolutionRuleService.deleteMatchConfigRule error", e);
            result.put("resultCode", 500);
            result.put("errorMsg", e.getMessage());
        }
        return result;
    }

    /**
     * 获取HR组织根节点（没有上级的组织），没有时返回null
     */
    public TreeNode getHROrgRootId() {
        // Loads every organization and keeps the first whose parent id is 0, meaning it has no
        // parent. With several such organizations, the one returned follows the query order.
        return Arrays.stream(new HRBaseServiceHelper("bos_org").query("id,longnumber,parent", new QFilter[0]))
                .filter(org -> org.getLong("parent.id") == 0L).findFirst().map(org -> {
                    // Only the id and longnumber are filled in on the node.
                    TreeNode root = new TreeNode();
                    root.setId(org.getString("id"));
                    root.setLongNumber(org.getString("longnumber"));
                    return root;
                }).orElse(null);
    }

    /**
     * Returns the first record with that number, or a new empty record when there is none. The
     * number is set in both cases, so a new record carries it from the start.
     */
    private static DynamicObject loadOrCreate(HRBaseServiceHelper helper, Object number) {
        DynamicObject[] found = helper.loadDynamicObjectArray(new QFilter[]{new QFilter("number", "=", number)});
        DynamicObject dataEntity = found.length == 0 ? helper.generateEmptyDynamicObject() : found[0];
        dataEntity.set("number", number);
        return dataEntity;
    }
}
