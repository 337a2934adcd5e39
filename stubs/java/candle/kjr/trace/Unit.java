/*
 * Stand-in for the maker's runtime trace library: one traced class. Tracing
 * prints to stderr only when the system property "trace" is set: "error" traces
 * errors, anything else errors and detail.
 */
package candle.kjr.trace;

public class Unit {
    final String className;

    public Unit(String className, String packageName, String version) {
        this.className = className;
    }

    public Function entry(int kind, String signature) {
        return new Function(this, kind, signature);
    }

    static boolean isTracing(int traceClass) {
        String level = System.getProperty("trace");
        if (level == null) {
            return false;
        }
        return traceClass == classOf.Error || !level.equals("error");
    }
}
