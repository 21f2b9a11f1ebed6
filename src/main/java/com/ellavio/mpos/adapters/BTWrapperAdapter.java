/*
 * Shows each BluetoothEntity as a two-line row of name and address, using the platform's simple
 * list item layout. A tap on a row is reported to a BtWrapperI by that row's index in the devices
 * list.
 */
package com.ellavio.mpos.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.BluetoothEntity;

import java.util.ArrayList;

/** The Bluetooth device list: name and address per row; a tap tells the listener the row. */
public class BTWrapperAdapter extends RecyclerView.Adapter<BTWrapperAdapter.DeviceViewHolder> {

    /**
     * Receives the index in the devices list of the row that was tapped.
     */
    public interface BtWrapperI {
        void onDeviceSelected(int index);
    }

    private final ArrayList<BluetoothEntity> devices;
    private final BtWrapperI listener;

    public BTWrapperAdapter(ArrayList<BluetoothEntity> devices, BtWrapperI listener) {
        this.devices = devices;
        this.listener = listener;
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        DeviceViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which is what makes the cast work.
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new DeviceViewHolder((TextView) row);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        BluetoothEntity device = devices.get(position);
        holder.text.setText(device.getName() + "\n" + device.getAddress());
        // The position is read at tap time rather than captured at bind time, so it stays right
        // after rows move. RecyclerView returns NO_POSITION (-1) for a row that is being removed.
        holder.text.setOnClickListener(v -> listener.onDeviceSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
