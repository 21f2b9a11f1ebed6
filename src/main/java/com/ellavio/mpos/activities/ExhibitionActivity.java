package com.ellavio.mpos.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mposapp.R;

/**
 * Shows the exhibition a voucher grants (title, text, Base64 image). Order opens the order screen of
 * the table (Global.EXTRA_TABLE_ID); the order sent there (OrderActivity.RESULT_ORDER_CREATED with
 * Global.EXTRA_TABLE_SALE_ID) is handed back to the voucher screen, which redeems the voucher on it.
 */
public class ExhibitionActivity extends BaseActionbarActivity {

    private static final int REQUEST_ORDER = 1112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.exhibition_title)).setText(intent.getStringExtra(Global.EXTRA_EXHIBITION_TITLE));
        ((TextView) findViewById(R.id.exhibition_text)).setText(intent.getStringExtra(Global.EXTRA_EXHIBITION_TEXT));
        String image = intent.getStringExtra(Global.EXTRA_EXHIBITION_IMAGE);
        if (image != null && !image.isEmpty()) {
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ((ImageView) findViewById(R.id.exhibition_image)).setImageBitmap(bitmap);
        }
        Button order = findViewById(R.id.exhibition_order_button);
        order.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, OrderActivity.class)
                    .putExtra("selected_table_id", intent.getStringExtra(Global.EXTRA_TABLE_ID)), REQUEST_ORDER);
            Global.applyForwardTransition(this);
        });
        Button cancel = findViewById(R.id.exhibition_cancel_button);
        cancel.setText(LanguageManager.getInstance().getCancelText());
        cancel.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ORDER && resultCode == OrderActivity.RESULT_ORDER_CREATED) {
            setResult(resultCode, data);
            finish();
            Global.applyBackTransition(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Global.applyBackTransition(this);
    }
}
