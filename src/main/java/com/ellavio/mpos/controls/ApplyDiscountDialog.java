/*
 * Asks for a percentage discount and reports it through ApplyDiscountListener. The field can be
 * prefilled with a coupon discount and then fully selected. Confirm or the keyboard Done action
 * validate the value. Cancel calls onCancel before closing.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

public class ApplyDiscountDialog extends BaseDialog implements OnClickListener {

	private EditText discountField;
	private CustomButton confirmButton;
	private CustomButton cancelButton;
	private ApplyDiscountListener listener;
	private TextView titleView;

	public interface ApplyDiscountListener {
		void onDiscountApplied(Double amount);
		void onCancel();
	}
	
	public ApplyDiscountDialog(Context context,Object orderDetail,double couponDiscount, boolean prefillDiscount, ApplyDiscountListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_discount_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setCancelable(false);
		this.listener = listener;
		
		discountField = findViewById(R.id.discount_field);
		titleView = findViewById(R.id.title);
		titleView.setText(LanguageManager.getInstance().getApplyDiscountTitle());
		discountField.setHint(LanguageManager.getInstance().getDiscountHint()+" (%)");
		discountField.addTextChangedListener(new CustomKeyListener());
		// The prefill uses String.valueOf on a double, so 10 shows as "10.0". Selecting the whole
		// text means the first keystroke replaces it.
		if(prefillDiscount) {
			discountField.setText(String.valueOf(couponDiscount));
			discountField.setSelection(0,discountField.getText().toString().length());
		}
		confirmButton = findViewById(R.id.confirm);
		cancelButton = findViewById(R.id.cancel);
		
		confirmButton.setText(LanguageManager.getInstance().getApplyText());
		cancelButton.setText(LanguageManager.getInstance().getCancelText());

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		discountField.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
			
			@Override
			public void onNext() {
				
			}
			
			@Override
			public void onDone() {
				applyDiscount();
			}
		}));

		discountField.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Utils.showKeyboard(discountField);
			}
		}, 100);
	}
	
	/**
	 * The amount starts at 0 and stays 0 when the text is empty, ".", or not parseable. Example:
	 * "12.5" passes 12.5 and closes; "150" shows the invalid toast and keeps the dialog open.
	 */
	private void applyDiscount() {
		double discountAmount=0;
		if (discountField.getText().length() > 0 &&
				!discountField.getText().toString().equals(".")) {
			try {
				discountAmount = Double.parseDouble(discountField.getText()
						.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		else {
			Utils.showToast(LanguageManager.getInstance().getDiscountHint());
		}
		
		// Only the upper bound is checked here; 100 itself is accepted.
		if (discountAmount > 100) {
			Utils.showToast(LanguageManager.getInstance().getInvalidDiscountMessage());
			return;
		}
		
		if  (listener != null)
			listener.onDiscountApplied(discountAmount);
		dismiss();		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.confirm:
			applyDiscount();
			break;
			
		case R.id.cancel:
			if (listener != null)
				listener.onCancel();
			dismiss();
			break;
		}
	}

}
