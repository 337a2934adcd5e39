package candle.fw.resources;

import candle.kjr.resource.Bundle;

/**
 * The client's texts (KfwBundle.properties) and panel definitions (panels/).
 */
public class KfwBundle {
    private static final Bundle bundle = new Bundle("candle/fw/resources", "candle.fw.resources.KfwBundle");

    public static Bundle getBundle() {
        return bundle;
    }
}
