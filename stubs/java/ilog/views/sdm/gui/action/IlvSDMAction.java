/*
 * Plain stand-in for the diagram renderer: an editor action.
 */
package ilog.views.sdm.gui.action;

public interface IlvSDMAction {
}
