package candle.fw.model;

import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

/**
 * Situations from the server, and the affinities of their distributions.
 */
public class SituationHelper {

    /** The situation name as a model (a copy: changes stay local until saved), or null. */
    public static PBasedModel GetSituationDefinition(String name, PropertySet context) {
        return (PBasedModel) RequestFactory.ask("SITUATION", (String) context.getProperty("-1020"), name);
    }

    /**
     * The affinity that covers the products of the distribution's managed systems and lists
     * (names, or models with -1020), with the application id of affinity.
     */
    public static Affinity CalculateDistributionAffinity(String affinity, Array distribution) throws Exception {
        PBasedRequest request = RequestFactory.makeRequest("AFFINITY", 0, affinity, "");
        request.putConstraint("-17005", distribution);
        return new Affinity((String) request.execute());
    }

    /** The affinity of the situation's distribution (-17005), or its own (-1032) if that fails. */
    public static Affinity CalculateSituationAffinity(PBasedModel situation) {
        String affinity = (String) situation.getProperty("-1032");
        try {
            return CalculateDistributionAffinity(affinity, (Array) situation.getProperty("-17005"));
        } catch (Exception e) {
            return new Affinity(affinity);
        }
    }
}
