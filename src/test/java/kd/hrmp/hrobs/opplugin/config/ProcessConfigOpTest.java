/*
 * Tests the save and sync operations of process configurations (hrobs_processconfig). Save refuses
 * a second configuration for a business object but lets its own stored configuration be saved
 * again. Sync creates one configuration for each business object that has none, copying its
 * number, name, app name and cloud name and taking enable from the option. Sync is refused while
 * another holder has its lock. Business objects are saved together with their own app and cloud
 * records.
 */
package kd.hrmp.hrobs.opplugin.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dlock.DLock;
import kd.bos.standin.DataStore;
import kd.bos.standin.OperationResult;
import kd.hrmp.hrobs.opplugin.OperationTestSupport;

class ProcessConfigOpTest extends OperationTestSupport {

    /**
     * Each call saves a new cloud and a new app, so business objects never share app records,
     * although the names are the same.
     */
    private static DynamicObject businessObject(String name) {
        DynamicObject cloud = saved("bos_cloud", "name", "人力云");
        DynamicObject app = saved("bos_devportal_bizapp", "name", "假勤", "bizcloud", cloud);
        return saved("bos_entityobject", "number", name + "_no", "name", name, "bizappid", app);
    }

    @Test
    void saveRefusesSecondConfigOfBusinessObjectButResavesItsOwn() throws Exception {
        DynamicObject leave = businessObject("请假单");
        DynamicObject config = saved("hrobs_processconfig", "businessobject", leave);

        // The new, unsaved record has no id of its own, so the stored configuration counts against
        // it and the business object's name appears in the message.
        OperationResult result = run("save", record("hrobs_processconfig", "businessobject", leave));
        assertFalse(result.success());
        assertEquals(List.of("业务对象“请假单”已存在流程配置，不允许重复设置。"), result.messages());

        // The stored configuration passes, because its own id is left out of the duplicate check.
        assertTrue(run("save", stored(config)).success());
        assertTrue(run("save", record("hrobs_processconfig", "businessobject", businessObject("出差单"))).success());
    }

    @Test
    void syncCreatesOneConfigForEachUnconfiguredBusinessObject() throws Exception {
        DynamicObject configured = saved("hrobs_processconfig", "businessobject", businessObject("请假单"));
        DynamicObject trip = businessObject("出差单");
        OperateOption option = new OperateOption();
        option.setVariableValue("enable", "1");

        // The configuration passed in is only the target of the operation. Sync creates
        // configurations for the unconfigured business objects, not for the records passed.
        assertTrue(run("sync", option, configured).success());

        List<DynamicObject> configs = DataStore.load("hrobs_processconfig");
        assertEquals(2, configs.size());
        // Index 1 relies on the store returning records in save order, with the configuration
        // saved before the sync coming first.
        DynamicObject created = configs.get(1);
        assertEquals(trip.getPkValue(), created.get("businessobject.id"));
        // number and name come from the business object. appid and cloudid hold the app and cloud
        // names. enable holds the option value "1".
        assertEquals(List.of("出差单_no", "出差单", "假勤", "人力云", "1"), List.of(created.get("number"),
                created.get("name"), created.get("appid"), created.get("cloudid"), created.get("enable")));

        // A second sync finds no unconfigured object, so the count stays at 2.
        assertTrue(run("sync", option, configured).success());
        assertEquals(2, DataStore.load("hrobs_processconfig").size());
    }

    @Test
    void syncIsRefusedWhileAnotherSyncHoldsTheLock() throws Exception {
        DynamicObject configured = saved("hrobs_processconfig", "businessobject", businessObject("请假单"));
        businessObject("出差单");
        // Holding the lock under the operation's own key acts as a concurrent sync.
        DLock other = DLock.create(HrobsConfigSyncOp.HROBS_SYNC_PROCESS, "other sync");
        assertTrue(other.tryLock());
        try {
            OperationResult result = run("sync", configured);
            // The sync is refused with the lock message and creates nothing.
            assertEquals(List.of("当前有其他用户正在同步HR服务流程对象，无需重复执行。"), result.messages());
            // The lock is still held after the refusal, so a third taker cannot get it either.
            assertFalse(DLock.create(HrobsConfigSyncOp.HROBS_SYNC_PROCESS, "third").tryLock());
            assertEquals(1, DataStore.load("hrobs_processconfig").size());
        } finally {
            // Releasing in finally frees the lock even when an assertion fails, so later tests can
            // take it.
            other.unlock();
        }
    }
}
