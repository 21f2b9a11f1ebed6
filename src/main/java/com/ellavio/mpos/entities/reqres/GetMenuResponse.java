/*
 * Reply that lists the point of sale's menus, with a success flag and an error code.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.Menu;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The menus of the point of sale with their buttons.
 */
public class GetMenuResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("Menus")
    private ArrayList<Menu> menus;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Substitutes a new empty list when Menus is absent, so callers never get null; anything added
     * to that stand-alone list is not kept in the response.
     */
    public ArrayList<Menu> getMenus() {
        return menus != null ? menus : new ArrayList<>();
    }
}
