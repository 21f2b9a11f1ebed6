/*
 * An immutable grid cell: every field is final and set once in the constructor, so changing a cell
 * means building a new one. Whatever values the caller passes are stored as given, whatever the
 * MenuItemType is.
 */
package com.ellavio.mpos.entities;

/**
 * One cell of the order screen's menu: a menu (opens its buttons), a menu button (orders its
 * article) or the way back to the menus.
 */
public class MenuGridItem {

    public enum MenuItemType {
        MENU,
        MENU_ITEM,
        BACK
    }

    private final int id;
    private final boolean groupSales;
    private final String name;
    private final int menuId;
    private final String articleId;
    private final double unitPrice;
    private final MenuItemType type;
    private final int parentMenuId;
    /**
     * The button the cell came from. groupSales, name, articleId and unitPrice are stored
     * separately and are not read from this button.
     */
    private final MenuButton menuButton;

    /**
     * Arguments are stored in the order given. The compiler catches a String passed where an int
     * is expected, but not menuId and parentMenuId swapped, since both are int.
     */
    public MenuGridItem(int id, boolean groupSales, String name, int menuId, String articleId, double unitPrice,
                        MenuItemType type, int parentMenuId, MenuButton menuButton) {
        this.id = id;
        this.groupSales = groupSales;
        this.name = name;
        this.menuId = menuId;
        this.articleId = articleId;
        this.unitPrice = unitPrice;
        this.type = type;
        this.parentMenuId = parentMenuId;
        this.menuButton = menuButton;
    }

    public int getId() {
        return id;
    }

    public boolean getGroupSales() {
        return groupSales;
    }

    public String getName() {
        return name;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getArticleId() {
        return articleId;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public MenuItemType getType() {
        return type;
    }

    public int getParentMenuId() {
        return parentMenuId;
    }

    public MenuButton getMenuButton() {
        return menuButton;
    }
}
