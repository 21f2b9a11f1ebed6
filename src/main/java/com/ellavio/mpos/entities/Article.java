/*
 * Maps an article record by Gson field names and can be carried as Serializable; quantity,
 * description and modifiers can be changed after parsing.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An article of the shop as the back office finds it (by barcode) or as a voucher grants it.
 */
public class Article implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Number")
    private String number;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("Barcode")
    private String barcode;
    @SerializedName("UnitPrice")
    private double unitPrice;
    /**
     * Field initializers give 1 and true when the JSON leaves these fields out, because Gson
     * builds the object through the default constructor.
     */
    @SerializedName("Quantity")
    private int quantity = 1;
    @SerializedName("InActivePeriod")
    private boolean inActivePeriod = true;
    /**
     * A Boolean, so a missing value stays null and differs from false; callers of
     * isAllowCustomPrice must handle null before unboxing.
     */
    @SerializedName("AllowCustomPrice")
    private Boolean allowCustomPrice;
    @SerializedName("Modifiers")
    private ArrayList<ArticleModifier> modifiers;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        // Falls back to the name when no description is set, so setting the description to null
        // brings the name back.
        return description != null ? description : name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isInActivePeriod() {
        return inActivePeriod;
    }

    public Boolean isAllowCustomPrice() {
        return allowCustomPrice;
    }

    public ArrayList<ArticleModifier> getModifiers() {
        // Returns a new empty list when none were sent; items added to that list are not kept on
        // the article.
        return modifiers != null ? modifiers : new ArrayList<>();
    }

    /**
     * Raw list type; the getter reads its elements as ArticleModifier.
     */
    public void setModifiers(ArrayList modifiers) {
        this.modifiers = modifiers;
    }
}
