/*
 * Shows a bottom-anchored action sheet for a table sale line and reports the chosen operation to a
 * listener, offering discount, kitchen note and price change rows. onCreate fixes the window width
 * and gravity, inflates the layout, and pads the container by the bottom system-bar inset. It then
 * calls setupViews, which sets the title and lets populateActions build the adapter. A tap comes
 * back through onItemClick, which forwards the order, the caller's position and the operation
 * before dismissing.
 */
package com.quavarel.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.adapters.SpacesItemDecoration;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.MenuManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mposapp.R;

import java.util.ArrayList;

public class UnsentOrderBottomSheetDialog extends Dialog implements OrderSheetRecyclerAdapter.BottomSheetViewHolder.OrderSheetAdapterClickListener {

    //Members
    private TableSale order;
    /**
     * Handed back unchanged to the listener; row indexes inside this sheet are separate.
     */
    private int position;
    private OrderBottomSheetItemListener listener;
    /**
     * Only set once populateActions has run in onCreate.
     */
    private OrderSheetRecyclerAdapter adapter;

    //Views
    private TextView titleView;
    private RecyclerView recyclerView;

    public UnsentOrderBottomSheetDialog(Context context, TableSale order, int itemPosition, OrderBottomSheetItemListener listener) {
        super(context, R.style.BottomSheetDialogStyle);
        this.order = order;
        this.position = itemPosition;
        this.listener = listener;
    }

    private void setupViews()
    {
        this.titleView = findViewById(R.id.title_text);
        this.recyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration(1);
        this.recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        titleView.setText(LanguageManager.getInstance().getItemLabel() + " : " + order.getDescription());
        populateActions();
    }

    /**
     * Uses the system-bar bottom inset as bottom padding and sets the other three paddings to
     * zero; returning the insets unconsumed lets children see them too.
     */
    private static WindowInsetsCompat applyBottomPadding(View view, WindowInsetsCompat windowInsets) {
        Insets systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

        // Apply the bottom inset to the bottom of the view
        view.setPadding(0, 0, 0, systemInsets.bottom);

        return windowInsets; // Return the insets for further processing
    }

    private RecyclerView.ItemDecoration createItemDecoration(int spacing) {
        return new SpacesItemDecoration(spacing,5,true);
    }

    private void populateActions()
    {
        // Raw list that the adapter casts element by element to OrderSheetItem.
        ArrayList orderItemSheetArray = new ArrayList();

        //Options are offered only for editable items
        boolean enableDiscount = false;
        boolean enableModifier = false;
        boolean enableFixedPrice = false;

        boolean enableSetNote = false;

        // A null button leaves the price row off; it is checked before each use.
        MenuButton menuButton = MenuManager.getInstance().findButtonByArticleId(this.order.getArticleId());

        // Everything is gated on editability: a non-editable item yields an empty list and a sheet
        // with only the title.
        if(OrderManager.getInstance().canEditItem(this.order)){
            enableSetNote = true;

            // Modifier availability is computed but no modifier option is offered here
            if(menuButton != null && menuButton.getArticleModifierCollection() != null && menuButton.getArticleModifierCollection().size()> 0){
                enableModifier = true;
            }

            // Tests the Boolean for null before unboxing it, treating null as not allowed.
            if(menuButton != null && menuButton.isAllowCustomPrice() != null && menuButton.isAllowCustomPrice()) {
                enableFixedPrice = true;
            } else {
                enableFixedPrice = false;
            }

            boolean enableUserDiscount = UserManager.getInstance().canApplyDiscount();
            if(enableUserDiscount)
            {
                enableDiscount = true;
            }
        }

        // Fixed row order is discount, kitchen note, price. Example: an editable item, a user
        // without discount permission and custom price allowed give kitchen note then price.
        if(enableDiscount) {
            String discountText = LanguageManager.getInstance().getApplyDiscountText();
            OrderSheetItem discountOrderSheetItem = new OrderSheetItem(discountText, R.drawable.ic_discount, OrderOperationType.APPLY_DISCOUNT);
            orderItemSheetArray.add(discountOrderSheetItem);
        }


        //Set note for order
        if(enableSetNote)
        {
            String setNoteTitle = LanguageManager.getInstance().getKitchenNoteText();
            OrderSheetItem setNoteSheetItem = new OrderSheetItem(setNoteTitle, R.drawable.ic_kitchen_note, OrderOperationType.ADD_KITCHEN_NOTE);
            orderItemSheetArray.add(setNoteSheetItem);
        }

        if(enableFixedPrice) {
            String fixedPriceText = LanguageManager.getInstance().getChangePriceText();
            OrderSheetItem fixedPriceItem = new OrderSheetItem(fixedPriceText, R.drawable.ic_change_price, OrderOperationType.CHANGE_PRICE);
            orderItemSheetArray.add(fixedPriceItem);
        }

        adapter = new OrderSheetRecyclerAdapter(getContext(), orderItemSheetArray, this);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int itemPosition) {

        OrderSheetItem item = adapter.getItem(itemPosition);
        // The tapped row supplies only the operation; the listener is called without a null check,
        // so it must be set.
        this.listener.onOrderOperation(order, position, item.getOperationType());

        this.dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setup window.
        Window window = this.getWindow();
        int widthPx = this.getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);

        this.setCancelable(true);

        if (window != null) {
            // Falls back to full width when the width resource is zero or negative.
            window.setLayout(widthPx > 0 ? widthPx : LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);

        }
        setContentView(R.layout.order_bottom_sheet);

        // With system-window fitting off, the listener below is what keeps the rows above the
        // bottom system bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View sheetContainer = findViewById(R.id.sheet_container);

        // Apply insets with padding
        ViewCompat.setOnApplyWindowInsetsListener(sheetContainer, (v, insets) ->
                applyBottomPadding(v, insets));

        // Request an insets dispatch
        ViewCompat.requestApplyInsets(sheetContainer);

        // Called after setContentView because it looks up views in that layout.
        setupViews();
    }

    public interface OrderBottomSheetItemListener
    {
        void onOrderOperation(TableSale order, int itemPosition, OrderOperationType operation);
    }

}
