package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A menu of the point of sale with its buttons, as the back office sends it.
 */
public class Menu {
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Buttons")
    private ArrayList<MenuButton> buttons;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MenuButton> getButtons() {
        return buttons != null ? buttons : new ArrayList<>();
    }
}
