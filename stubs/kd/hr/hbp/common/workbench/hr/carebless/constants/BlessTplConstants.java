/*
 * Stand-in of the host platform's blessing template constants; the validator uses none of them.
 */
package kd.hr.hbp.common.workbench.hr.carebless.constants;

public interface BlessTplConstants {
}
