// Stand-in for CyberLink UPnP's service (not served).
package org.cybergarage.upnp;

public class Service {

    public Action getAction(String actionName) {
        // Never null here, unlike CyberLink for an unknown action.
        return new Action();
    }
}
