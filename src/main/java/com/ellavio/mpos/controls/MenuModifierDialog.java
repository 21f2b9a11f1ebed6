/*
 * Builds a checklist of the article modifiers of a menu button, one CheckBox per modifier, with
 * the modifier object stored as the box's tag. When a table sale is passed, modifiers whose id
 * matches one of the sale's modifiers start checked. OK collects the checked tags in list order
 * and hands them to the listener before closing; Cancel only closes. The title reads quantity x
 * name and is rebuilt by the quantity and grid item setters, which work after construction because
 * the views already exist.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavio.mpos.entities.ArticleModifier;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.MenuGridItem;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

import java.util.ArrayList;

/**
 * Lets the user tick the modifiers of a menu button's article; OK hands the ticked ones to the
 * listener. Given a line (change modifiers), its modifiers start ticked.
 */
public class MenuModifierDialog extends BaseDialog {

    public interface MenuModifierListener {
        /**
         * The list holds ArticleModifier objects, as the OK handler builds it.
         */
        void onModifiersSelected(ArrayList selectedModifiers);
    }

    private final TextView titleView;
    private final MenuButton menuButton;
    /**
     * Boxes follow the order in which the button lists its modifiers, which is also the order of
     * the selection passed to the listener.
     */
    private final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private int quantity = 1;
    /**
     * Only stored for the caller to read back; nothing in this class uses it.
     */
    private int menuId;
    private MenuGridItem menuGridItem;

    public MenuModifierDialog(Context context, MenuButton menuButton, TableSale sale, MenuModifierListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_menu_modifier);
        // A transparent window background lets the layout's own background show, and the window
        // width fills the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        this.menuButton = menuButton;

        titleView = findViewById(R.id.modifier_title);
        LinearLayout list = findViewById(R.id.modifier_list);
        for (ArticleModifier modifier : menuButton.getArticleModifierCollection()) {
            CheckBox box = new CheckBox(context);
            box.setText(modifier.getName() + "  " + Utils.formatAmount(modifier.getUnitPrice()));
            box.setTag(modifier);
            if (sale != null) {
                for (ArticleModifier chosen : sale.getModifiers()) {
                    // Matched by id with equals, so the sale's modifier ids must not be null; a
                    // second match leaves the box checked.
                    if (chosen.getId().equals(modifier.getId())) {
                        box.setChecked(true);
                    }
                }
            }
            checkBoxes.add(box);
            list.addView(box);
        }
        updateTitle();

        TextView confirm = findViewById(R.id.modifier_confirm);
        TextView cancel = findViewById(R.id.modifier_cancel);
        confirm.setText(LanguageManager.getInstance().getOkText());
        cancel.setText(LanguageManager.getInstance().getCancelText());
        confirm.setOnClickListener(v -> {
            // An empty list is passed when nothing is ticked, so OK always reaches the listener.
            ArrayList<ArticleModifier> selected = new ArrayList<>();
            for (CheckBox box : checkBoxes) {
                if (box.isChecked()) {
                    selected.add((ArticleModifier) box.getTag());
                }
            }
            // The listener is called before the dialog is dismissed.
            listener.onModifiersSelected(selected);
            dismiss();
        });
        cancel.setOnClickListener(v -> dismiss());
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        updateTitle();
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuGridItem(MenuGridItem menuGridItem) {
        this.menuGridItem = menuGridItem;
        updateTitle();
    }

    private void updateTitle() {
        // A set grid item's name replaces the button's name; e.g. quantity 3 with name Soup shows
        // "3 x Soup".
        String name = menuGridItem != null ? menuGridItem.getName() : menuButton.getName();
        titleView.setText(quantity + " x " + name);
    }
}
