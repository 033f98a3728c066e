/*
 * Stand-in of the host platform's data access for one entity, on the in-memory store. query and
 * load hand out whole records; queryOriginal* hand out flat rows keyed by the selected field names,
 * a reference read as its id.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.standin.DataStore;

/**
 * Each operation reads the entity's records from the in-memory store and keeps those every filter
 * accepts, so an empty filter array keeps all; queryOriginalOne gives null when nothing matches,
 * and deleteByFilter removes matches by their "id" value.
 */
public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(entityName);
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return loadDynamicObjectArray(filters);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return find(filters).toArray(new DynamicObject[0]);
    }

    public DynamicObject queryOriginalOne(String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = queryOriginalCollection(selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DynamicObjectCollection queryOriginalArray(String selectFields, QFilter[] filters) {
        return queryOriginalCollection(selectFields, filters);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject record : find(filters)) {
            DynamicObject row = new DynamicObject(entityName);
            for (String field : selectFields.split(",")) {
                Object value = record.get(field.trim());
                row.set(field.trim(), value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            }
            rows.add(row);
        }
        return rows;
    }

    public boolean isExists(QFilter filter) {
        return !find(new QFilter[]{filter}).isEmpty();
    }

    public void deleteByFilter(QFilter[] filters) {
        find(filters).forEach(record -> DataStore.delete(entityName, record.getLong("id")));
    }

    public void save(DynamicObject[] records) {
        Arrays.stream(records).forEach(DataStore::save);
    }

    private List<DynamicObject> find(QFilter[] filters) {
        return DataStore.load(entityName).stream()
                .filter(record -> Arrays.stream(filters).allMatch(filter -> filter.test(record)))
                .collect(Collectors.toList());
    }
}
