package candle.fw.model;

import com.objectspace.jgl.Array;

/**
 * A list of model objects, as the server returns it.
 */
public class PBasedList extends Array {
}
