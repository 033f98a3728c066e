/*
 * Base for operation tests. Before each test it empties the in-memory store. It builds records
 * from key/value pairs, optionally saves them, and runs a named operation on a batch of records
 * through the runner. A test typically creates records with record or saved, calls run, and then
 * reads back the persisted version with stored.
 */
package kd.hrmp.hrobs.opplugin;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.standin.DataStore;
import kd.bos.standin.OperationResult;
import kd.bos.standin.OperationRunner;

/**
 * Runs operations through the stand-in's runner on records made in its in-memory store.
 */
public abstract class OperationTestSupport {

    @BeforeEach
    void clearStore() {
        // Clearing before each test keeps records saved by one test from being seen by the next.
        DataStore.clear();
    }

    /** A record of the entity with the given key/value pairs. */
    protected static DynamicObject record(String entityName, Object... keyValues) {
        DynamicObject record = new DynamicObject(entityName);
        // Arguments are read in pairs: even positions are field names cast to String, odd
        // positions are their values. An odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            record.set((String) keyValues[i], keyValues[i + 1]);
        }
        return record;
    }

    /** The same record, saved in the store. */
    protected static DynamicObject saved(String entityName, Object... keyValues) {
        DynamicObject record = record(entityName, keyValues);
        DataStore.save(record);
        return record;
    }

    protected static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(Arrays.asList(rows));
        return collection;
    }

    protected static DynamicObject stored(DynamicObject record) {
        // Looks the record up by entity name and id, so the record needs an id, such as one given
        // by an earlier save.
        return DataStore.load(record.getEntityName(), record.getLong("id"));
    }

    protected static OperationResult run(String operation, DynamicObject... records) throws ReflectiveOperationException {
        return run(operation, new OperateOption(), records);
    }

    protected static OperationResult run(String operation, OperateOption option, DynamicObject... records)
            throws ReflectiveOperationException {
        // The entity name comes from the first record. At least one record must be passed, and the
        // whole batch runs as that entity.
        return OperationRunner.run(records[0].getEntityName(), operation, records, option);
    }
}
