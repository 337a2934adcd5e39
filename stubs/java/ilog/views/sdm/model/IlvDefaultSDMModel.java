/*
 * Plain stand-in for the diagram renderer: a model holding the nodes put into it, each under
 * an ID that is unique within the model.
 */
package ilog.views.sdm.model;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class IlvDefaultSDMModel {
    private final Vector objects = new Vector();
    private final HashSet ids = new HashSet();

    /** baseID itself when it is free, else baseID followed by the first free number from 2. */
    public String allocID(String baseID) {
        String id = baseID;
        for (int i = 2; ids.contains(id); i++) {
            id = baseID + i;
        }
        return id;
    }

    public void addObject(IlvSDMNode node, String baseID) {
        node.id = allocID(baseID);
        ids.add(node.id);
        objects.add(node);
    }

    public List getObjects() {
        return objects;
    }
}
