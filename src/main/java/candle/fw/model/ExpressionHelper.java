package candle.fw.model;

import candle.fw.util.ExpressionDefinition;
import candle.fw.util.ExpressionList;
import candle.fw.util.ExpressionPredicate;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.util.Enumeration;

/**
 * Turns expression definitions into the form that requests carry, and back. That form is an
 * Array with one PropertySet per predicate: -17016 function, -17017 attribute, -17018 operator,
 * -17019 value, -17015 connector and -17013 the index (Integer) of the predicate's list.
 */
public class ExpressionHelper {

    /** The request form of definition; the form is the same for every flag. */
    public static Sequence createExpressionSet(ExpressionDefinition definition, boolean flag1, boolean flag2) {
        Array set = new Array();
        int list = 0;
        for (Enumeration lists = definition.elements(); lists.hasMoreElements(); list++) {
            for (Enumeration e = ((ExpressionList) lists.nextElement()).elements(); e.hasMoreElements();) {
                ExpressionPredicate predicate = (ExpressionPredicate) e.nextElement();
                PropertySet properties = new PropertySet();
                properties.putProperty("-17016", predicate.function());
                properties.putProperty("-17017", predicate.attribute());
                properties.putProperty("-17018", predicate.visualOperator());
                properties.putProperty("-17019", predicate.value());
                properties.putProperty("-17015", predicate.connector());
                properties.putProperty("-17013", Integer.valueOf(list));
                set.add(properties);
            }
        }
        return set;
    }

    /** The ExpressionLists of a request form, in order. */
    public static Array decomposeFormula(Sequence set, boolean flag) {
        Array lists = new Array();
        for (int i = 0; i < set.size(); i++) {
            PBased properties = (PBased) set.at(i);
            int list = ((Integer) properties.getProperty("-17013")).intValue();
            while (lists.size() <= list) {
                lists.add(new ExpressionList());
            }
            ((ExpressionList) lists.at(list)).addPredicate(new ExpressionPredicate((String) properties.getProperty("-17016"),
                (String) properties.getProperty("-17017"), (String) properties.getProperty("-17018"),
                (String) properties.getProperty("-17019"), (String) properties.getProperty("-17015")));
        }
        return lists;
    }
}
