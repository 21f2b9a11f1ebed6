/*
 * Lets the user pick a Bluetooth device from a list and opens an RFCOMM socket to it, which is
 * kept in the shared WaiterPadApplication.bluetoothSocket. onCreate calls initBluetooth, which
 * sets up the list and asks the system to turn Bluetooth on. The answer arrives in
 * onActivityResult, which merges bonded devices into the list and starts discovery. Each
 * ACTION_FOUND broadcast then reaches discoveryReceiver, which adds new devices. Tapping a row
 * runs connectToDevice on a worker thread, and after that single attempt the activity unregisters
 * its receiver and finishes.
 */
package com.ellavio.mpos.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.BTWrapperAdapter;
import com.ellavio.mpos.entities.BluetoothEntity;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityBluetoothWrapperBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class BluetoothWrapperActivity extends BaseActionbarActivity implements BTWrapperAdapter.BtWrapperI {

    private ActivityBluetoothWrapperBinding binding;
    private BluetoothAdapter bluetoothAdapter = null;
    private BTWrapperAdapter deviceAdapter = null;
    /**
     * Rows shown by the adapter; every entry is appended together with its BluetoothDevice in
     * foundDevices, so one index selects both.
     */
    private ArrayList<BluetoothEntity> devices = new ArrayList<>();
    private ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();
    private BluetoothDevice selectedDevice = null;
    /**
     * Set by the first tap so that further taps are ignored while a connection attempt is running.
     */
    boolean selectionInProgress = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4096 is the request code initBluetooth passes with the enable-Bluetooth intent; bonded
        // devices are merged only when the user enabled Bluetooth.
        if (requestCode == 4096) {
            if (resultCode == RESULT_OK) {

                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

                try {
                    if (pairedDevices.size() > 0) {
                        // Paired devices that are already listed only get their name refreshed
                        pairedLoop:
                        for (BluetoothDevice device : pairedDevices) {
                            for (BluetoothEntity dev : devices) {
                                if (dev.getAddress().equals(device.getAddress())) {
                                    dev.setName(device.getName());
                                    continue pairedLoop;
                                }
                            }
                            // A bonded device not yet listed is appended to both lists at the same
                            // position, keeping row indexes valid for connectToDevice.
                            foundDevices.add(device);
                            devices.add(new BluetoothEntity(device.getName(), device.getAddress()));

                            deviceAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Discovery starts whatever the request code or result, so ACTION_FOUND broadcasts begin
        // reaching discoveryReceiver.
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.applySelectedLanguage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.setFullScreen(this, false);
        super.onCreate(savedInstanceState);
        binding = ActivityBluetoothWrapperBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Content is drawn behind the system bars; applySystemBarMargins then moves the root view
        // clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), BluetoothWrapperActivity::applySystemBarMargins);

        setSupportActionBar(binding.toolbarLayout.getRoot());

        View parent = binding.toolbarLayout.toolbarContainer;
        parent.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background));

        binding.toolbarLayout.titleText.setText(LanguageManager.getInstance().getBluetoothDevicesTitle());

        parent.findViewById(R.id.toolbar_back_button).setVisibility(View.GONE);
        parent.findViewById(R.id.toolbar_action_button).setVisibility(View.GONE);



        getSupportActionBar().setHomeButtonEnabled(false);
        try {
            // initBluetooth returns -1 when there is no adapter and -2 when the enable request
            // cannot be launched. Either value, or any exception, finishes the activity before the
            // receiver is registered.
            int value = initBluetooth();

            if (value == -1) {
                finish();
                return;
            } else if (value == -2) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

        // This receiver is unregistered in unregisterAndFinish or in onDestroy.
        registerReceiver(discoveryReceiver, filter);
    }

    /**
     * Turns the system bar insets into top and bottom margins on the root. For example, a 24 px
     * status bar and a 48 px navigation bar give topMargin 24 and bottomMargin 48. Returning
     * CONSUMED keeps the insets from reaching child views.
     */
    private static WindowInsetsCompat applySystemBarMargins(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        params.topMargin = bars.top;

        params.bottomMargin = bars.bottom;

        v.setLayoutParams(params);

        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Used both at start-up and by the Refresh menu item, where the return value is ignored. The
     * devices and foundDevices lists are not cleared, so the new adapter wraps the existing rows.
     * Returns 0 once the enable request has been launched.
     */
    private int initBluetooth() {
        releaseResources();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            Utils.showToast(LanguageManager.getInstance().getBluetoothNotSupportedText());
            return -1;
        }

        // Any running scan is stopped here; onActivityResult starts a new one once the enable
        // request returns.
        if (bluetoothAdapter.isDiscovering())
            bluetoothAdapter.cancelDiscovery();

        deviceAdapter = new BTWrapperAdapter(devices, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        binding.deviceList.setLayoutManager(layoutManager);

        binding.deviceList.setAdapter(deviceAdapter);

        Intent btTurnOnIntent= new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        try {
            // The result comes back through onActivityResult with this same request code.
            startActivityForResult(btTurnOnIntent, 4096);
        } catch (Exception e) {
            return -2;
        }

        Utils.showToast(LanguageManager.getInstance().getTurnOnBluetoothText());
        return 0;
    }



    /**
     * Posted to the UI thread by connectToDevice when a connection attempt throws.
     */
    private Runnable discoveryRunnable = () -> {
        startDiscovery();
    };

    private void startDiscovery() {
        Utils.showToast(LanguageManager.getInstance().getSearchingDevicesText());
        bluetoothAdapter.startDiscovery();
    }

    /**
     * The null check means only the first call unregisters and finishes. Clearing the field also
     * stops onDestroy from unregistering the receiver a second time.
     */
    private void unregisterAndFinish() {
        if (discoveryReceiver != null) {
            unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
            finish();
        }
    }

    /**
     * Runs on the worker thread started by onDeviceSelected; selectedIndex indexes foundDevices,
     * which matches the adapter rows. connect() blocks until it succeeds or throws. On success the
     * socket stays in the application field; on any exception discovery is restarted, and the
     * socket is closed and set to null.
     */
    private void connectToDevice(int selectedIndex) {
        try {
            foundDevices.get(selectedIndex).getClass()
                    .getMethod("createInsecureRfcommSocket", new Class[] { int.class });
            String address = foundDevices.get(selectedIndex).getAddress();
            Log.e("address", "onBtSelect: " + address);
            bluetoothAdapter.getRemoteDevice(address);
            selectedDevice = bluetoothAdapter.getRemoteDevice(address);
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); // Standard SerialPortService ID
            // The socket is stored on the application so that it outlives this activity.
            WaiterPadApplication.bluetoothSocket = selectedDevice.createRfcommSocketToServiceRecord(uuid);
            WaiterPadApplication.bluetoothSocket.connect();
        } catch (Exception e) {
            try{

                e.printStackTrace();
            }finally{
                runOnUiThread(discoveryRunnable);
                try {
                    if (WaiterPadApplication.bluetoothSocket != null)
                        WaiterPadApplication.bluetoothSocket.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                WaiterPadApplication.bluetoothSocket = null;
            }
        }

        finally {
            // Runs after success and after failure alike, so every selection ends the activity.
            runOnUiThread(() -> {
                unregisterAndFinish();
            });
        }
    }

    /**
     * Callback from BTWrapperAdapter with the tapped row index. Discovery is cancelled so the
     * adapter is not scanning while the socket connects.
     */
    @Override
    public void onDeviceSelected(int index) {
        if (!selectionInProgress) {
            selectionInProgress = true;
            if (bluetoothAdapter == null)
                return;

            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }

            Utils.showToast(LanguageManager.getInstance().getConnectingToText() + " " + devices.get(index).getName());

            // A worker thread is used because connect() blocks and would stall the UI thread.
            new Thread(() -> connectToDevice(index)).start();
        }
    }

    /**
     * Closes and clears any shared socket, stops discovery and drops the old adapter before
     * initBluetooth builds a new one. Throwable is caught because finalize() is declared to throw
     * it.
     */
    private void releaseResources() {
        try {
            if (WaiterPadApplication.bluetoothSocket != null) {
                WaiterPadApplication.bluetoothSocket.close();
                WaiterPadApplication.bluetoothSocket = null;
            }

            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }

            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
                deviceAdapter = null;
            }

            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores a found device whose address is already listed, for example a bonded device added in
     * onActivityResult, so each address appears once. Otherwise the device is appended to both
     * lists and the adapter is refreshed.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                try {
                    for (BluetoothEntity bluetoothEntity : devices) {
                        if (bluetoothEntity.getAddress().equals(device.getAddress()))
                            return;
                    }

                    foundDevices.add(device);

                    devices.add(new BluetoothEntity(device.getName(), device.getAddress()));
                    deviceAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Refresh item uses id 1, which onOptionsItemSelected handles.
        menu.add(0, 1, 0, LanguageManager.getInstance().getRefreshText());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 reruns initBluetooth; this restarts the enable request and, through
        // onActivityResult, discovery.
        switch (item.getItemId()) {
            case 1:
                initBluetooth();
                break;
        }

        // Other items are passed to the base class.
        return item.getItemId() == 1 || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every dispatched touch resets the application's lock timer; onUserInteraction resets it
        // as well.
        WaiterPadApplication.getInstance().resetLockTimer();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        WaiterPadApplication.getInstance().resetLockTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        WaiterPadApplication.getInstance().setLastIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Stops discovery and unregisters the receiver unless unregisterAndFinish has already done
        // so and set the field to null.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (discoveryReceiver != null) {
            try {
                unregisterReceiver(discoveryReceiver);
            } catch (IllegalArgumentException e) {
                // onCreate may finish before the receiver is registered.
                e.printStackTrace();
            }
            discoveryReceiver = null;
        }
        super.onDestroy();
    }
}
