/*
 * A centered dialog listing the UPnP devices held by the DLNAContainer singleton. Tapping a row
 * passes that Device to the SelectDeviceListener and closes the dialog. The container's change
 * callback is registered when the window attaches and cleared with null when it detaches. Each
 * change notification redraws the list on the main thread, because notifications may come from
 * other threads.
 */
package com.dianping.movieheaven.dlna;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dianping.movieheaven.R;

import java.util.List;

import org.cybergarage.upnp.Device;

public class DevicesListDialog extends Dialog {

    /**
     * Kept for showing toasts from the item click handler.
     */
    private Context mContext;

    private ListView mDevicesList;

    private SelectDeviceListener mListener;

    private List<Device> deviceList;

    private DevicesListAdapter mDevicesListAdapter;

    private DLNAContainer.DeviceChangeListener deviceChangeListener;

    /**
     * Bound to the main looper so posted runnables touch the adapter on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public interface SelectDeviceListener {
        void selected(Device d);
    }

    public DevicesListDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        setContentView(R.layout.dialog_devices_list);
        mContext = context;

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Size is set to wrap content, so the dialog shrinks to fit the list while staying
        // centered.
        this.onWindowAttributesChanged(wl);

        mDevicesList = (ListView) findViewById(R.id.devices_list);
        mDevicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, the dialog just closes. A null row shows a toast and
                // returns before dismiss, so the dialog stays open.
                if (mListener != null) {
                    Device device = (Device) parent.getItemAtPosition(position);
                    if (device == null) {
                        Toast.makeText(mContext, "DLNA连接异常!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mListener.selected(device);
                }
                DevicesListDialog.this.dismiss();
            }
        });
        // The adapter is built over the list returned here. Change callbacks only call
        // notifyDataSetChanged and never fetch the list again.
        deviceList = DLNAContainer.getInstance().getDevices();

        mDevicesListAdapter = new DevicesListAdapter(mContext, deviceList);
        mDevicesList.setAdapter(mDevicesListAdapter);

        // Device updates may arrive off the main thread; refresh the list on the UI thread
        deviceChangeListener = new DLNAContainer.DeviceChangeListener() {
            @Override
            public void onDeviceChange(Device device) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mDevicesListAdapter.notifyDataSetChanged();
                    }
                };
                // Runs the refresh inline when already on the main thread, and posts it otherwise.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run();
                } else {
                    handler.post(runnable);
                }
            }
        };


    }

    public void setSelectDeviceListener(SelectDeviceListener selectDeviceListener) {
        mListener = selectDeviceListener;
    }

    // Listen to device changes only while shown, so the app-wide container does not hold a dismissed dialog
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DLNAContainer.getInstance().setDeviceChangeListener(deviceChangeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes the callback from the container once the dialog leaves the screen.
        DLNAContainer.getInstance().setDeviceChangeListener(null);
    }
}
