/*
 * Stand-in for the maker's runtime trace library: the trace scope of one call.
 */
package candle.kjr.trace;

public class Function {
    private final String name;
    private final boolean traced;

    Function(Unit unit, int kind, String signature) {
        name = unit.className + "." + signature;
        traced = kind != entryOf.NoTrace && Unit.isTracing(classOf.Detail);
        if (traced) {
            System.err.println("> " + name);
        }
    }

    public boolean isTracing(int traceClass) {
        return Unit.isTracing(traceClass);
    }

    public void print(String text) {
        if (Unit.isTracing(classOf.Error)) {
            System.err.println("  " + name + ": " + text);
        }
    }

    public void print(Throwable e, boolean stack) {
        if (Unit.isTracing(classOf.Error)) {
            System.err.println("  " + name + ": " + e);
            if (stack) {
                e.printStackTrace();
            }
        }
    }

    public void exit() {
        if (traced) {
            System.err.println("< " + name);
        }
    }

    public Object exitFunction(Object result) {
        exit();
        return result;
    }

    public boolean exitFunction(boolean result) {
        exit();
        return result;
    }
}
