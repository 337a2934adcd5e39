package candle.fw.pres;

import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The base of the client's dialogs: a JDialog with a client pane above a button panel.
 * The standard buttons are given by codes (1 OK, 2 Cancel or Close, 8 Help) and call
 * editOK, editCancel and editHelp; closing the window counts as Cancel.
 * Subclasses build their contents in their own init(), which the constructor does not call.
 */
public class DialogAdapter {

    public static final int OK = 1;
    public static final int CANCEL = 2;
    public static final int HELP = 8;

    protected static Bundle bundle = KfwBundle.getBundle();

    private static Unit unit = new Unit("DialogAdapter", "candle.fw.pres", "1.0");

    protected JDialog dialog;

    private final JPanel clientPane = new JPanel(new BorderLayout());

    private final ButtonPanel buttonPanel = new ButtonPanel();

    /**
     * @param owner the owner, or a component inside it
     * @param modal true for a modal dialog
     * @param flags the default buttons: the sum of the codes OK, CANCEL and HELP
     * @param unused no meaning here
     */
    protected DialogAdapter(Container owner, boolean modal, int flags, boolean unused) {
        Window window = owner instanceof Window ? (Window)owner : (owner != null ? SwingUtilities.getWindowAncestor(owner) : null);
        dialog = new JDialog(window, modal ? JDialog.DEFAULT_MODALITY_TYPE : JDialog.ModalityType.MODELESS);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                editCancel(new EditEvent(DialogAdapter.this));
            }
        });
        dialog.getContentPane().add(clientPane, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        Array buttons = new Array();
        for (int code = OK; code <= HELP; code <<= 1) {
            if ((flags & code) != 0) {
                buttons.add(code);
            }
        }
        buttonPanel.setButtonPanel(buttons);
    }

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    public JPanel getClientPane() {
        return clientPane;
    }

    public Window getWindow() {
        return dialog;
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setResizable(boolean resizable) {
        dialog.setResizable(resizable);
    }

    public void setModal(boolean modal) {
        dialog.setModal(modal);
    }

    /** Shows the dialog; a modal one returns when it has been closed. */
    public void run() {
        Function f = unit.entry(entryOf.Public, "run()");
        if (dialog.getWidth() == 0) {
            dialog.pack();
            dialog.setLocationRelativeTo(dialog.getOwner());
        }
        dialog.setVisible(true);
        f.exit();
    }

    /** Ends the dialog's run: it is hidden, so a modal run() returns. */
    public void end() {
        dialog.setVisible(false);
    }

    /** Closes the window and frees its resources. */
    public void close() {
        dialog.dispose();
    }

    /** Clean up all of the windows and panels */
    public void cleanup() {
        Function f = unit.entry(entryOf.Public, "cleanup()");
        clientPane.removeAll();
        buttonPanel.removeAll();
        dialog.dispose();
        f.exit();
    }

    public void editOK(EditEvent e) {
        Function f = unit.entry(entryOf.Public, "editOK(EditEvent)");
        end();
        close();
        f.exit();
    }

    public void editCancel(EditEvent e) {
        Function f = unit.entry(entryOf.Public, "editCancel(EditEvent)");
        end();
        close();
        f.exit();
    }

    /** A dialog with a Help button overrides this to load its topic. */
    public void editHelp(EditEvent e) {
    }

    /**
     * The row of buttons at the bottom of the dialog.
     */
    public class ButtonPanel extends JPanel {

        ButtonPanel() {
            super(new FlowLayout(FlowLayout.RIGHT));
        }

        /**
         * Replaces the buttons: each element is a JButton, added as it is, or the code of a
         * standard button. Cancel reads "Close" when the list has no OK.
         */
        public void setButtonPanel(Array buttons) {
            removeAll();
            boolean hasOK = false;
            for (int i = 0; i < buttons.size(); i++) {
                hasOK |= Integer.valueOf(OK).equals(buttons.at(i));
            }
            for (int i = 0; i < buttons.size(); i++) {
                Object item = buttons.at(i);
                if (item instanceof JButton) {
                    add((JButton)item);
                } else {
                    add(standardButton(((Integer)item).intValue(), hasOK));
                }
            }
            revalidate();
        }

        private JButton standardButton(int code, boolean hasOK) {
            String key = code == OK ? "DialogAdapter.OK" : code == HELP ? "DialogAdapter.HELP" : hasOK ? "DialogAdapter.CANCEL" : "DialogAdapter.CLOSE";
            JButton button = new JButton(bundle.getString(key));
            button.setName(key);
            button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        EditEvent event = new EditEvent(DialogAdapter.this);
                        if (code == OK) {
                            editOK(event);
                        } else if (code == HELP) {
                            editHelp(event);
                        } else {
                            editCancel(event);
                        }
                    }
                });
            if (code == OK) {
                dialog.getRootPane().setDefaultButton(button);
            }
            return button;
        }
    }
}
