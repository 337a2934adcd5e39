/*
 * Plain stand-in for the diagram renderer: an open document, shown in one view, which serves as
 * its own document view.
 */
package ilog.views.sdm.gui;

import ilog.views.sdm.IlvSDMView;

public class IlvSDMDocument {
    private final IlvSDMView view;
    private final boolean editable;

    public IlvSDMDocument(IlvSDMView view, boolean editable) {
        this.view = view;
        this.editable = editable;
    }

    public IlvSDMView getView() {
        return view;
    }

    public boolean isEditable() {
        return editable;
    }
}
