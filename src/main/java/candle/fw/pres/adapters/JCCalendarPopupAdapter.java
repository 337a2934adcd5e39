/*
 * A read-only text field shows the date, and an arrow button opens a popup holding a date spinner.
 * Each spinner change goes through setValue, which cuts the seconds, rewrites the field and pushes
 * the value back into the spinner only when they differ.
 */
package candle.fw.pres.adapters;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A date and time field with a popup to pick them. The value is kept to the minute, the
 * precision the field shows; the popup's listeners hear when it closes with the new value set.
 */
public class JCCalendarPopupAdapter extends JPanel {
    private final JTextField field = new JTextField(14);
    private final SpinnerDateModel spinnerModel = new SpinnerDateModel();
    private final JPopupMenu popup = new JPopupMenu();
    private Date value;

    public JCCalendarPopupAdapter() {
        super(new BorderLayout());
        BasicArrowButton button = new BasicArrowButton(SwingConstants.SOUTH);
        // The field only shows the value; it changes only through setValue, called directly or by
        // the spinner.
        field.setEditable(false);
        popup.add(new JSpinner(spinnerModel));
        spinnerModel.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    setValue(spinnerModel.getDate());
                }
            });
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A y of the panel's height opens the popup just below the field, at its left
                    // edge.
                    popup.show(JCCalendarPopupAdapter.this, 0, getHeight());
                }
            });
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public void setValue(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        value = calendar.getTime();
        field.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(value));
        // This check ends the feedback loop: setting the spinner fires stateChanged, which calls
        // setValue again. For example, 10:15:42 becomes 10:15:00 and is set on the spinner; the
        // second call then finds them equal and stops.
        if (!value.equals(spinnerModel.getDate())) {
            spinnerModel.setValue(value);
        }
    }

    /**
     * Null until setValue is first called.
     */
    public Date getValue() {
        return value;
    }

    public void addPopupMenuListener(PopupMenuListener listener) {
        popup.addPopupMenuListener(listener);
    }

    public void removePopupMenuListener(PopupMenuListener listener) {
        popup.removePopupMenuListener(listener);
    }
}
