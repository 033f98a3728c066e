/*
 * Validates card data set saves record by record. Records without a data set type are skipped.
 * When the base data text is empty, the error names the field using the type's bind data name. For
 * the report type only, the bound report id must match a report whose publish work status is "A".
 */
package kd.hrmp.hrobs.opplugin.workbench.carddatasetinfo.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class CardDataSetInfoSaveValidator extends AbstractValidator {

    /**
     * Compared with the data set type's id to decide whether the report existence check applies.
     */
    private static final long REPORT_DSTYPE_ID = 2300155485065602048L;

    @Override
    public void validate() {
        // 获取操作的数据实体对象
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // 循环处理每个数据实体对象
        for (ExtendedDataEntity dataEntity : dataEntities) {
            // 获取数据集类型
            DynamicObject dstypeDyn = dataEntity.getDataEntity().getDynamicObject("dstype");
            // With no type there is no field name for the message and no type to compare, so the
            // record passes.
            if (dstypeDyn == null) {
                continue;
            }
            String basedatainfotext = dataEntity.getDataEntity().getString("basedatainfotext");
            String binddatainfoid = dataEntity.getDataEntity().getString("binddatainfo");
            // A missing text adds an error and skips the report lookup, so a record never gets
            // both messages.
            if (StringUtils.isEmpty(basedatainfotext)) {
                String errorMessage = String.format(ResManager.loadKDString("请填写“%1$s”", "CarddatasetinfoSaveValidator_1",
                                "hrmp-hrobs-opplugin", new Object[0]), dstypeDyn.getString("commonbinddataname"));
                this.addErrorMessage(dataEntity, errorMessage);
            } else {
                // 判断是否为报表类型
                if (dstypeDyn.getLong("id") == REPORT_DSTYPE_ID) {
                    // The query goes to the report management entity, and both filters are
                    // combined, so a report that exists but has a different publish status is also
                    // reported as not existing.
                    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("hrptmc_reportmanage");
                    QFilter publishworkstatusFilter = new QFilter("publishworkstatus", "=", "A");
                    QFilter reportIdFilter = new QFilter("id", "=", Long.parseLong(binddatainfoid));
                    DynamicObject report = hrBaseServiceHelper.queryOriginalOne("id", new QFilter[]{publishworkstatusFilter, reportIdFilter});
                    // The message shows the displayed text rather than the id, so the user sees
                    // the name they selected.
                    if (report == null) {
                        String errorMessage = String.format(ResManager.loadKDString("所选择的“%1$s”不存在，请重新选择。", "CarddatasetinfoSaveValidator_2",
                                        "hrmp-hrobs-opplugin", new Object[0]), basedatainfotext);
                        this.addErrorMessage(dataEntity, errorMessage);
                    }
                }
            }
        }
    }
}
