package candle.fw.model;

/**
 * A named group of objects: a managed system list or a group of historical collections.
 */
public class ObjectGroup extends PBasedModel {

    public ObjectGroup(String name, String type, String displayName) {
        super(name, type, displayName);
    }
}
