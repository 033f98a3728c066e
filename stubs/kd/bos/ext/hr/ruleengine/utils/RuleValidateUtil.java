/*
 * Stand-in of the rule engine's condition check: a blank condition fails with a message, any other
 * passes.
 */
package kd.bos.ext.hr.ruleengine.utils;

import java.util.Collections;

import kd.bos.ext.hr.ruleengine.infos.RuleValidateInfo;

public final class RuleValidateUtil {

    private RuleValidateUtil() {
    }

    public static RuleValidateInfo validCondition(String conditions, boolean isSimple) {
        if (conditions == null || conditions.isBlank()) {
            return new RuleValidateInfo(false, Collections.singletonList("规则条件不能为空。"));
        }
        return new RuleValidateInfo(true, Collections.emptyList());
    }
}
