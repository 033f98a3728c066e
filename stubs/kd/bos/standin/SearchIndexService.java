/*
 * Stand-in of the host platform's search-index service: index mappings by index name, in memory.
 */
package kd.bos.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SearchIndexService {

    private static final Map<String, Map<String, String>> INDEXES = new ConcurrentHashMap<>();

    private SearchIndexService() {
    }

    public static void dropIndex(String indexName) {
        INDEXES.remove(indexName);
    }

    public static void createIndex(String indexName, Map<String, String> mapping) {
        INDEXES.put(indexName, mapping);
    }

    public static Map<String, String> getMapping(String indexName) {
        return INDEXES.get(indexName);
    }
}
