/*
 * Stand-in of the host platform's operation result: success and every message.
 */
package kd.bos.standin;

import java.util.List;

public record OperationResult(boolean success, List<String> messages) {
}
