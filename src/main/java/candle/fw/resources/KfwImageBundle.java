/*
 * Holds one Bundle, created at class load and shared by every caller of getBundle.
 */
package candle.fw.resources;

import candle.kjr.resource.Bundle;

/**
 * The client's images (images/).
 */
public class KfwImageBundle {
    private static final Bundle bundle = new Bundle("candle/fw/resources", null);

    public static Bundle getBundle() {
        return bundle;
    }
}
