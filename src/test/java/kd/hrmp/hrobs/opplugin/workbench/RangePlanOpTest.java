/*
 * Tests the save and setdefault operations of age range (hrobs_agerange) and service years
 * (hrobs_serviceyears) plans. Save compares each row with the row before it. A row's start must be
 * greater than the previous start and equal to the previous end, and each broken rule gives its
 * own message. A single row has nothing to compare with. Setdefault marks the chosen plan as
 * default, clears the former default, and keeps the plan's rows.
 */
package kd.hrmp.hrobs.opplugin.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hrmp.hrobs.opplugin.OperationTestSupport;

class RangePlanOpTest extends OperationTestSupport {

    /**
     * Builds one row for each pair of bounds. For example, 20, 30, 30, 40 gives the rows 20 to 30
     * and 30 to 40.
     */
    private static DynamicObjectCollection ranges(String start, String end, int... bounds) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (int i = 0; i < bounds.length; i += 2) {
            rows.add(record("entryentity", start, bounds[i], end, bounds[i + 1]));
        }
        return rows;
    }

    private static DynamicObject agePlan(int... bounds) {
        return record("hrobs_agerange", "entryentity", ranges("startage", "endage", bounds));
    }

    @Test
    void ageRangeSaveRefusesRowsWithGaps() throws Exception {
        DynamicObject plan = agePlan(20, 30, 30, 40);
        assertTrue(run("save", plan).success());
        // The stored plan keeps both rows, so the save persisted the entry.
        assertEquals(2, stored(plan).getDynamicObjectCollection("entryentity").size());

        // Row 2 starts at 25, which is not 30, the end of row 1, so it gets the continuity
        // message. Since 25 is greater than 20, there is no order message.
        assertEquals(List.of("为确保年龄分段数据的连续性，第2行的 ”起始年龄” 必须为第1行的 ”结束年龄”。"),
                run("save", agePlan(20, 30, 25, 40)).messages());
    }

    @Test
    void ageRowOutOfOrderGetsBothMessagesAndOneRowPassesUnchecked() throws Exception {
        // 20 is not greater than row 1's start of 20, and it is not row 1's end of 30, so both
        // messages come back, the order message first.
        assertEquals(List.of("第2行的 ”起始年龄” 必须大于第1行的 ”起始年龄”。",
                        "为确保年龄分段数据的连续性，第2行的 ”起始年龄” 必须为第1行的 ”结束年龄”。"),
                run("save", agePlan(20, 30, 20, 40)).messages());
        // A single row from 50 to 10 passes, even though its start is above its end, because there
        // is no row before it.
        assertTrue(run("save", agePlan(50, 10)).success());
    }

    @Test
    void serviceYearsSaveComparesEachRowWithTheOneBefore() throws Exception {
        DynamicObject plan = record("hrobs_serviceyears", "entryentity", ranges("startyear", "endyear", 0, 3, 3, 5, 4, 8));
        // Rows 1 and 2 are fine, since 3 equals 3. Row 3 starts at 4 while row 2 ends at 5, so
        // only rows 3 and 2 are named.
        assertEquals(List.of("为确保司龄分段数据的连续性，第3行的 ”起始司龄” 必须为第2行的 ”结束司龄”。"), run("save", plan).messages());
        plan.set("entryentity", ranges("startyear", "endyear", 0, 3, 3, 5, 5, 8));
        assertTrue(run("save", plan).success());
    }

    @Test
    void ageRangeSetDefaultMovesTheDefault() throws Exception {
        DynamicObject old = saved("hrobs_agerange", "isdefault", "1", "entryentity", ranges("startage", "endage", 0, 99));
        DynamicObject plan = saved("hrobs_agerange", "isdefault", "0", "entryentity", ranges("startage", "endage", 0, 50));

        // The record passed carries only the id. The stored plan still has its single row
        // afterwards, so the operation works on the stored plan.
        assertTrue(run("setdefault", record("hrobs_agerange", "id", plan.getPkValue())).success());
        // The former default is cleared to "0".
        assertEquals("0", stored(old).get("isdefault"));
        assertEquals("1", stored(plan).get("isdefault"));
        assertEquals(1, stored(plan).getDynamicObjectCollection("entryentity").size());
    }

    @Test
    void serviceYearsSetDefaultWithoutFormerDefault() throws Exception {
        // With no former default, only the chosen plan changes. The other plan stays at "0".
        DynamicObject other = saved("hrobs_serviceyears", "isdefault", "0");
        DynamicObject plan = saved("hrobs_serviceyears", "isdefault", "0");

        assertTrue(run("setdefault", record("hrobs_serviceyears", "id", plan.getPkValue())).success());
        assertEquals("1", stored(plan).get("isdefault"));
        assertEquals("0", stored(other).get("isdefault"));
    }
}
