/*
 * Edits managed system lists in a modal dialog. The constructor reads every list through request,
 * keeps those matching a list name or an affinity's comma-separated scope in groups and the combo,
 * builds the panels, and blocks in setVisible until Close disposes it. Choosing a list calls
 * showList, which fills the members and available models; the add and remove buttons move selected
 * names between them. Save and Delete go to the server through request, then update groups, the
 * combo, changesMade and removedList, which the caller reads once the constructor returns.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.ObjectGroup;
import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.RequestFactory;
import candle.fw.resources.KfwBundle;
import candle.fw.util.FailedOperationException;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The managed system list editor. The user picks a list, moves managed systems of the list's
 * product into or out of it, and saves or deletes it; each is a request to the server. Modal:
 * the constructor returns after the dialog closes.
 */
public class ObjectGroupDialog extends JDialog implements ActionListener {

    private static Unit unit = new Unit("ObjectGroupDialog", "candle.fw.pres.dialogs", "1.0");
    private static final Bundle bundle = KfwBundle.getBundle();

    /**
     * Used as the type of every ObjectGroup built on Save.
     */
    private final String objectType;
    // the lists offered, by name
    private final Hashtable groups = new Hashtable();
    /**
     * Its items are the keys of groups; its selection names the list that every action works on.
     */
    private final JComboBox lists = new JComboBox();
    /**
     * Holds the "-1020" names of the chosen list's members; available holds the names of the
     * product's systems not among them, and move keeps the two models disjoint.
     */
    private final DefaultListModel members = new DefaultListModel();
    private final DefaultListModel available = new DefaultListModel();
    private final JList memberList = new JList(members);
    private final JList availableList = new JList(available);
    private final JButton addButton;
    private final JButton removeButton;
    private final JButton saveButton;
    private final JButton deleteButton;
    private boolean changesMade = false;
    /**
     * Names of deleted lists, in the order they were deleted.
     */
    private final Array removedList = new Array();

    /**
     * @param parent the component the dialog belongs to
     * @param objectType the type of the lists' members, e.g. "MANAGED_SYSTEM"
     * @param nameOrAffinity with isList the list to open on; otherwise the affinity whose products
     *                       scope the lists offered, all lists when null
     * @param isList whether nameOrAffinity names a list
     * @param x not used
     */
    public ObjectGroupDialog(Container parent, String objectType, String nameOrAffinity, boolean isList, Object x) {
        super(parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent),
              bundle.getString("MSL_EDIT_TITLE"), ModalityType.APPLICATION_MODAL);
        Function f = unit.entry(entryOf.Public, "ObjectGroupDialog(Container, String, String, boolean, Object)");
        this.objectType = objectType;
        // A null scope means no product filter; with isList the argument is a list name and is not
        // parsed as an affinity.
        List scope = (isList || nameOrAffinity == null) ? null
            : Arrays.asList(new Affinity(nameOrAffinity).systems().split(","));
        // Action 0 with an empty name returns every list; a failure throws out of the constructor,
        // so the dialog is never shown.
        Array all = (Array) request(0, "", null);
        for (int i = 0; i < all.size(); i++) {
            PBased group = (PBased) all.at(i);
            String name = (String) group.getProperty("-1020");
            // With isList and "A", only the list named "A" is offered; otherwise a list is kept
            // when its product ("-1032") is in scope, or always when scope is null.
            if (isList ? name.equals(nameOrAffinity) : (scope == null || scope.contains(group.getProperty("-1032")))) {
                groups.put(name, group);
                // The first item added becomes the combo's selection, which showList uses below.
                lists.addItem(name);
            }
        }
        // Added only after the combo is filled, so addItem cannot call actionPerformed and
        // showList before the buttons exist.
        lists.addActionListener(this);
        // The sample string fixes the cell size, so the lists do not resize with their contents.
        memberList.setPrototypeCellValue("WWWWWWWWWWWWWWWW");
        availableList.setPrototypeCellValue("WWWWWWWWWWWWWWWW");

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
        top.add(new JLabel(bundle.getString("MSL_EDIT_LIST")));
        top.add(lists);
        JPanel moves = new JPanel();
        moves.setLayout(new BoxLayout(moves, BoxLayout.Y_AXIS));
        addButton = button("MSL_EDIT_ADD", moves);
        removeButton = button("MSL_EDIT_REMOVE", moves);
        Box center = Box.createHorizontalBox();
        center.add(titled(new JScrollPane(memberList), "MSL_EDIT_MEMBERS"));
        center.add(moves);
        center.add(titled(new JScrollPane(availableList), "MSL_EDIT_AVAILABLE"));
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        saveButton = button("MSL_EDIT_SAVE", bottom);
        deleteButton = button("MSL_EDIT_DELETE", bottom);
        button("MSL_EDIT_CLOSE", bottom);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        showList();
        pack();
        setLocationRelativeTo(getOwner());
        f.exit();
        // The dialog is modal, so this call blocks until dispose; f.exit runs first so the trace
        // entry is closed before blocking.
        setVisible(true);
    }

    /** Whether a list was saved or deleted. */
    public boolean changesWereMade() {
        return changesMade;
    }

    /** The names of the lists deleted. */
    public Array getRemovedList() {
        return removedList;
    }

    public void actionPerformed(ActionEvent e) {
        Function f = unit.entry(entryOf.Public, "actionPerformed(ActionEvent)");
        Object source = e.getSource();
        // Null when the combo is empty, but Save and Delete are then disabled by showList.
        String name = (String) lists.getSelectedItem();
        if (source == lists) {
            showList();
        } else if (source == addButton) {
            move(availableList, available, members);
        } else if (source == removeButton) {
            move(memberList, members, available);
        } else if (source == saveButton) {
            // The product is copied from the stored list, and the members are stored as the names
            // shown.
            ObjectGroup list = new ObjectGroup(name, objectType, name);
            list.putProperty("-1032", ((PBased) groups.get(name)).getProperty("-1032"));
            list.putProperty("-1043", new Array(members.toArray()));
            request(1, name, list);
            // Re-read so that groups holds the server's copy, which showList reads "-1043" from
            // when the list is chosen again.
            groups.put(name, request(0, name, null));
            changesMade = true;
        } else if (source == deleteButton) {
            request(2, name, null);
            groups.remove(name);
            removedList.add(name);
            changesMade = true;
            // Removing the selected item changes the combo's selection and fires this listener
            // again, so showList shows the next list, or disables the buttons when none remains.
            lists.removeItem(name);
        } else {
            // Any other source is the Close button.
            dispose();
        }
        f.exit();
    }

    /** Shows the chosen list's members and the other managed systems of its product. */
    private void showList() {
        members.clear();
        available.clear();
        Object name = lists.getSelectedItem();
        PBased group = (name == null) ? null : (PBased) groups.get(name);
        // Every button but Close works on the chosen list, so all four are enabled only when one
        // is chosen.
        addButton.setEnabled(group != null);
        removeButton.setEnabled(group != null);
        saveButton.setEnabled(group != null);
        deleteButton.setEnabled(group != null);
        if (group == null) {
            return;
        }
        Array items = (Array) group.getProperty("-1043");
        for (int i = 0; i < items.size(); i++) {
            members.addElement(((PBased) items.at(i)).getProperty("-1020"));
        }
        // The list's product ("-1032") is passed to the helper; the "-1043" items of what it
        // returns are the candidate systems.
        PBased systems = ManagedSystemListHelper.GetManagedSystemLists("-16600", (String) group.getProperty("-1032"), true);
        items = (Array) systems.getProperty("-1043");
        for (int i = 0; i < items.size(); i++) {
            name = ((PBased) items.at(i)).getProperty("-1020");
            // contains compares with equals, so names already shown as members are not offered
            // again.
            if (!members.contains(name)) {
                available.addElement(name);
            }
        }
    }

    private void move(JList from, DefaultListModel fromModel, DefaultListModel to) {
        Object[] sels = from.getSelectedValues();
        for (int i = 0; i < sels.length; i++) {
            // removeElement drops the first element equal to the value, so the move works on
            // values, not indexes.
            fromModel.removeElement(sels[i]);
            to.addElement(sels[i]);
        }
    }

    private Object request(int action, String name, Object object) {
        try {
            // Callers pass 0 to read, 1 on Save and 2 on Delete; any exception is rethrown with
            // the list name and the cause's text.
            PBasedRequest request = RequestFactory.makeRequest("MANAGED_SYSTEM_LIST", action, "", name);
            request.setObject(object);
            return request.execute();
        } catch (Exception e) {
            throw new FailedOperationException("MANAGED_SYSTEM_LIST " + name + ": " + e);
        }
    }

    private JButton button(String key, JComponent to) {
        JButton b = new JButton(bundle.getString(key));
        // The component is named by its bundle key, so it can be told apart regardless of the
        // translated text.
        b.setName(key);
        b.addActionListener(this);
        to.add(b);
        return b;
    }

    private static JComponent titled(JComponent c, String key) {
        c.setBorder(BorderFactory.createTitledBorder(bundle.getString(key)));
        return c;
    }
}
