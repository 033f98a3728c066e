/*
 * Validates the rule condition of a solution's applicable range before the save operation writes
 * the rule to the rule engine. Only the first entity is checked, and only when its range is "1",
 * which is the same branch in which the save operation syncs the rule.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.solution.validator;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.ext.hr.ruleengine.infos.RuleValidateInfo;
import kd.bos.ext.hr.ruleengine.utils.RuleValidateUtil;

/**
 * @ClassName:WbSolutionSuitableRangSaveValidator
 * @Description: 工作台方案适用范围变更校验
 */
public class WbSolutionSuitableRangSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity ruleDy = this.getDataEntities()[0];
        String range = ruleDy.getDataEntity().getString("range");
        if ("1".equals(range)) {
            String conditions = ruleDy.getDataEntity().getString("rule_tag");
            RuleValidateInfo conditionInfo = RuleValidateUtil.validCondition(conditions, false);
            // Every message from the failed condition check is attached to the first entity, so
            // the user sees all problems at once.
            if (!conditionInfo.isSuccess()) {
                for (String msg : conditionInfo.getMsgList()) {
                    this.addErrorMessage(ruleDy, msg);
                }
            }
        }
    }
}
