/*
 * Tests the team culture save check. A culture with no rows in its label, photo or honor entries
 * is refused with one message, and a single row in any entry is enough. In a batch, each culture
 * is checked on its own, so a valid culture is still saved beside a refused one.
 */
package kd.hrmp.hrobs.opplugin.teamculture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.standin.DataStore;
import kd.hrmp.hrobs.opplugin.OperationTestSupport;

class DepartmentCultureValidatorTest extends OperationTestSupport {

    @Test
    void saveRefusesCultureWithoutLabelPhotoOrHonor() throws Exception {
        // A record with no entry set at all gets exactly one message.
        assertEquals(List.of("请对团队文化内容进行维护。"), run("save", record("hrobs_teamculture")).messages());
    }

    @Test
    void oneRowOfAnyEntryIsEnough() throws Exception {
        DynamicObject culture = record("hrobs_teamculture", "photoentryentity", rows(record("photo", "photo", "a.png")));
        assertTrue(run("save", culture).success());
        // The stored lookup finds the record, which shows that the save persisted it.
        assertNotNull(stored(culture));
    }

    @Test
    void everyCultureOfABatchIsChecked() throws Exception {
        DynamicObject filled = record("hrobs_teamculture", "lblentryentity", rows(record("label", "label", "团结")));
        DynamicObject empty = record("hrobs_teamculture");
        // Only the empty culture gives a message. The filled one is still stored, and it is the
        // only record in the store.
        assertEquals(List.of("请对团队文化内容进行维护。"), run("save", filled, empty).messages());
        assertNotNull(stored(filled));
        assertEquals(1, DataStore.load("hrobs_teamculture").size());
    }
}
