package candle.fw.model;

import com.objectspace.jgl.Array;

/**
 * The signed-in user, whose name and permissions come from the server.
 */
public class UserManager {

    /**
     * A user and the roles (permissions) it holds, in levels separated by "/".
     */
    public static class User {
        private final Array permissions;

        User(Array permissions) {
            this.permissions = permissions;
        }

        /** Whether a held permission matches role level by level; '*' on either side matches any one level. */
        public boolean isPermitted(String role) {
            String[] wanted = role.split("/");
            for (int i = 0; i < permissions.size(); i++) {
                String[] held = ((String) permissions.at(i)).split("/");
                boolean match = held.length == wanted.length;
                for (int level = 0; match && level < held.length; level++) {
                    match = held[level].equals(wanted[level]) || held[level].equals("*") || wanted[level].equals("*");
                }
                if (match) {
                    return true;
                }
            }
            return false;
        }
    }

    public static User getCurrentUser() {
        PBased user = (PBased) RequestFactory.ask("USER", "", "");
        return new User((Array) user.getProperty("PERMISSIONS"));
    }
}
