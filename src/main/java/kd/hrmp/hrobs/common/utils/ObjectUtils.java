/*
 * Emptiness check for collections: null counts as empty.
 */
package kd.hrmp.hrobs.common.utils;

import java.util.Collection;

/**
 * @description: 对象工具类
 **/
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * 集合为null或没有元素时为空
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
