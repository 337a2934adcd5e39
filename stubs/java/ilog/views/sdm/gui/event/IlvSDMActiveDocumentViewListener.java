/*
 * Plain stand-in for the diagram renderer: told when the document controller's active document
 * view changes.
 */
package ilog.views.sdm.gui.event;

import java.awt.AWTEvent;
import java.util.EventListener;

public interface IlvSDMActiveDocumentViewListener extends EventListener {
    void activeDocumentViewChanged(AWTEvent e);
}
