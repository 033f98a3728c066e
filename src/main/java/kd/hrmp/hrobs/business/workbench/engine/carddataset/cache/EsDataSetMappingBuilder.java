/*
 * Rebuilds the search index of a card data set: drops it, then creates it again with a mapping of
 * the configuration's fields.
 */
package kd.hrmp.hrobs.business.workbench.engine.carddataset.cache;

import java.util.LinkedHashMap;

import kd.bos.standin.SearchIndexService;
import kd.hr.hbp.common.workbench.engine.carddataset.model.config.CardDataSetConfig;

/**
 * @description: 卡片数据集索引映射构建
 **/
public final class EsDataSetMappingBuilder {

    private EsDataSetMappingBuilder() {
    }

    /**
     * 重建索引：删除旧索引，按数据集字段重新创建
     */
    public static void rebuildIndex(String indexName, CardDataSetConfig config) {
        SearchIndexService.dropIndex(indexName);
        SearchIndexService.createIndex(indexName, new LinkedHashMap<>(config.getFields()));
    }
}
