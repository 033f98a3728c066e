/*
 * Stand-in of the host platform's database: records by entity and id, in memory. A record saved
 * without an id gets a new long id; a save writes the values it holds over the stored ones. Loads
 * hand out copies, so only save and delete change the store.
 */
package kd.bos.standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public final class DataStore {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private static final AtomicLong NEXT_ID = new AtomicLong(1000L);

    private DataStore() {
    }

    public static void save(DynamicObject record) {
        long id = record.getLong("id");
        record.set("id", id == 0L ? NEXT_ID.incrementAndGet() : id);
        table(record.getEntityName()).merge(record.getLong("id"), record.copy(), (stored, saved) -> {
            stored.getValues().putAll(saved.getValues());
            return stored;
        });
    }

    public static List<DynamicObject> load(String entityName) {
        return table(entityName).values().stream().map(DynamicObject::copy).collect(Collectors.toList());
    }

    public static DynamicObject load(String entityName, long id) {
        DynamicObject stored = table(entityName).get(id);
        return stored == null ? null : stored.copy();
    }

    public static void delete(String entityName, long id) {
        table(entityName).remove(id);
    }

    public static void clear() {
        TABLES.clear();
    }

    private static Map<Long, DynamicObject> table(String entityName) {
        return TABLES.computeIfAbsent(entityName, name -> new ConcurrentSkipListMap<>());
    }
}
