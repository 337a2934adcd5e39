package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Hashtable;

/**
 * Managed systems and managed system lists, from the server, with a cache of earlier answers.
 */
public class ManagedSystemListHelper {
    private static final Hashtable cache = new Hashtable();

    /**
     * kind "-16600": the agents ("-1043") and managed system lists ("NODELIST") of the products
     * that scope (a product code or an affinity) covers; kind "-16601": the monitoring servers
     * ("-1043") in scope. Each item is a PropertySet with -1020 name and -1032 product.
     * With useCache an earlier answer for the same kind and scope is returned.
     */
    public static PBased GetManagedSystemLists(String kind, String scope, boolean useCache) {
        String key = kind + "/" + scope;
        PBased result = useCache ? (PBased) cache.get(key) : null;
        if (result == null) {
            result = (PBased) RequestFactory.ask("MANAGED_SYSTEM", kind, scope);
            cache.put(key, result);
        }
        return result;
    }

    public static PBased GetManagedSystemLists(String kind, String scope) {
        return GetManagedSystemLists(kind, scope, false);
    }

    /** Whether name is a managed system list; the names of all lists are cached. */
    public static boolean IsSystemMSL(String name) {
        Array lists = (Array) cache.get("NAMES");
        if (lists == null) {
            lists = (Array) RequestFactory.ask("MANAGED_SYSTEM_LIST", "", "");
            cache.put("NAMES", lists);
        }
        for (int i = 0; i < lists.size(); i++) {
            if (((PBased) lists.at(i)).getProperty("-1020").equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the cached answers, so that the next calls ask the server. */
    public static void initializeCache() {
        cache.clear();
    }
}
