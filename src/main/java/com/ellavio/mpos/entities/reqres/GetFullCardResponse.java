package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.PersonCard;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The cards (with their customers) whose number starts with the code asked for.
 */
public class GetFullCardResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("FullCard")
    private ArrayList<PersonCard> fullCard;

    public boolean isResult() {
        return result;
    }

    public ArrayList<PersonCard> getFullCard() {
        return fullCard != null ? fullCard : new ArrayList<>();
    }
}
