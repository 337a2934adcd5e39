/*
 * Stand-in for the maker's runtime resource library: the applications' text
 * bundles, doc<appId>.properties on the class path, read by "doc<appId>:KEY".
 */
package candle.kjr.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class BundleManager {
    private static final Map<String, Properties> bundles = new HashMap<>();

    public static synchronized void loadApplicationBundle(String appId) throws IOException {
        String name = "doc" + appId;
        if (bundles.containsKey(name)) {
            return;
        }
        Properties texts = new Properties();
        try (InputStream in = BundleManager.class.getClassLoader().getResourceAsStream(name + ".properties")) {
            if (in != null) {
                texts.load(in);
            }
        }
        bundles.put(name, texts);
    }

    /** The text of "doc<appId>:KEY", or null when the bundle or key is absent. */
    public static synchronized String getString(String key) {
        int colon = key.indexOf(':');
        Properties texts = colon < 0 ? null : bundles.get(key.substring(0, colon));
        return texts == null ? null : texts.getProperty(key.substring(colon + 1));
    }
}
