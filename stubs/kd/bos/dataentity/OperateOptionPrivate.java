/*
 * Stand-in of the host platform's operation option that a plug-in creates for its own saves.
 */
package kd.bos.dataentity;

public class OperateOptionPrivate extends OperateOption {
}
