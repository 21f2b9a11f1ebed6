/*
 * Shows TableSale lines and edits the list it was given in place, so the caller sees removals and
 * quantity changes directly. Each bind builds the line's text from its description, modifiers,
 * kitchen note and discount. For lines not yet sent it also wires the plus, minus and remove
 * buttons. Every edit refreshes the whole list and then calls the listener's onListChanged. Taps
 * on the row or on the quantity go to the listener with the sale's current index.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.ArticleModifier;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

import java.util.List;

/**
 * The lines of an order (TableSale). A line not sent yet has buttons to raise or lower its quantity
 * (lowering 1 removes the line) and to remove it; a sent line shows greyed without them.
 */
public class ArticlesRecyclerAdapter extends RecyclerView.Adapter<ArticlesRecyclerAdapter.ArticleViewHolder> {

    private final Context context;
    /**
     * A raw list shared with the caller. Its items are cast to TableSale on each bind.
     */
    private final List tableSales;
    private final ArticlesAdapterListener listener;

    public ArticlesRecyclerAdapter(Context context, List tableSales, ArticlesAdapterListener listener) {
        this.context = context;
        this.tableSales = tableSales;
        this.listener = listener;
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        final TextView quantity;
        final TextView description;
        final TextView total;
        final View minus;
        final View plus;
        final View remove;

        ArticleViewHolder(View itemView) {
            super(itemView);
            quantity = itemView.findViewById(R.id.article_quantity);
            description = itemView.findViewById(R.id.article_description);
            total = itemView.findViewById(R.id.article_total);
            minus = itemView.findViewById(R.id.article_minus);
            plus = itemView.findViewById(R.id.article_plus);
            remove = itemView.findViewById(R.id.article_remove);
        }
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        final TableSale sale = (TableSale) tableSales.get(position);
        // The description comes first, then a "\n + name" line per modifier, then the kitchen note
        // in quotes, then the discount with a percent sign.
        StringBuilder text = new StringBuilder(sale.getDescription());
        for (ArticleModifier modifier : sale.getModifiers()) {
            text.append("\n + ").append(modifier.getName());
        }
        if (sale.getKitchenNote() != null && !sale.getKitchenNote().isEmpty()) {
            text.append("\n \"").append(sale.getKitchenNote()).append('"');
        }
        // Only a positive discount is shown; zero adds no line.
        if (sale.getDiscount() > 0) {
            text.append("\n -").append(Utils.formatAmount(sale.getDiscount())).append('%');
        }
        holder.description.setText(text.toString());
        holder.quantity.setText(String.valueOf(sale.getQuantity()));
        holder.total.setText(Utils.formatAmount(sale.getTotal()));
        int textColor = sale.isSent() ? Color.GRAY : Color.BLACK;
        holder.description.setTextColor(textColor);
        holder.quantity.setTextColor(textColor);
        // Sent lines hide the edit buttons, so the listeners set below cannot be reached for them
        // from the screen.
        int buttons = sale.isSent() ? View.GONE : View.VISIBLE;
        holder.minus.setVisibility(buttons);
        holder.plus.setVisibility(buttons);
        holder.remove.setVisibility(buttons);
        // The listeners capture the sale object, not the position, so they still act on the right
        // line after other lines have been removed.
        holder.plus.setOnClickListener(v -> {
            sale.setQuantity(sale.getQuantity() + 1);
            changed();
        });
        holder.minus.setOnClickListener(v -> {
            // Lowering a quantity of 1 removes the line instead of leaving it at 0. A line at 2
            // goes to 1, and the next tap removes it.
            if (sale.getQuantity() > 1) {
                sale.setQuantity(sale.getQuantity() - 1);
            } else {
                tableSales.remove(sale);
            }
            changed();
        });
        holder.remove.setOnClickListener(v -> {
            tableSales.remove(sale);
            changed();
        });
        // The index is looked up at tap time because removals shift positions.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(sale, tableSales.indexOf(sale)));
        holder.quantity.setOnClickListener(v -> listener.onQuantityClick(sale, tableSales.indexOf(sale)));
    }

    private void changed() {
        // Refreshes every row, then tells the listener that the list has changed.
        notifyDataSetChanged();
        listener.onListChanged();
    }

    @Override
    public int getItemCount() {
        return tableSales.size();
    }
}
