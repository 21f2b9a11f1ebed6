/*
 * Binds the order screen's menu items to grid cells and reports each tap with its MenuGridItem. An
 * item's type decides the cell. Buttons (MENU_ITEM) get one background and, when showPrice is set,
 * a visible price. Menus get a second background, and all other types a third, with BACK items
 * prefixed by "< ". The item list is held by reference.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.MenuGridItem;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

import java.util.List;

/**
 * The order screen's menu cells (menus, their buttons, the way back), with the price of a button
 * when the chosen menu layout shows prices.
 */
public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.MenuViewHolder> {

    public interface MenuItemClickListener {
        void onMenuItemClick(MenuGridItem item);
    }

    private final Context context;
    private final List<MenuGridItem> items;
    /**
     * Final, so changing whether prices show means building a new adapter.
     */
    private final boolean showPrice;
    private final MenuItemClickListener listener;

    public MenuGridAdapter(Context context, List<MenuGridItem> items, boolean showPrice, MenuItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.showPrice = showPrice;
        this.listener = listener;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        MenuViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_menu_name);
            price = itemView.findViewById(R.id.item_menu_price);
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_button, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final MenuGridItem item = items.get(position);
        boolean button = item.getType() == MenuGridItem.MenuItemType.MENU_ITEM;
        holder.name.setText(item.getType() == MenuGridItem.MenuItemType.BACK ? "< " + item.getName() : item.getName());
        // The price text is set on every row, even when hidden, so a recycled cell never keeps
        // another item's price.
        holder.price.setText(Utils.formatAmount(item.getUnitPrice()));
        // GONE, not INVISIBLE, removes the price's space, so cells that are not buttons show only
        // the name.
        holder.price.setVisibility(button && showPrice ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundColor(button ? Color.rgb(0x15, 0x65, 0xC0)
                : item.getType() == MenuGridItem.MenuItemType.MENU ? Color.rgb(0x37, 0x47, 0x4F) : Color.rgb(0x78, 0x90, 0x9C));
        // The lambda captures this row's item, so rebinding a recycled cell replaces the listener
        // with one for the new item.
        holder.itemView.setOnClickListener(v -> listener.onMenuItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
