/*
 * Blocks disabling any page still referenced by a workbench solution. validate maps the batch's
 * pages by id and loads, in one query, every solution whose wbpageset is among them. It then
 * groups those solutions by page and adds one error per referenced page, listing the solution
 * numbers. Unlike the delete check, the message carries only the solution numbers and relies on
 * the entry it is attached to for identifying the page.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.page.validator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hrobs.business.workbench.engine.repository.WbPageSolutionRepository;

/**
 * 页面禁用校验：被工作台方案引用的页面不可禁用
 */
public class WbPageSetDisableValidator extends AbstractValidator {

    /**
     * Pages with no referencing solution never show up in the grouping, so they pass untouched.
     */
    @Override
    public void validate() {

        // 页面id ：页面实体数据
        final Map<Long, ExtendedDataEntity> wbPageEntityMap = new HashMap<>(16);
        
        // 获取所有单据数据
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        
        // 循环遍历获取页面id
        for(ExtendedDataEntity extendedDataEntity : dataEntities) {
            // 页面数据实体
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            // A repeated id overwrites the earlier entry, so only one message is raised for that
            // page.
            wbPageEntityMap.put(dataEntity.getLong("id"), extendedDataEntity);
        }

        // 页面id
        final Set<Long> wbPageIds = wbPageEntityMap.keySet();

        // The repository is created anew on each validate call; no field keeps it between batches.
        WbPageSolutionRepository solutionRepository = new WbPageSolutionRepository();
        // 过滤条件 wbpageset
        QFilter qFilter = new QFilter("wbpageset", "in", wbPageIds);
        
        // 所有页面id对应的方案数据
        final DynamicObjectCollection solutions = solutionRepository.queryOriginalArray("id,wbpageset.id,number", new QFilter[] {qFilter});

        // 进行按wbPageId分组
        final Map<Long, List<DynamicObject>> mapGroup = solutions.stream().collect(Collectors.groupingBy(s -> s.getLong("wbpageset.id")));

        // 遍历引用了页面的方案分组
        for(Map.Entry<Long, List<DynamicObject>> entry : mapGroup.entrySet()) {
            
            // 获取wbPageId，到wbPageEntityMap中获取页面实体数据
            long wbPageSetId = entry.getKey();
            
            // 获取到方案编号，使用，拼接
            List<String> numberList = entry.getValue().stream().map(s -> s.getString("number")).collect(Collectors.toList());
            // Example: two solutions S01 and S02 on the same page give S01，S02 in the message.
            String numStr = String.join("，", numberList);

            // 获取页面单据数据体
            ExtendedDataEntity wbPageEntity = wbPageEntityMap.get(wbPageSetId);
            
            // 已被工作台方案xxx，xxx引用，不可禁用。
            String errorMessage = String.format(ResManager.loadKDString("已被工作台方案%1$s引用，不可禁用。", "WBPageSetDisableValidator_1", "hrmp-hrobs-opplugin", 
                    new Object[0]), numStr);
            
            // 使用添加错误报错
            this.addErrorMessage(wbPageEntity, errorMessage);
        }
    }
}
