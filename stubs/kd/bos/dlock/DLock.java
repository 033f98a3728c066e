/*
 * Stand-in of the host platform's distributed lock: one lock per key in this process. unlock frees
 * the key only when this instance holds it.
 */
package kd.bos.dlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DLock {

    private static final Map<String, DLock> HOLDERS = new ConcurrentHashMap<>();

    private final String key;

    private DLock(String key) {
        this.key = key;
    }

    public static DLock create(String key, String description) {
        return new DLock(key);
    }

    public boolean tryLock() {
        return HOLDERS.putIfAbsent(key, this) == null;
    }

    public void unlock() {
        HOLDERS.remove(key, this);
    }
}
