package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One modifier an article can be ordered with (extra cheese, no ham ...), with its extra price.
 */
public class ArticleModifier implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("UnitPrice")
    private double unitPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getUnitPrice() {
        return unitPrice;
    }
}
