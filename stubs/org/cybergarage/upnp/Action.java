// Stand-in for CyberLink UPnP's control action (not served): there is no UPnP network here, so no action reaches a device and none answers.
package org.cybergarage.upnp;

public class Action {

    public void setArgumentValue(String name, String value) {
    }

    public String getArgumentValue(String name) {
        return null;
    }

    public boolean postControlAction() {
        // Always false: nothing is sent, unlike CyberLink, which posts the control request to the
        // device.
        return false;
    }
}
