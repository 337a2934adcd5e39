/*
 * Stand-in for the Affinity class of the maker's runtime library: which application
 * and which products (systems) an object belongs to. Its plain form is "APPID" or
 * "APPID:SYS1,SYS2"; without an APPID the first system names the application, so a
 * product code alone such as "OS" is an affinity whose application id is that code.
 */
package candle.kjr.util;

public class Affinity {
    private final String applicationId;
    private final String[] systems;

    public Affinity(String affinity) {
        int colon = affinity.indexOf(':');
        systems = affinity.substring(colon + 1).trim().split("\\s*,\\s*");
        applicationId = colon < 0 ? systems[0] : affinity.substring(0, colon).trim();
    }

    public String getApplicationId() {
        return applicationId;
    }

    /** The products this affinity covers, as an affinity string. */
    public String systems() {
        return String.join(",", systems);
    }

    public String toString() {
        return systems.length == 1 && systems[0].equals(applicationId) ? applicationId : applicationId + ":" + systems();
    }
}
