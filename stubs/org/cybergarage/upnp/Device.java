// Stand-in for CyberLink UPnP's device (not served): there is no UPnP network here, so the search never makes one.
package org.cybergarage.upnp;

public class Device {

    private final String deviceType;
    private final String friendlyName;

    public Device(String deviceType, String friendlyName) {
        this.deviceType = deviceType;
        this.friendlyName = friendlyName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Never null here, unlike CyberLink.
     */
    public Service getService(String serviceType) {
        return new Service();
    }
}
