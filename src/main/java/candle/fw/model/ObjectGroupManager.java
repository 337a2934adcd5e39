package candle.fw.model;

/**
 * Looks up object groups on the server.
 */
public class ObjectGroupManager {

    /** The object groups of groupType (ObjectGroups) that hold the object name of objectType. */
    public static PBasedList getObjectGroupsForObject(String name, String objectType, String groupType) {
        try {
            PBasedRequest request = RequestFactory.makeRequest("OBJECT_GROUP", 0, groupType, name);
            request.putConstraint("-1021", objectType);
            return (PBasedList) request.execute();
        } catch (Exception e) {
            throw new candle.fw.util.FailedOperationException("OBJECT_GROUP " + name + ": " + e);
        }
    }
}
