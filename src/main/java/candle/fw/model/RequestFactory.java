package candle.fw.model;

import candle.fw.util.FailedOperationException;

/**
 * Makes the requests that carry all data from and to the server.
 */
public class RequestFactory {

    /**
     * A request of a type (e.g. ANALYTICS, SITUATION; the server's main class lists them),
     * an action (0 get, 1 save, 2 delete), a context and the name of its object.
     */
    public static PBasedRequest makeRequest(String type, int action, String context, String name) throws Exception {
        return new PBasedRequest(type, action, context, name);
    }

    /** The answer to a get request, with a failure as an unchecked exception. */
    static Object ask(String type, String context, String name) {
        try {
            return makeRequest(type, 0, context, name).execute();
        } catch (Exception e) {
            throw new FailedOperationException(type + " " + name + ": " + e);
        }
    }
}
