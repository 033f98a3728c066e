/*
 * Stand-in of the host platform's map helper for plug-ins.
 */
package kd.bos.entity.plugin.support.util;

import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
