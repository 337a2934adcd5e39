package candle.fw.model;

/**
 * One request to the server: type, action, context, name, constraints and the object
 * to save. execute() hands it to the server and returns the answer.
 */
public class PBasedRequest {
    private final String type;
    private final int action;
    private final String context;
    private final String name;
    private final PropertySet constraints = new PropertySet();
    private Object object;

    PBasedRequest(String type, int action, String context, String name) {
        this.type = type;
        this.action = action;
        this.context = context;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public int getAction() {
        return action;
    }

    public String getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public void putConstraint(String key, Object value) {
        constraints.putProperty(key, value);
    }

    public Object getConstraint(String key) {
        return constraints.getProperty(key);
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /** Sends the request; the answer is a PBasedTable, PropertySet, PBasedModel, Array or null. */
    public Object execute() throws Exception {
        return server.Server.execute(this);
    }

    public void cleanup() {
        object = null;
        for (java.util.Enumeration e = constraints.propertyNames(); e.hasMoreElements();) {
            constraints.removeProperty((String) e.nextElement());
        }
    }
}
