/*
 * Keeps the list of media renderers found on the local network. The singleton starts a UPnP
 * ControlPoint on a background thread, and its add and remove callbacks are posted to the main
 * thread, where the list is updated and the single listener is told. The selected device is stored
 * with a plain getter and setter.
 */
package com.dianping.movieheaven.dlna;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;

/**
 * 局域网内找到的投屏设备
 */
public class DLNAContainer {

    private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private static DLNAContainer instance;

    /**
     * Changed only on the main thread inside change. getDevices returns this list itself, not a
     * copy.
     */
    private final List<Device> devices = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is held: setting a new one replaces the old, and null stops notifications.
     */
    private DeviceChangeListener listener;
    private Device selectedDevice;

    public interface DeviceChangeListener {
        void onDeviceChange(Device device);
    }

    private DLNAContainer() {
        final ControlPoint controlPoint = new ControlPoint();
        controlPoint.addDeviceChangeListener(new org.cybergarage.upnp.device.DeviceChangeListener() {
            @Override
            public void deviceAdded(Device device) {
                change(device, true);
            }

            @Override
            public void deviceRemoved(Device device) {
                change(device, false);
            }
        });
        // start() runs on its own thread, so the constructor and getInstance return without
        // waiting for discovery.
        new Thread() {
            @Override
            public void run() {
                controlPoint.start();
            }
        }.start();
    }

    public static synchronized DLNAContainer getInstance() {
        if (instance == null) {
            instance = new DLNAContainer();
        }
        return instance;
    }

    // 设备变化来自搜索线程,在主线程更新列表
    private void change(final Device device, final boolean added) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An added device counts only if its type is the MediaRenderer:1 URN and it is not
                // already listed, and the && chain reaches add only then. A removal counts only if
                // the device was in the list. Example: a repeat announcement of a listed renderer
                // gives changed false and no callback.
                boolean changed = added
                        ? MEDIA_RENDERER.equals(device.getDeviceType()) && !devices.contains(device) && devices.add(device)
                        : devices.remove(device);
                // The listener gets the device that changed, but not whether it was added or
                // removed.
                if (changed && listener != null) {
                    listener.onDeviceChange(device);
                }
            }
        });
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        this.listener = listener;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device selectedDevice) {
        this.selectedDevice = selectedDevice;
    }
}
