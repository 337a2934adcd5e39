package candle.fw.util;

import candle.kjr.util.Affinity;

/**
 * Affinities that the client knows by heart.
 */
public class AffinityHelper {

    /** The affinity of the monitoring servers: their product code, EM. */
    public static Affinity getCMSAffinity() {
        return new Affinity("EM");
    }
}
