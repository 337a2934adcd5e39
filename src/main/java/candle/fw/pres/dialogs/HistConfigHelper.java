package candle.fw.pres.dialogs;

import candle.fw.model.PBased;

import java.util.Hashtable;

/**
 * Helps the historical collection configuration panels.
 */
public class HistConfigHelper {

    /**
     * The collection's display name ("-1022", else its name "-1020"), never null. A collection
     * of another product than prodName is told apart by its product ("-1077") appended in
     * parentheses; appToProd, when given, maps the product code to the product's name.
     */
    public static String getDisplayName(PBased tableState, String prodName, Hashtable appToProd) {
        String name = (String) tableState.getProperty("-1022", tableState.getProperty("-1020", ""));
        String code = (String) tableState.getProperty("-1077");
        if (code == null || code.equals(prodName)) {
            return name;
        }
        Object product = (appToProd == null) ? null : appToProd.get(code);
        if (product == null) {
            product = code;
        }
        return product.equals(prodName) ? name : name + " (" + product + ")";
    }
}
