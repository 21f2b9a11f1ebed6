package com.ellavio.mpos.adapters;

import com.ellavio.mpos.entities.TableSale;

/**
 * Told when ArticlesRecyclerAdapter changed its list (a line's quantity up or down, a line removed),
 * and when a line or its quantity is tapped.
 */
public interface ArticlesAdapterListener {
    void onListChanged();

    default void onItemClick(TableSale sale, int position) {
    }

    default void onQuantityClick(TableSale sale, int position) {
    }
}
