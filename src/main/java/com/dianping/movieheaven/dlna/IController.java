/*
 * Controls media playback on a UPnP Device. It can play or continue a URL, pause, stop and seek,
 * and it can set and read volume and mute. It also reads the playback position, transport state,
 * media duration and the device's volume range. Positions, states and mute values are exchanged as
 * strings, and volume is given as an int percentage.
 */
package com.dianping.movieheaven.dlna;

import org.cybergarage.upnp.Device;

public interface IController {

	public abstract boolean play(Device device, String url);

	public abstract boolean pause(Device device);

	public abstract boolean stop(Device device);

	public abstract String getPositionInfo(Device device);

	public abstract String getTransportState(Device device);

	public abstract boolean seek(Device device, String position);

	public abstract boolean goon(Device device, String url);
	
	public abstract int getVoice(Device device);
	
	public abstract boolean setVoice(Device device, int percentage);
	
	public abstract String getMute(Device device);
	
	public abstract boolean setMute(Device device, String mute);
	
	public abstract String getMediaDuration(Device device);
	
	public abstract int getMaxVolumeValue(Device device);
	
	public abstract int getMinVolumeValue(Device device);
}
