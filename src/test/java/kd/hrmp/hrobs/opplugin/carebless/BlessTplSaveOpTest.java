/*
 * Checks the save operation of blessing contents (hrobs_blesstpl). Only one enabled content may
 * exist per care type and use organization. Each content needs at least one row in one of its
 * entries. A stored record can be saved again. Records share one organization and differ in care
 * type, enable flag and whether the content entry has a row.
 */
package kd.hrmp.hrobs.opplugin.carebless;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hrmp.hrobs.opplugin.OperationTestSupport;

class BlessTplSaveOpTest extends OperationTestSupport {

    /**
     * The duplicate message, compared word for word with what the save returns.
     */
    private static final String DUPLICATE = "该关怀类型下已存在祝福内容，不允许重复设置。";

    private final DynamicObject birthday = record("hrobs_empcaretype", "id", 1L, "name", "生日");

    private final DynamicObject org = record("bos_org", "id", 9L, "name", "集团");

    /**
     * With content set to true, blesstplientry gets one row; with false it stays empty.
     */
    private DynamicObject blessTpl(DynamicObject careType, String enable, boolean content) {
        return record("hrobs_blesstpl", "empcaretype", careType, "useorg", org, "enable", enable,
                "blesstplientry", content ? rows(record("entry", "content", "生日快乐")) : rows());
    }

    @Test
    void saveRefusesSecondValidContentOfCareTypeAndOrg() throws Exception {
        DynamicObject first = blessTpl(birthday, "1", true);
        assertTrue(run("save", first).success());

        // A second enabled content for the same care type and organization is refused, even though
        // its own row is valid.
        assertEquals(List.of(DUPLICATE), run("save", blessTpl(birthday, "1", true)).messages());
        // Saving the stored first record again passes, because its own id is not counted as a
        // duplicate.
        assertTrue(run("save", stored(first)).success());
        // Another care type (id 2) under the same organization is not a duplicate.
        assertTrue(run("save", blessTpl(record("hrobs_empcaretype", "id", 2L, "name", "入职"), "1", true)).success());
    }

    @Test
    void emptyContentIsRefusedAndOnlyEnabledContentsCount() throws Exception {
        DynamicObject disabled = blessTpl(birthday, "0", true);
        // The disabled content saved first does not block the enabled one saved after it.
        assertTrue(run("save", disabled).success());
        assertTrue(run("save", blessTpl(birthday, "1", true)).success());

        // With no content row, both messages come back, the empty-content one first and the
        // duplicate one second. So both checks run on one record.
        assertEquals(List.of("请维护至少1项祝福内容。", DUPLICATE), run("save", blessTpl(birthday, "1", false)).messages());
        DynamicObject onlyTemplate = blessTpl(record("hrobs_empcaretype", "id", 2L, "name", "入职"), "1", false);
        // A row in blesstpltentry alone is enough for the content check, even though
        // blesstplientry is empty.
        onlyTemplate.set("blesstpltentry", rows(record("tplentry", "tpl", "模板")));
        assertTrue(run("save", onlyTemplate).success());
    }
}
