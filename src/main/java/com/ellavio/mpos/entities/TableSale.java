package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One line of an order: an article with its quantity, price, modifiers, discount and kitchen note.
 * A line without id is not sent yet; the back office gives the id when it stores the line.
 */
public class TableSale implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("ArticleId")
    private String articleId;
    @SerializedName("Description")
    private String description;
    @SerializedName("Quantity")
    private int quantity;
    @SerializedName("UnitPrice")
    private double unitPrice;
    @SerializedName("CustomPrice")
    private Double customPrice;
    @SerializedName("Discount")
    private double discount;
    @SerializedName("KitchenNote")
    private String kitchenNote;
    @SerializedName("Modifiers")
    private ArrayList<ArticleModifier> modifiers = new ArrayList<>();
    @SerializedName("EmployeeId")
    private String employeeId;

    public TableSale(String articleId, String description, int quantity, double unitPrice, ArrayList<ArticleModifier> modifiers) {
        this.articleId = articleId;
        this.description = description;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        setModifiers(modifiers);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSent() {
        return id != null;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getDescription() {
        return description;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public Double getCustomPrice() {
        return customPrice;
    }

    public void setCustomPrice(double customPrice) {
        this.customPrice = customPrice;
    }

    /** The price of one: the custom price when set, else the unit price, plus the modifiers' prices. */
    public double getPrice() {
        double price = customPrice != null ? customPrice : unitPrice;
        for (ArticleModifier modifier : getModifiers()) {
            price += modifier.getUnitPrice();
        }
        return price;
    }

    /** Discount in percent. */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTotal() {
        return getPrice() * quantity * (100 - discount) / 100;
    }

    public String getKitchenNote() {
        return kitchenNote;
    }

    public void setKitchenNote(String kitchenNote) {
        this.kitchenNote = kitchenNote;
    }

    public ArrayList<ArticleModifier> getModifiers() {
        return modifiers != null ? modifiers : new ArrayList<>();
    }

    public void setModifiers(ArrayList<ArticleModifier> modifiers) {
        this.modifiers = modifiers != null ? new ArrayList<>(modifiers) : new ArrayList<>();
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    // Split bill: whether the line is picked to pay apart, and how many of its quantity.
    private transient boolean selected;
    private transient int selectedQuantity;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        selectedQuantity = selected ? quantity : 0;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    /** One more of the line picked, back to none after the whole quantity. */
    public void selectOneMore() {
        selectedQuantity = (selectedQuantity + 1) % (quantity + 1);
        selected = selectedQuantity > 0;
    }
}
