package com.ellavio.mpos.activities;

/**
 * Takes the colour (a colour resource id) chosen in TableStatusColorPickerDialog for a status.
 */
public interface TableStatusColorView {
    void setAvailableColor(int colorResId);

    void setOccupiedColor(int colorResId);

    void setConflictColor(int colorResId);

    void setBillRequestColor(int colorResId);

    void onColorPickerCancelled();
}
