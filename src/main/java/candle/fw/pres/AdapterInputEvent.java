package candle.fw.pres;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * A user's request to an adapter, carrying the input event that made it.
 */
public class AdapterInputEvent extends EventObject {

    private final MouseEvent event;

    public AdapterInputEvent(Object adapter, MouseEvent event) {
        super(adapter);
        this.event = event;
    }

    public MouseEvent getInputEvent() {
        return event;
    }
}
