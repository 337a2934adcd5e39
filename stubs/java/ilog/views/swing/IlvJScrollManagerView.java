/*
 * Plain stand-in for the diagram renderer: a scroll pane around a view.
 */
package ilog.views.swing;

import ilog.views.sdm.IlvSDMView;

import javax.swing.JScrollPane;

public class IlvJScrollManagerView extends JScrollPane {

    public IlvJScrollManagerView(IlvSDMView view) {
        super(view);
    }

    public IlvSDMView getView() {
        return (IlvSDMView)getViewport().getView();
    }

    public void setHorizontalScrollBarVisible(boolean visible) {
        setHorizontalScrollBarPolicy(visible ? HORIZONTAL_SCROLLBAR_AS_NEEDED : HORIZONTAL_SCROLLBAR_NEVER);
    }
}
