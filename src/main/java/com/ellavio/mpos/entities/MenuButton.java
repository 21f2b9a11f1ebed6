/*
 * Holds a menu button, either as Gson reads it from the menu JSON or as the constructor builds it
 * from an Article. The constructor copies the article's id, name, price, active-period flag,
 * custom-price flag and modifier list.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A button of a menu: the article it orders, its price and the modifiers it can be ordered with.
 * With groupSales, a tap on it adds to the quantity of an equal line that is not sent yet.
 */
public class MenuButton implements Serializable {
    @SerializedName("Id")
    private int id;
    @SerializedName("MenuId")
    private int menuId;
    @SerializedName("ArticleId")
    private String articleId;
    @SerializedName("Name")
    private String name;
    @SerializedName("UnitPrice")
    private double unitPrice;
    @SerializedName("GroupSales")
    private boolean groupSales;
    /**
     * The constructor replaces this initial true with the article's own value.
     */
    @SerializedName("InActivePeriod")
    private boolean inActivePeriod = true;
    /**
     * Boxed so that it can be null when the entry is absent; isAllowCustomPrice passes that null
     * on.
     */
    @SerializedName("AllowCustomPrice")
    private Boolean allowCustomPrice;
    @SerializedName("CustomerRequired")
    private boolean customerRequired;
    @SerializedName("ArticleModifierCollection")
    private ArrayList<ArticleModifier> articleModifierCollection = new ArrayList<>();

    /**
     * Group sales and customer-required are not taken from the article and stay false. The
     * modifier field holds whatever article.getModifiers() returns, which may be null.
     */
    public MenuButton(int id, int menuId, Article article) {
        this.id = id;
        this.menuId = menuId;
        this.articleId = article.getId();
        this.name = article.getName();
        this.unitPrice = article.getUnitPrice();
        this.inActivePeriod = article.isInActivePeriod();
        this.allowCustomPrice = article.isAllowCustomPrice();
        this.articleModifierCollection = article.getModifiers();
    }

    public int getId() {
        return id;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getName() {
        return name;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public boolean getGroupSales() {
        return groupSales;
    }

    public boolean isInActivePeriod() {
        return inActivePeriod;
    }

    public Boolean isAllowCustomPrice() {
        return allowCustomPrice;
    }

    public boolean isCustomerRequired() {
        return customerRequired;
    }

    public ArrayList<ArticleModifier> getArticleModifierCollection() {
        // Returns a new empty list, never stored, when the field is null, for example when the
        // article had no modifiers.
        return articleModifierCollection != null ? articleModifierCollection : new ArrayList<>();
    }
}
