package candle.fw.model;

/**
 * Looks up object groups on the server.
 */
public class ObjectGroupManager {

    /** The object groups of groupType (ObjectGroups) that hold the object name of objectType. */
    public static PBasedList getObjectGroupsForObject(String name, String objectType, String groupType) {
        return (PBasedList) RequestFactory.ask("OBJECT_GROUP", groupType, name);
    }
}
