/*
 * Lets a page be enabled only when the page it binds to still has an enabled record in the
 * belong-portal data. validate gathers the bound page ids of the batch and queries which of them
 * have enabled records. It subtracts the ids found and flags every batch entry whose bound page is
 * left over, each entry bound to it included. All flagged entries share one message.
 */
package kd.hrmp.hrobs.opplugin.workbench.design.page.validator;

import java.util.ArrayList;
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
import kd.hrmp.hrobs.business.workbench.engine.repository.WbBelongPortalRepository;

/**
 * 页面启用校验：绑定页面须存在且已启用
 */
public class WbPageSetEnableValidator extends AbstractValidator {

    @Override
    public void validate() {

        // 批量数据
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        Map<String, List<ExtendedDataEntity>> bindPageMap = new HashMap<>(16);

        // 1、遍历获取绑定页面id
        for(ExtendedDataEntity extendedDataEntity : dataEntities) {
            
            // 单个数据
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            // Keyed by bound page id: entries bound to the same page share one list.
            bindPageMap.computeIfAbsent(dataEntity.getString("bindpage.id"), key -> new ArrayList<>()).add(extendedDataEntity);
        }

        // keySet is a live view of bindPageMap, so removing ids from it below also drops those
        // entries from the map.
        Set<String> bindPageIds = bindPageMap.keySet();
        WbBelongPortalRepository belongPortalRepository = new WbBelongPortalRepository();
        
        // 2、找出启用的绑定页面
        QFilter qFilter = new QFilter("bindpage.id", "in", bindPageIds);
        qFilter.and("enable", "=", "1");

        // 3、查询已启用的所属门户绑定页面
        final DynamicObjectCollection belongPortals = belongPortalRepository.queryOriginalCollection("id,bindpage.id", new QFilter[] {qFilter});

        // A bound page counts as valid when at least one enabled record references it; duplicates
        // collapse in the set.
        Set<String> dataBindPageIds = belongPortals.stream().map(dym -> dym.getString("bindpage.id")).collect(Collectors.toSet());

        // 4、剩下未启用或不存在的绑定页面（同时从bindPageMap中移除已启用的）
        bindPageIds.removeAll(dataBindPageIds);

        // When every bound page was found enabled, the batch passes without loading the message.
        if(bindPageIds.isEmpty()) {
            return;
        }
        
        // 5、绑定页面已禁用或已删除，启用失败。
        String errorMessage = ResManager.loadKDString("绑定页面已禁用或已删除，启用失败。", "WBPageSetEnableValidator_1", "hrmp-hrobs-opplugin", 
                new Object[0]);

        // 6、批量设置错误消息
        for(Map.Entry<String, List<ExtendedDataEntity>> entry : bindPageMap.entrySet()) {
            
            String bindPageId = entry.getKey();

            // After the removal above, the map holds only leftover ids, so every entry of each
            // remaining id meets this test and gets the error.
            if(bindPageIds.contains(bindPageId)) {
                entry.getValue().forEach(extendedDataEntity -> this.addErrorMessage(extendedDataEntity, errorMessage));
            }
        }
    }
}
