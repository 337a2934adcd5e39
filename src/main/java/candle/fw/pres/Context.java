package candle.fw.pres;

import candle.fw.model.PropertySet;

/**
 * The properties a presentation object is opened with.
 */
public class Context extends PropertySet {
}
