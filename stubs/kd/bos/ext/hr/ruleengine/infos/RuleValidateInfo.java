/*
 * Stand-in of the rule engine's result of a condition check.
 */
package kd.bos.ext.hr.ruleengine.infos;

import java.util.List;

public class RuleValidateInfo {

    private final boolean success;

    private final List<String> msgList;

    public RuleValidateInfo(boolean success, List<String> msgList) {
        this.success = success;
        this.msgList = msgList;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<String> getMsgList() {
        return msgList;
    }
}
