/*
 * Drives a UPnP media renderer through its AVTransport and RenderingControl services. Each
 * operation looks up the named action with action(), which fills InstanceID 0 and, for
 * RenderingControl, Channel Master. send() then adds name and value pairs, posts the action and
 * returns whether that succeeded. query() posts it and reads one output argument, or gives null on
 * failure. play() chains SetAVTransportURI and Play, so Play is sent only when the URI was
 * accepted.
 */
package com.dianping.movieheaven.dlna;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

/**
 * 通过 UPnP 的 AVTransport 和 RenderingControl 服务控制投屏设备
 */
public class MultiPointController implements IController {

    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";

    // 取得动作并填好公共参数 InstanceID (音量类再加 Channel)
    private Action action(Device device, String serviceType, String name) {
        Service service = device.getService(serviceType);
        // A device without the service, or a service without the action, gives null, which send()
        // turns into false and query() into null.
        Action action = service == null ? null : service.getAction(name);
        if (action != null) {
            action.setArgumentValue("InstanceID", "0");
            if (RC.equals(serviceType)) {
                action.setArgumentValue("Channel", "Master");
            }
        }
        return action;
    }

    // args 为成对的参数名和值
    private boolean send(Device device, String serviceType, String name, String... args) {
        Action action = action(device, serviceType, name);
        if (action == null) {
            return false;
        }
        // Reads the arguments two at a time: ("Unit", "REL_TIME", "Target", "00:01:00") sets Unit
        // and Target; an odd count throws on the last name.
        for (int i = 0; i < args.length; i += 2) {
            action.setArgumentValue(args[i], args[i + 1]);
        }
        return action.postControlAction();
    }

    private String query(Device device, String serviceType, String name, String result) {
        Action action = action(device, serviceType, name);
        return action != null && action.postControlAction() ? action.getArgumentValue(result) : null;
    }

    @Override
    public boolean play(Device device, String url) {
        // CurrentURIMetaData is sent empty, and && short-circuits so Play is not sent when setting
        // the URI fails.
        return send(device, AVT, "SetAVTransportURI", "CurrentURI", url, "CurrentURIMetaData", "")
                && goon(device, url);
    }

    @Override
    public boolean pause(Device device) {
        return send(device, AVT, "Pause");
    }

    @Override
    public boolean stop(Device device) {
        return send(device, AVT, "Stop");
    }

    @Override
    public String getPositionInfo(Device device) {
        return query(device, AVT, "GetPositionInfo", "RelTime");
    }

    @Override
    public String getTransportState(Device device) {
        return query(device, AVT, "GetTransportInfo", "CurrentTransportState");
    }

    @Override
    public boolean seek(Device device, String position) {
        // REL_TIME seeks within the current track, with Target as a time string such as
        // "01:02:05".
        return send(device, AVT, "Seek", "Unit", "REL_TIME", "Target", position);
    }

    @Override
    public boolean goon(Device device, String url) {
        // Play at speed 1 starts the URI already set on the device.
        return send(device, AVT, "Play", "Speed", "1");
    }

    @Override
    public int getVoice(Device device) {
        String volume = query(device, RC, "GetVolume", "CurrentVolume");
        // -1 stands for a failed query; a reply that is not an integer throws
        // NumberFormatException.
        return volume == null ? -1 : Integer.parseInt(volume);
    }

    @Override
    public boolean setVoice(Device device, int percentage) {
        return send(device, RC, "SetVolume", "DesiredVolume", String.valueOf(percentage));
    }

    @Override
    public String getMute(Device device) {
        return query(device, RC, "GetMute", "CurrentMute");
    }

    @Override
    public boolean setMute(Device device, String mute) {
        return send(device, RC, "SetMute", "DesiredMute", mute);
    }

    @Override
    public String getMediaDuration(Device device) {
        return query(device, AVT, "GetMediaInfo", "MediaDuration");
    }

    // 音量按常见的 0-100 范围
    @Override
    public int getMaxVolumeValue(Device device) {
        return 100;
    }

    @Override
    public int getMinVolumeValue(Device device) {
        return 0;
    }
}
