/*
 * Stand-in for the maker's panel builder: a modal dialog that hosts a built
 * panel with OK and Cancel. It hands the data to the handler before showing; OK
 * asks the handler for its data (getData), Cancel hands the data back again.
 */
package candle.kjr.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CPanelDialog extends JDialog {
    private final CPanel panel;
    private final Object data;
    private boolean ok;

    public CPanelDialog(Frame owner, String title, CPanel panel, Object data) {
        super(owner, title, true);
        this.panel = panel;
        this.data = data;
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(e -> finish(true));
        cancelButton.addActionListener(e -> finish(false));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                finish(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /** Shows the dialog; true when it was closed with OK. */
    public boolean run() {
        panel.getClassHandler().setData(data);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return ok;
    }

    private void finish(boolean ok) {
        this.ok = ok;
        if (ok) {
            if (panel.getClassHandler() instanceof CPanelBaseHandler) {
                ((CPanelBaseHandler) panel.getClassHandler()).getData();
            }
        } else {
            panel.getClassHandler().setData(data);
        }
        dispose();
    }
}
