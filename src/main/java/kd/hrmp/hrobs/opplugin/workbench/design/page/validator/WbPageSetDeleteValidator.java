/*
 * Blocks deletion of any page that a workbench solution still points to through its wbpageset
 * field. validate collects the batch's pages by id and runs one query for every solution that
 * references any of them. It groups those solutions by page and attaches one error per referenced
 * page, naming every solution that uses it. Pages no solution references never appear in the
 * grouping, so they pass with no message.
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
 * 页面删除校验：被工作台方案引用的页面不可删除
 */
public class WbPageSetDeleteValidator extends AbstractValidator {

    @Override
    public void validate() {
        
        // 批量数据
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        // 页面id ：页面实体数据
        final Map<Long, ExtendedDataEntity> wbPageEntityMap = new HashMap<>(16);

        // 页面id
        for(ExtendedDataEntity extendedDataEntity : dataEntities) {
            // 单个数据
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            // Keyed by id so that a solution's wbpageset.id can be traced back to its batch entry;
            // a repeated id keeps only the later entry.
            wbPageEntityMap.put(dataEntity.getLong("id"), extendedDataEntity);
        }

        final Set<Long> wbPageIds = wbPageEntityMap.keySet();

        WbPageSolutionRepository solutionRepository = new WbPageSolutionRepository();
        
        // 查询页面id 和 页面方案编号的数据
        QFilter qFilter = new QFilter("wbpageset", "in", wbPageIds);

        // Only the solution id, the referenced page id and the solution number are read, in one
        // query for the whole batch.
        final DynamicObjectCollection solutions = solutionRepository.queryOriginalArray("id,wbpageset.id,number", new QFilter[] {qFilter});

        // 进行按wbPageId分组
        final Map<Long, List<DynamicObject>> mapGroup = solutions.stream().collect(Collectors.groupingBy(s -> s.getLong("wbpageset.id")));

        // Each group is one page with at least one referencing solution. Its key came from
        // wbPageIds through the filter, so the lookup below finds a matching entry.
        for(Map.Entry<Long, List<DynamicObject>> entry : mapGroup.entrySet()) {
            // 遍历分组后的数据
            
            // 获取wbPageId，到wbPageEntityMap中获取页面实体数据
            long wbPageSetId = entry.getKey();
            
            // 获取到页面方案编号，使用，拼接
            List<String> numberList = entry.getValue().stream().map(s -> s.getString("number")).collect(Collectors.toList());
            // Example: page 100 referenced by solutions S01 and S02 yields the text S01，S02,
            // joined with the full-width comma the message uses.
            String numStr = String.join("，", numberList);
            
            ExtendedDataEntity wbPageEntity = wbPageEntityMap.get(wbPageSetId);
            // The page's own number and name come from the batch entry, not from the query,
            // because the query read only solution fields.
            DynamicObject wbPage = wbPageEntity.getDataEntity();
            
            // 页面编号 名称已被工作台方案xxx，xxx引用，删除失败
            String errorMessage = String.format(ResManager.loadKDString("%1$s %2$s已被工作台方案%3$s引用，删除失败。", "WBPageSetDeleteValidator_2", "hrmp-hrobs-opplugin", 
                new Object[0]), wbPage.getString("number"), wbPage.getString("name"), numStr);
            
            // 使用添加错误报错
            this.addErrorMessage(wbPageEntity, errorMessage);
        }
    }
}
