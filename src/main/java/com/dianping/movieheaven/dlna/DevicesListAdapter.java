/*
 * Adapts a list of UPnP devices for a ListView, showing each device's friendly name in the
 * platform's one-line list item.
 */
package com.dianping.movieheaven.dlna;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.cybergarage.upnp.Device;

public class DevicesListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Device> devices;

    public DevicesListAdapter(Context context, List<Device> devices) {
        this.context = context;
        // The list is kept by reference, so a caller that changes it must call
        // notifyDataSetChanged for the view to follow.
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Device getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is given; the root of simple_list_item_1 is a
            // TextView, which the cast below relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getFriendlyName());
        return convertView;
    }
}
