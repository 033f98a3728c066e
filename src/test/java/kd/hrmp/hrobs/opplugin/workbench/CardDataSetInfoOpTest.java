/*
 * Tests the save operation of card data sets (hrobs_carddatasetinfo). For the report type, the
 * bound data text must be filled and the binding must point to a published report. When the
 * dscardcache parameter is on, saving rebuilds a search index named by the data set id, with a
 * mapping of its field rows. When it is off, no index is made. Every data set carries the same two
 * rows: name as text and age as integer.
 */
package kd.hrmp.hrobs.opplugin.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.standin.AppParameters;
import kd.bos.standin.SearchIndexService;
import kd.hrmp.hrobs.opplugin.OperationTestSupport;

class CardDataSetInfoOpTest extends OperationTestSupport {

    /**
     * The save treats a type with this id as the report type, and its commonbinddataname appears
     * in the message. Another type id (7) with any binding passes.
     */
    private static final DynamicObject REPORT_TYPE =
            record("hrobs_dstype", "id", 2300155485065602048L, "commonbinddataname", "报表");

    private static DynamicObject dataSet(DynamicObject type, String text, Object bindDataInfo) {
        return record("hrobs_carddatasetinfo", "number", "DS01", "dstype", type, "basedatainfotext", text,
                "binddatainfo", bindDataInfo,
                "entryentity", rows(record("field", "fieldkey", "name", "fieldtype", "text"),
                        record("field", "fieldkey", "age", "fieldtype", "integer")));
    }

    @Test
    void saveRefusesEmptyBoundDataText() throws Exception {
        // Empty text with the report type gives a message naming the type. With no type at all,
        // the same empty text passes.
        assertEquals(List.of("请填写“报表”"), run("save", dataSet(REPORT_TYPE, "", null)).messages());
        assertTrue(run("save", dataSet(null, "", null)).success());
    }

    @Test
    void reportTypeMustBindPublishedReport() throws Exception {
        // Only publishworkstatus A counts as published. The draft with B is reported as not
        // existing, with the text "月报" filled into the message.
        DynamicObject draft = saved("hrptmc_reportmanage", "publishworkstatus", "B");
        DynamicObject published = saved("hrptmc_reportmanage", "publishworkstatus", "A");

        assertEquals(List.of("所选择的“月报”不存在，请重新选择。"),
                run("save", dataSet(REPORT_TYPE, "月报", draft.getString("id"))).messages());
        assertTrue(run("save", dataSet(REPORT_TYPE, "月报", published.getString("id"))).success());
        assertTrue(run("save", dataSet(record("hrobs_dstype", "id", 7L), "人员", "x")).success());
    }

    @Test
    void saveRebuildsSearchIndexWhenCardCacheIsOn() throws Exception {
        AppParameters.set("dscardcache", true);
        DynamicObject dataSet = dataSet(null, "人员", null);
        assertTrue(run("save", dataSet).success());
        // The index name is the data set id. Its mapping mirrors the two field rows: key to type.
        assertEquals(Map.of("name", "text", "age", "integer"), SearchIndexService.getMapping(dataSet.getString("id")));

        // Replacing the rows with a single dept row shows that the old fields are not kept.
        dataSet.set("entryentity", rows(record("field", "fieldkey", "dept", "fieldtype", "text")));
        assertTrue(run("save", dataSet).success());
        // The mapping holds only dept, because the index is dropped and created again rather than
        // merged.
        assertEquals(Map.of("dept", "text"), SearchIndexService.getMapping(dataSet.getString("id")));
    }

    @Test
    void cardCacheOffLeavesTheIndexAlone() throws Exception {
        AppParameters.set("dscardcache", false);
        DynamicObject dataSet = dataSet(null, "人员", null);
        assertTrue(run("save", dataSet).success());
        // With the parameter off, no mapping exists for the id, so the save did not touch the
        // index.
        assertNull(SearchIndexService.getMapping(dataSet.getString("id")));
    }
}
