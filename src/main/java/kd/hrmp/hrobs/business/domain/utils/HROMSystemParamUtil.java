/*
 * Reads the app's system parameters.
 */
package kd.hrmp.hrobs.business.domain.utils;

import kd.bos.standin.AppParameters;

/**
 * @description: 系统参数工具类
 **/
public final class HROMSystemParamUtil {

    private HROMSystemParamUtil() {
    }

    /**
     * 卡片数据集缓存参数是否开启，未设置时为关闭
     */
    public static boolean getDsCardCacheEnabled() {
        return Boolean.parseBoolean(String.valueOf(AppParameters.get("dscardcache")));
    }
}
