/*
 * Stand-in for the maker's Swing library: a list model kept sorted by a
 * BinaryPredicate (execute(a, b) true: a sorts before b). Worker threads may add
 * and remove; only changes made on the event thread are reported at once, the
 * others when setChanged is called on the event thread.
 */
package candle.kjr.swing;

import com.objectspace.jgl.BinaryPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

public class OrderedModel extends AbstractListModel {
    private final BinaryPredicate predicate;
    private final ArrayList<Object> items = new ArrayList<>();

    public OrderedModel(BinaryPredicate predicate) {
        this.predicate = predicate;
    }

    public void add(Object object) {
        int index;
        synchronized (this) {
            index = 0;
            while (index < items.size() && !predicate.execute(object, items.get(index))) {
                index++;
            }
            items.add(index, object);
        }
        if (SwingUtilities.isEventDispatchThread()) {
            fireIntervalAdded(this, index, index);
        }
    }

    public void remove(Object object) {
        int index;
        synchronized (this) {
            index = items.indexOf(object);
            if (index < 0) {
                return;
            }
            items.remove(index);
        }
        if (SwingUtilities.isEventDispatchThread()) {
            fireIntervalRemoved(this, index, index);
        }
    }

    /** The element that equals object, or null. */
    public synchronized Object get(Object object) {
        int index = items.indexOf(object);
        return index < 0 ? null : items.get(index);
    }

    public void clear() {
        int size;
        synchronized (this) {
            size = items.size();
            items.clear();
        }
        if (size > 0 && SwingUtilities.isEventDispatchThread()) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    /** The elements in order. */
    public synchronized Enumeration elements() {
        return Collections.enumeration(new ArrayList<>(items));
    }

    /** Tells the listeners that the contents changed. */
    public void setChanged() {
        fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
    }

    public synchronized int getSize() {
        return items.size();
    }

    public synchronized Object getElementAt(int index) {
        return index < items.size() ? items.get(index) : null;
    }
}
