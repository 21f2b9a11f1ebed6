/*
 * Holds one room and its tables. The id and name are fixed when the room is built, while the table
 * list can be changed in place or replaced whole.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A room (page) of the sales zone with its tables.
 */
public class DashboardRoomEntity implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Tables")
    private ArrayList<SectionTable> tables = new ArrayList<>();

    public DashboardRoomEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SectionTable> getTables() {
        return tables;
    }

    /**
     * Replaces the list reference, so lists returned earlier by getTables no longer belong to the
     * room.
     */
    public void setTables(ArrayList<SectionTable> tables) {
        this.tables = tables;
    }
}
