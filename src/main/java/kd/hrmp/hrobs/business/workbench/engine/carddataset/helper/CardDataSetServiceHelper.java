/*
 * Builds the runtime configuration of a saved card data set (hrobs_carddatasetinfo): its id,
 * number and field rows (key and type).
 */
package kd.hrmp.hrobs.business.workbench.engine.carddataset.helper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.workbench.engine.carddataset.model.config.CardDataSetConfig;

/**
 * @description: 卡片数据集服务帮助类
 **/
public final class CardDataSetServiceHelper {

    private CardDataSetServiceHelper() {
    }

    /**
     * 获取卡片数据集的运行时配置，数据集不存在时返回null
     */
    public static CardDataSetConfig getRuntimeConfig(Long cardDataSetId) {
        // Loads full records, including the entry rows, whose id equals the argument. Only the
        // first match is used.
        DynamicObject[] dataSets = new HRBaseServiceHelper("hrobs_carddatasetinfo")
                .loadDynamicObjectArray(new QFilter[]{new QFilter("id", "=", cardDataSetId)});
        // For an unknown id, callers get null rather than an empty config, so they must check the
        // result before using it.
        if (dataSets.length == 0) {
            return null;
        }
        // LinkedHashMap keeps the order of the entry rows, so any mapping built from these fields
        // lists them as entered. If a fieldkey repeats, it keeps its first position but takes the
        // later row's type. 16 is only the initial capacity.
        Map<String, String> fields = new LinkedHashMap<>(16);
        for (DynamicObject field : dataSets[0].getDynamicObjectCollection("entryentity")) {
            fields.put(field.getString("fieldkey"), field.getString("fieldtype"));
        }
        CardDataSetConfig config = new CardDataSetConfig();
        // The id is copied from the argument, while the number is read from the loaded record.
        config.setId(cardDataSetId);
        config.setNumber(dataSets[0].getString("number"));
        config.setFields(fields);
        return config;
    }
}
