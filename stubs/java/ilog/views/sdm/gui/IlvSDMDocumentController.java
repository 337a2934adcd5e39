/*
 * Plain stand-in for the diagram renderer: the editor's document controller. It holds the active
 * document and tells its listeners when another one is made active.
 */
package ilog.views.sdm.gui;

import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;

import java.awt.AWTEvent;
import java.util.Vector;

public class IlvSDMDocumentController {
    private final IlvSDMApplication application;
    private final Vector listeners = new Vector();
    private IlvSDMDocument activeDocument;

    public IlvSDMDocumentController(IlvSDMApplication application) {
        this.application = application;
    }

    public IlvSDMApplication getApplication() {
        return application;
    }

    public IlvSDMDocument getActiveDocument() {
        return activeDocument;
    }

    /** The active document, which is its own view here; null when none is active. */
    public IlvSDMDocument getActiveDocumentView() {
        return activeDocument;
    }

    public void addActiveDocumentViewListener(IlvSDMActiveDocumentViewListener listener) {
        listeners.add(listener);
    }

    public void setActiveDocument(IlvSDMDocument document) {
        activeDocument = document;
        AWTEvent e = new AWTEvent(this, AWTEvent.RESERVED_ID_MAX + 1) {};
        for (Object listener : listeners) {
            ((IlvSDMActiveDocumentViewListener)listener).activeDocumentViewChanged(e);
        }
    }
}
