/*
 * JUnit tests of the workbench page set operations save, delete, disable and enable, each run
 * through the shared test support's operation runner on records in the in-memory store. Small
 * helpers build a page set, a solution that points at it, and an image file on disk. Each test
 * then checks the messages the operation returns. It also reads stored records back to see what
 * the bound plug-ins and the runner's own work changed or removed.
 */
package kd.hrmp.hrobs.opplugin.workbench.design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.standin.DataStore;
import kd.bos.standin.FileStore;
import kd.bos.standin.OperationResult;
import kd.hrmp.hrobs.opplugin.OperationTestSupport;

class WbPageSetOpTest extends OperationTestSupport {

    private static DynamicObject pageSet(String number) {
        // The name is 页面 followed by the number, so P01 gives 页面P01, which is the name the delete
        // refusal message quotes after the number.
        return saved("hrobs_wbpageset", "number", number, "name", "页面" + number, "enable", "1");
    }

    private static void solution(String number, DynamicObject pageSet) {
        saved("hrobs_wbpagesolution", "number", number, "wbpageset", pageSet);
    }

    private static Path image(String url) throws Exception {
        Path path = FileStore.path(url);
        Files.createDirectories(path.getParent());
        // One byte is enough, since the delete test only checks that the file at the returned path
        // no longer exists.
        return Files.write(path, new byte[]{1});
    }

    @Test
    void saveCopiesNameToPageEngine() throws Exception {
        DynamicObject page = pageSet("P01");
        // The engine record shares the page set's id, which is what links the two; the assertion
        // below shows its old name replaced by the page set's new one.
        DynamicObject engine = saved("hrobs_wbpageengine", "id", page.getPkValue(), "name", "旧名称");
        page.set("name", "新名称");

        assertTrue(run("save", page).success());
        assertEquals("新名称", stored(engine).get("name"));
    }

    @Test
    void deleteRemovesPageWithHistoryImagesEngineAndCards() throws Exception {
        DynamicObject page = pageSet("P01");
        DynamicObject other = pageSet("P02");
        Path first = image("/hrobs/p01/a.png");
        Path second = image("/hrobs/p01/b.png");
        // The blank middle row has no file, so the delete has to pass over it and still remove
        // both real images.
        DynamicObject engine = saved("hrobs_wbpageengine", "id", page.getPkValue(), "pictureentry", rows(
                record("pictureentry", "picture", "/hrobs/p01/a.png"), record("pictureentry", "picture", ""),
                record("pictureentry", "picture", "/hrobs/p01/b.png")));
        DynamicObject history = saved("hrobs_wbpageenginehis", "boid", page.getPkValue());
        DynamicObject card = saved("hrobs_wbcard", "sourcewbschlayout", page.getPkValue());
        DynamicObject otherCard = saved("hrobs_wbcard", "sourcewbschlayout", other.getPkValue());

        // Only the id is handed in. The runner fills the fields the plug-ins prepare from the
        // stored page set before validation starts.
        assertTrue(run("delete", record("hrobs_wbpageset", "id", page.getPkValue())).success());
        assertFalse(Files.exists(first) || Files.exists(second));
        for (DynamicObject removed : List.of(page, engine, history, card)) {
            assertNull(stored(removed));
        }
        // The second page set and its card survive, which shows the cleanup matches on this page's
        // id alone.
        assertNotNull(stored(other));
        assertNotNull(stored(otherCard));
    }

    @Test
    void deleteRefusesPageThatSolutionsUse() throws Exception {
        DynamicObject page = pageSet("P01");
        solution("S01", page);
        solution("S02", page);

        OperationResult result = run("delete", stored(page));
        // Both referring solutions are listed in creation order, joined by a full-width comma,
        // after the page's number and name.
        assertEquals(List.of("P01 页面P01已被工作台方案S01，S02引用，删除失败。"), result.messages());
        assertNotNull(stored(page));
    }

    @Test
    void disableRefusesUsedPageAndDisablesTheOthers() throws Exception {
        DynamicObject used = pageSet("P01");
        DynamicObject free = pageSet("P02");
        solution("S01", used);

        OperationResult result = run("disable", record("hrobs_wbpageset", "id", used.getPkValue()),
                record("hrobs_wbpageset", "id", free.getPkValue()));
        // In this batch of two, only the used page gets an error and leaves the batch, so the
        // runner still disables the free one; unlike the delete refusal, this message carries no
        // page number.
        assertEquals(List.of("已被工作台方案S01引用，不可禁用。"), result.messages());
        assertEquals("1", stored(used).get("enable"));
        assertEquals("0", stored(free).get("enable"));
    }

    @Test
    void enableNeedsEnabledBelongPortalOfBoundPage() throws Exception {
        DynamicObject bound = saved("hrobs_bindpage", "name", "首页");
        DynamicObject lost = saved("hrobs_bindpage", "name", "旧页");
        saved("hrobs_wbbelongportal", "bindpage", bound, "enable", "1");
        saved("hrobs_wbbelongportal", "bindpage", lost, "enable", "0");
        DynamicObject page = saved("hrobs_wbpageset", "bindpage", bound, "enable", "0");
        DynamicObject orphan = saved("hrobs_wbpageset", "bindpage", lost, "enable", "0");
        // This page set binds the same page as the one before, whose only belong portal is
        // disabled.
        DynamicObject sameBound = saved("hrobs_wbpageset", "bindpage", lost, "enable", "0");

        OperationResult result = run("enable", stored(page), stored(orphan), stored(sameBound));
        // There is one message per failing record, even though both records point at the same
        // bound page.
        assertEquals(List.of("绑定页面已禁用或已删除，启用失败。", "绑定页面已禁用或已删除，启用失败。"), result.messages());
        assertEquals("1", stored(page).get("enable"));
        assertEquals("0", stored(orphan).get("enable"));
        assertEquals("0", stored(sameBound).get("enable"));
    }
}
