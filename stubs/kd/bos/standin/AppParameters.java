/*
 * Stand-in of the host platform's app parameters: values that the caller sets; unset reads null.
 */
package kd.bos.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppParameters {

    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private AppParameters() {
    }

    public static Object get(String key) {
        return VALUES.get(key);
    }

    public static void set(String key, Object value) {
        VALUES.put(key, value);
    }
}
