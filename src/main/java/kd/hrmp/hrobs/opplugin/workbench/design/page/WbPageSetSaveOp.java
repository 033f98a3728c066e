/*
 * While the save transaction runs, copies each saved page set's name onto the page engine record
 * that has the same id, so the two names stay in step. Only records that already have an id take
 * part. The engine rows are queried in one batch, updated in memory and saved back in one batch.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.page;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hrobs.business.workbench.engine.repository.WbPageEngineRepository;

/**
 * 工作台页面集-保存
 */
public final class WbPageSetSaveOp extends AbstractOperationServicePlugIn {

    /**
     * onPreparePropertys：加载操作所需字段
     * @param args 字段准备参数集
     */
    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs args) {
        // Only the name needs to be loaded, because it is the single value copied onto the
        // engines.
        args.getFieldKeys().add("name");
    }

    /**
     * 将工作台页面集的名称同步到对应的页面引擎数据
     * @param e 操作参数集
     */
    @Override
    public void beginOperationTransaction(final BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        if (dataEntities != null) {
            Map<Long, DynamicObject> pageMap = new HashMap<>(16);
            for (DynamicObject dataEntity : dataEntities) {
                long id = dataEntity.getLong("id");
                // A zero id means the record has no key yet, so it cannot match any engine row.
                if (id != 0) {
                    pageMap.put(id, dataEntity);
                }
            }
            if (!pageMap.isEmpty()) {
                WbPageEngineRepository pageEngineRepository = new WbPageEngineRepository();
                // One IN query covers every saved page set, instead of one query per record.
                QFilter engineFilter = new QFilter("id", "in", pageMap.keySet());
                DynamicObject[] pageEngines = pageEngineRepository.query("id,name", new QFilter[]{engineFilter});
                if (pageEngines != null && pageEngines.length > 0) {
                    for (DynamicObject pageEngine : pageEngines) {
                        long pageEngineId = pageEngine.getLong("id");
                        // The IN filter returns only engines whose id is a key in the map, so the
                        // lookup always finds its page.
                        DynamicObject page = pageMap.get(pageEngineId);
                        pageEngine.set("name", page.get("name"));
                    }
                    // Engines that were changed are written back in a single save. Page sets
                    // without a matching engine are left untouched.
                    pageEngineRepository.save(pageEngines);
                }
            }
        }
    }
}
