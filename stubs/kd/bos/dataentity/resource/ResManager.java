/*
 * Stand-in of the host platform's resource manager: it returns the given text, formatted with the
 * arguments when there are any.
 */
package kd.bos.dataentity.resource;

public final class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }
}
