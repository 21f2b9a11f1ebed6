/*
 * Shows a modal dialog that collects a customer email address and hands it to an email app. A
 * valid address is saved in preferences, and a send chooser opens with a fixed subject and a body
 * followed by the stored QR URL. Then the listener's onSubmit runs and the dialog closes. Cancel
 * only closes the dialog and does not notify the listener.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

public class AddEmailDialog extends BaseDialog implements OnClickListener{

	private EditText emailField;
	/**
	 * Called with no null check in sendEmail, so a null listener fails once a valid address is
	 * submitted.
	 */
	private final AddEmailDialogListener listener;
	public interface AddEmailDialogListener {
		void onSubmit();
	}
	
	public AddEmailDialog(Context context, final AddEmailDialogListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_email_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Back and outside taps cannot close it; only the two buttons, or a successful send,
		// dismiss it.
		setCancelable(false);
		
		emailField = findViewById(R.id.email_field);
		TextView titleView = findViewById(R.id.title);
		titleView.setText(R.string.add_email_title);
		emailField.setHint("Enter customer email-id");
		emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailField.addTextChangedListener(new CustomKeyListener());
		
		CustomButton confirmButton = findViewById(R.id.confirm);
		CustomButton cancelButton = findViewById(R.id.cancel);
		
		confirmButton.setText(LanguageManager.getInstance().getSendText());
		cancelButton.setText(LanguageManager.getInstance().getCancelText());

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		emailField.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
			
			@Override
			public void onNext() {
				
			}
			
			@Override
			public void onDone() {
				// The keyboard Done action submits the same way as the confirm button.
				sendEmail();
			}
		}));
		
		// Opens the soft keyboard 100 ms later through the field's message queue, rather than
		// during construction.
		emailField.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Utils.showKeyboard(emailField);
			}
		}, 100);
	}

	private void sendEmail() {
		String email = emailField.getText().toString();
		// An empty field gets the same error as a malformed one.
		if (email.isEmpty()) {
			emailField.setError("Invalid Email Address");
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(
				email).matches()) {
			emailField.setError("Invalid Email Address");
		}
		else {
			Prefs.putString("customer_email", emailField.getText().toString());
			Intent Email = new Intent(Intent.ACTION_SEND);
			// A missing QR_URL yields an empty string, so the body then ends with only the
			// blank-line separator.
			String custQRUrl = Prefs.getDecryptedStringOrDefault("QR_URL", "");
			Email.putExtra(Intent.EXTRA_EMAIL, new String[] {emailField.getText().toString() });
			Email.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.email_subject));
			Email.putExtra(Intent.EXTRA_TEXT,context.getString(R.string.email_body)+"\n \n"+custQRUrl);

			// The message/rfc822 type narrows the chooser to apps that handle email messages.
			Email.setType("message/rfc822");
			context.startActivity(Intent.createChooser(Email, "Choose an Email client :"));
			listener.onSubmit();
			dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			sendEmail();
			break;
			
		case R.id.cancel:
			dismiss();
			break;
		}
	}
	
}
