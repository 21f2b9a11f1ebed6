/*
 * Reply to a customer search: a success flag and the matching persons.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.Person;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The customers that match a search.
 */
public class FindPersonBaseResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("PersonList")
    private ArrayList<Person> personList;

    public boolean isResult() {
        return result;
    }

    /**
     * Never null: a missing PersonList yields a fresh empty list, so callers can iterate without
     * checking.
     */
    public List<Person> getPersonList() {
        return personList != null ? personList : new ArrayList<>();
    }
}
