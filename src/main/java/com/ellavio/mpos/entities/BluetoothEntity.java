package com.ellavio.mpos.entities;

/** A Bluetooth device as the device list shows it. */
public class BluetoothEntity {
    private String name;
    private final String address;

    public BluetoothEntity(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }
}
