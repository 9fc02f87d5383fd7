/*
 * Replacement for the UPnP library's service (not served by any registry): type, id, control
 * address and the actions its SCPD lists. c = the action of that name, or null.
 */
package a8;

import java.util.HashSet;
import java.util.Set;

public class g_2 {
    final String type;
    final String id;
    final String controlUrl;
    final Set<String> actions = new HashSet<>();

    g_2(String type, String id, String controlUrl) {
        this.type = type;
        this.id = id;
        this.controlUrl = controlUrl;
    }

    public a_2 c(String actionName) {
        return actions.contains(actionName) ? new a_2(this, actionName) : null;
    }
}
