/*
 * JUnit tests of the workbench page solution operations: save with its priority check, publish and
 * cancel publish, set default, save range with its rule engine records, and delete. The helper
 * saves solutions straight into the in-memory store, bound to one home page with id 7, bypassing
 * every plug-in. The tests then run operations on them and read the stored records back. Rule and
 * policy records are found by number, which is a prefix followed by the solution id.
 */
package kd.hrmp.hrobs.opplugin.workbench.design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.standin.DataStore;
import kd.hrmp.hrobs.opplugin.OperationTestSupport;

class WbSolutionOpTest extends OperationTestSupport {

    /**
     * This record is never saved itself. The stub filters compare a reference by its id, so id 7
     * plus the name quoted in a message is all that matters of it.
     */
    private final DynamicObject homePage = record("hrobs_bindpage", "id", 7L, "name", "首页");

    private DynamicObject solution(Object... keyValues) {
        DynamicObject solution = record("hrobs_wbpagesolution", keyValues);
        solution.set("bindpage", homePage);
        // This is a direct store save with no operation, so no validator checks these set-up
        // records; the save also gives the record a new id.
        DataStore.save(solution);
        return solution;
    }

    private static List<DynamicObject> ruleEngine(String entityName, DynamicObject solution, String prefix) {
        return DataStore.load(entityName).stream()
                .filter(item -> (prefix + solution.getPkValue()).equals(item.get("number"))).toList();
    }

    @Test
    void saveRefusesPriorityUsedOnSameBoundPage() throws Exception {
        DynamicObject first = solution("priority", 1);
        DynamicObject second = record("hrobs_wbpagesolution", "bindpage", homePage, "priority", 1);

        // The quoted name comes from the bound page. The second record is still unsaved and has no
        // id, yet it clashes with the first on priority 1.
        assertEquals(List.of("该绑定页面“首页”已存在相同的优先级。"), run("save", second).messages());
        second.set("priority", 2);
        assertTrue(run("save", second).success());
        // Saving the first again with its own priority passes, so the priority check leaves out
        // the record itself.
        assertTrue(run("save", stored(first)).success());
    }

    @Test
    void publishAndCancelPublish() throws Exception {
        DynamicObject solution = solution("publishstatus", "0", "enable", "0");
        // The runner has no work of its own for publish, so the changed status, enable flag and
        // modify time all come from the bound plug-ins.
        assertTrue(run("publish", record("hrobs_wbpagesolution", "id", solution.getPkValue())).success());
        assertEquals(List.of("1", "1"), List.of(stored(solution).get("publishstatus"), stored(solution).get("enable")));
        assertNotNull(stored(solution).get("modifytime"));

        assertTrue(run("cancelpublish", record("hrobs_wbpagesolution", "id", solution.getPkValue())).success());
        assertEquals(List.of("0", "0"), List.of(stored(solution).get("publishstatus"), stored(solution).get("enable")));
    }

    @Test
    void setDefaultClearsOtherDefaultOfSamePageOnly() throws Exception {
        DynamicObject chosen = solution("isdefault", "0");
        DynamicObject former = solution("isdefault", "1");
        // This solution binds page 8, so its default flag must survive the change made on page 7.
        DynamicObject otherPage = saved("hrobs_wbpagesolution", "isdefault", "1", "bindpage", record("hrobs_bindpage", "id", 8L));

        assertTrue(run("setdefault", record("hrobs_wbpagesolution", "id", chosen.getPkValue())).success());
        assertEquals("1", stored(chosen).get("isdefault"));
        assertEquals("0", stored(former).get("isdefault"));
        assertEquals("1", stored(otherPage).get("isdefault"));
    }

    @Test
    void settingTwoSolutionsOfOnePageTogetherKeepsBothDefault() throws Exception {
        DynamicObject first = solution("isdefault", "1");
        DynamicObject second = solution("isdefault", "0");

        // Both records are in one batch, so clearing the page's other defaults must leave out
        // every record of the batch, not only the current one.
        assertTrue(run("setdefault", stored(first), stored(second)).success());
        assertEquals("1", stored(first).get("isdefault"));
        assertEquals("1", stored(second).get("isdefault"));
    }

    @Test
    void saveRangeWritesRuleToEngineAndOtherRangeRemovesIt() throws Exception {
        saved("bos_org", "longnumber", "root");
        DynamicObject solution = solution("range", "1", "rule_tag", "{\"conditionList\":[]}");

        assertTrue(run("saverange", stored(solution)).success());
        DynamicObject rule = ruleEngine("hrcs_rule", solution, "hrom_rule_").get(0);
        DynamicObject policy = ruleEngine("hrcs_policy", solution, "hrom_policy_").get(0);
        assertEquals("{\"conditionList\":[]}", rule.get("condition"));
        // The key policy.id reads through the rule's policy reference, which proves the rule
        // points at the policy created with it.
        assertEquals(policy.getPkValue(), rule.get("policy.id"));

        // A range of 0 with only the id given must remove both the rule and the policy created
        // above.
        DynamicObject allStaff = record("hrobs_wbpagesolution", "id", solution.getPkValue(), "range", "0");
        assertTrue(run("saverange", allStaff).success());
        assertTrue(ruleEngine("hrcs_rule", solution, "hrom_rule_").isEmpty());
        assertTrue(ruleEngine("hrcs_policy", solution, "hrom_policy_").isEmpty());
    }

    @Test
    void saveRangeRefusesBlankConditionAndKeepsPolicyWhenNoRuleWasDeleted() throws Exception {
        // A condition of one space counts as blank, and the rule check refuses it with the message
        // below.
        DynamicObject solution = solution("range", "1", "rule_tag", " ");
        assertEquals(List.of("规则条件不能为空。"), run("saverange", stored(solution)).messages());

        // A policy with no matching rule is stored by hand. Switching to range 0 then deletes no
        // rule, and the policy stays.
        saved("hrcs_policy", "number", "hrom_policy_" + solution.getPkValue());
        assertTrue(run("saverange", record("hrobs_wbpagesolution", "id", solution.getPkValue(), "range", "0")).success());
        assertEquals(1, ruleEngine("hrcs_policy", solution, "hrom_policy_").size());
    }

    @Test
    void deleteRemovesRulePolicyAndSolution() throws Exception {
        DynamicObject solution = solution("range", "1");
        DynamicObject policy = saved("hrcs_policy", "number", "hrom_policy_" + solution.getPkValue());
        DynamicObject rule = saved("hrcs_rule", "number", "hrom_rule_" + solution.getPkValue(), "policy", policy);
        // Store ids start above 1000, so no solution has id 1, and this policy's number never
        // matches the deleted solution.
        DynamicObject otherPolicy = saved("hrcs_policy", "number", "hrom_policy_1");

        assertTrue(run("delete", stored(solution)).success());
        assertNull(stored(rule));
        assertNull(stored(policy));
        assertNull(stored(solution));
        assertNotNull(stored(otherPolicy));
    }
}
