package candle.fw.pres;

import java.util.EventObject;

/**
 * The event of a dialog's standard button: its source is the dialog.
 */
public class EditEvent extends EventObject {

    public EditEvent(Object source) {
        super(source);
    }
}
