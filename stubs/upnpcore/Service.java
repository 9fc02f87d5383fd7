/*
 * Replacement for the UPnP library's service (not served by any registry): type, id, control
 * address and the actions its SCPD lists; getAction gives null for an action not listed.
 */
package upnpcore;

import java.util.HashSet;
import java.util.Set;

public class Service {
    final String type;
    final String id;
    final String controlUrl;
    final Set<String> actions = new HashSet<>();

    Service(String type, String id, String controlUrl) {
        this.type = type;
        this.id = id;
        this.controlUrl = controlUrl;
    }

    public Action getAction(String actionName) {
        return actions.contains(actionName) ? new Action(this, actionName) : null;
    }
}
