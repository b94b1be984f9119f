// Stand-in for CyberLink UPnP's control point (not served): there is no UPnP network here, so the search finds no device.
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;

public class ControlPoint {

    /**
     * The listener is dropped, so deviceAdded never fires; CyberLink keeps it.
     */
    public void addDeviceChangeListener(DeviceChangeListener listener) {
    }

    public boolean start() {
        return true;
    }
}
