/*
 * After a card data set save transaction completes, this plug-in rebuilds the search index for
 * each saved data set, but only when the card cache system parameter is enabled. Each record's
 * primary key is used to load its runtime configuration, which is then passed to the index
 * builder. Failures are logged per record and never abort the loop or the save.
 */
package kd.hrmp.hrobs.opplugin.workbench.carddatasetinfo;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.workbench.engine.carddataset.model.config.CardDataSetConfig;
import kd.hrmp.hrobs.business.domain.utils.HROMSystemParamUtil;
import kd.hrmp.hrobs.business.workbench.engine.carddataset.cache.EsDataSetMappingBuilder;
import kd.hrmp.hrobs.business.workbench.engine.carddataset.helper.CardDataSetServiceHelper;

/**
 * 保存卡片数据集缓存: 为当前保存的卡片数据集重建索引
 */
public class CardDataSetSaveCacheOp extends AbstractOperationServicePlugIn {

    private static final Log LOG = LogFactory.getLog(CardDataSetSaveCacheOp.class);

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        // When caching is disabled, no index work is done at all.
        if (!HROMSystemParamUtil.getDsCardCacheEnabled()) {
            return;
        }
        DynamicObject[] dataEntities = e.getDataEntities();
        if (dataEntities == null || dataEntities.length == 0) {
            return;
        }

        for (DynamicObject entity : dataEntities) {
            Long cardDataSetId = (Long) entity.getPkValue();
            // Unsaved or blank records carry a null or zero key and have no configuration to
            // index.
            if (cardDataSetId == null || cardDataSetId == 0L) {
                continue;
            }
            try {
                // Loading the configuration inside the try block means a failure on one data set
                // only skips that record.
                CardDataSetConfig config = CardDataSetServiceHelper.getRuntimeConfig(cardDataSetId);
                if (config == null) {
                    LOG.warn("CardDataSetSaveCacheOp skip, config is null, cardDataSetId:{}", cardDataSetId);
                    continue;
                }
                // The index is keyed by the data set id as a string, so it is rebuilt in place for
                // the same data set.
                EsDataSetMappingBuilder.rebuildIndex(String.valueOf(cardDataSetId), config);
                LOG.info("CardDataSetSaveCacheOp rebuildIndex success, cardDataSetId:{}", cardDataSetId);
            } catch (Exception ex) {
                LOG.error("CardDataSetSaveCacheOp rebuildIndex error, cardDataSetId:{}", cardDataSetId, ex);
            }
        }
    }
}
