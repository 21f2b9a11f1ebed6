package com.ellavio.mpos.managers;

import com.ellavio.mpos.entities.Article;
import com.ellavio.mpos.entities.Menu;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.MenuGridItem;

import java.util.ArrayList;

/**
 * The menus of the point of sale (loaded from the back office by the order screen) and their
 * buttons, as the order screen shows them.
 */
public class MenuManager {
    private static MenuManager instance;
    private final ArrayList<Menu> menus = new ArrayList<>();
    private int createdButtonId;

    public static synchronized MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    public void setMenus(ArrayList<Menu> loaded) {
        menus.clear();
        menus.addAll(loaded);
    }

    /** Forgets the menus (another point of sale was chosen); the order screen loads them again. */
    public void resetMenu() {
        menus.clear();
    }

    public boolean isMenuLoaded() {
        return !menus.isEmpty();
    }

    /** One item per menu. */
    public ArrayList<MenuGridItem> getMenuItems() {
        ArrayList<MenuGridItem> items = new ArrayList<>();
        for (Menu menu : menus) {
            items.add(new MenuGridItem(menu.getId(), false, menu.getName(), menu.getId(), null, 0,
                    MenuGridItem.MenuItemType.MENU, 0, null));
        }
        return items;
    }

    /** The way back to the menus, then one item per button of the menu. */
    public ArrayList<MenuGridItem> getMenuItems(int menuId) {
        ArrayList<MenuGridItem> items = new ArrayList<>();
        for (Menu menu : menus) {
            if (menu.getId() == menuId) {
                items.add(new MenuGridItem(0, false, menu.getName(), menuId, null, 0,
                        MenuGridItem.MenuItemType.BACK, 0, null));
                for (MenuButton button : menu.getButtons()) {
                    items.add(new MenuGridItem(button.getId(), button.getGroupSales(), button.getName(), menuId,
                            button.getArticleId(), button.getUnitPrice(), MenuGridItem.MenuItemType.MENU_ITEM, menuId, button));
                }
            }
        }
        return items;
    }

    /** The first button of the menus that orders the article, or null. */
    public MenuButton findButtonByArticleId(String articleId) {
        for (Menu menu : menus) {
            for (MenuButton button : menu.getButtons()) {
                if (button.getArticleId() != null && button.getArticleId().equals(articleId)) {
                    return button;
                }
            }
        }
        return null;
    }

    /** A button for an article that no menu holds (found by barcode). */
    public MenuButton createButtonFromArticle(Article article) {
        if (article == null || article.getId() == null) {
            return null;
        }
        createdButtonId--;
        return new MenuButton(createdButtonId, 0, article);
    }
}
