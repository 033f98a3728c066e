/*
 * Deletes workbench page sets, together with everything keyed to them, inside the delete
 * transaction, after the registered validator has passed. The ids of the records being deleted
 * drive every step. First the history rows whose boid matches are removed. Next the picture URLs
 * are read from the page engine rows that share those ids, and the images are deleted. Then the
 * engine rows, the cards whose source layout is one of the ids, and finally the page sets
 * themselves are removed. Image cleanup is best effort: its errors are logged and the remaining
 * deletions still run.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.page;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.workbench.engine.helper.ImageUploadHelper;
import kd.hrmp.hrobs.business.workbench.engine.repository.WbCardRepository;
import kd.hrmp.hrobs.business.workbench.engine.repository.WbPageEngineHisRepository;
import kd.hrmp.hrobs.business.workbench.engine.repository.WbPageEngineRepository;
import kd.hrmp.hrobs.business.workbench.engine.repository.WbPageSetRepository;
import kd.hrmp.hrobs.opplugin.workbench.design.page.validator.WbPageSetDeleteValidator;

/**
 * 工作台页面集-删除
 */
public final class WbPageSetDeleteOp extends AbstractOperationServicePlugIn {
    private static final Log LOG = LogFactory.getLog(WbPageSetDeleteOp.class);

    /**
     * onPreparePropertys：加载操作所需字段
     * @param args 字段准备参数集
     */
    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs args) {
        // The validator needs the enable and system preset flags, so they must be loaded into the
        // data entities.
        args.getFieldKeys().add("enable");
        args.getFieldKeys().add("issyspreset");
    }

    /**
     * onAddValidators：添加删除校验器
     * @param e 操作参数集
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // 添加删除校验器
        e.getValidators().add(new WbPageSetDeleteValidator());
    }


    /**
     * 删除工作台页面集及其关联数据
     * @param e 操作参数集
     */
    @Override
    public void beginOperationTransaction(final BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        if (dataEntities != null) {
            // For example, deleting page sets 11 and 12 gives ids [11, 12], and every filter below
            // matches against that list.
            List<Long> ids = Arrays.stream(dataEntities)
                    .map(data -> data.getLong("id")).collect(Collectors.toList());

            // 删除页面历史记录
            QFilter boidFilter = new QFilter("boid", "in", ids);
            new WbPageEngineHisRepository().deleteByFilter(new QFilter[]{boidFilter});

            // 删除页面图片
            QFilter idFilter = new QFilter("id", "in", ids);
            WbPageEngineRepository wbPageEngineRepository = new WbPageEngineRepository();
            try {
                // Pictures must be read before the engine rows are deleted, because the URLs exist
                // only in their picture entries.
                DynamicObject[] pageEngines = wbPageEngineRepository
                        .query("id,pictureentry.picture", new QFilter[]{idFilter});
                // The picture entries of all engines are flattened into one stream. A null result
                // or a null entry collection becomes empty, and blank URLs are dropped.
                List<String> urls = Arrays.stream(
                                Optional.ofNullable(pageEngines).orElse(new DynamicObject[0]))
                        .flatMap(pageEngine -> {
                        DynamicObjectCollection collection =
                                pageEngine.getDynamicObjectCollection("pictureentry");
                        return Optional.ofNullable(collection)
                                .map(Collection::stream)
                                .orElseGet(Stream::empty);
                    }).filter(pictureEntry -> {
                        String pictureUrl = pictureEntry.getString("picture");
                        return HRStringUtils.isNotEmpty(pictureUrl);
                    }).map(pictureEntry -> pictureEntry.getString("picture"))
                        .collect(Collectors.toList());
                // The image service is called only when at least one URL was found.
                if (CollectionUtils.isNotEmpty(urls)) {
                    ImageUploadHelper.deleteImageByUrl(urls);
                }
            } catch (Exception ex) {
                LOG.error("WbPageSetDeleteOp.beginOperationTransaction():fail to delete image. ", ex);
            }

            // 删除页面引擎数据
            wbPageEngineRepository.deleteByFilter(new QFilter[]{idFilter});

            // 删除页面卡片
            QFilter sourceIdFilter = new QFilter("sourcewbschlayout", "in", ids);
            // Cards are linked to a page set through sourcewbschlayout, not through id.
            new WbCardRepository().deleteByFilter(new QFilter[]{sourceIdFilter});

            // 删除工作台页面集
            new WbPageSetRepository().deleteByFilter(new QFilter[]{idFilter});
        }
    }
}
