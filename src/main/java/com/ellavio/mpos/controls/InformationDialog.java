/*
 * Builds, in its constructor, a read-only summary of an order from the dialog_information layout,
 * with the order id as title. Each table sale gives one text line with its quantity, description
 * and formatted total, and a line with the localized total label and the order total ends the
 * text.
 */
package com.ellavio.mpos.controls;

import android.app.Activity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

/**
 * The order being split: each line with its quantity and amount, and the order's total.
 */
public class InformationDialog extends BaseDialog {

    public InformationDialog(Activity activity, OrderEntity order) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_information);
        StringBuilder lines = new StringBuilder();
        for (TableSale sale : order.getTableSales()) {
            // Example: a sale with quantity 2, description Water and total 5 gives "2 x Water  ",
            // then Utils.formatAmount(5) and a newline.
            lines.append(sale.getQuantity()).append(" x ").append(sale.getDescription()).append("  ")
                    .append(Utils.formatAmount(sale.getTotal())).append('\n');
        }
        // The total line has no trailing newline, so the text ends with it.
        lines.append(LanguageManager.getInstance().getTotalLabel()).append(' ').append(Utils.formatAmount(order.getTotal()));
        ((TextView) findViewById(R.id.information_title)).setText(order.getId());
        ((TextView) findViewById(R.id.information_text)).setText(lines);
        Button closeButton = findViewById(R.id.information_close_button);
        closeButton.setText(LanguageManager.getInstance().getCloseText());
        // Closing only dismisses the dialog; nothing is reported to the caller.
        closeButton.setOnClickListener(v -> dismiss());
    }
}
