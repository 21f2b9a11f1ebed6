/*
 * Shows a failed-send notice with a title and two optional detail lines, plus confirm and cancel
 * buttons. Each detail line is hidden when its text is empty. Confirm calls listener.onConfirm and
 * cancel calls listener.onCancel, and both then dismiss. The dialog keeps both details and
 * extraInfo for callers through the getters, but extraInfo is never shown.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mposapp.R;

public class SendOrderFailDialog extends BaseDialog {
    public interface SendOrderFailDialogListener {
        void onCancel();
        void onConfirm();
    }
    TextView titleView;

    TextView firstDetailView;

    TextView secondDetailView;

    /**
     * extraInfo is not shown in any view; callers can only read it back through getExtraInfo.
     */
    private String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public SendOrderFailDialog(Context context, String title, String firstDetail, String extraInfo, String secondDetail, SendOrderFailDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.F0);
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.Ld);
        firstDetailView = (TextView) findViewById(R.id.Kd);
        secondDetailView = (TextView) findViewById(R.id.Jd);

        // The fields assigned here are declared further down the class.
        this.firstDetail = firstDetail;
        this.extraInfo = extraInfo;
        this.secondDetail = secondDetail;

        titleView.setText(title);
        // Both detail strings must be non-null, because isEmpty on null throws a
        // NullPointerException. An empty string hides its view instead of leaving a blank line.
        if(firstDetail.isEmpty()){
            firstDetailView.setVisibility(View.GONE);
        } else {
            firstDetailView.setText(firstDetail);
        }
        if(secondDetail.isEmpty()) {
            secondDetailView.setVisibility(View.GONE);
        } else{
            secondDetailView.setText(secondDetail);
        }

        ((Button) this.findViewById(R.id.l0)).setText(LanguageManager.getInstance().getOkText());
        ((Button) this.findViewById(R.id.W)).setText(LanguageManager.getInstance().getCancelText());

        this.findViewById(R.id.l0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null. The dialog still dismisses after either button.
                if (listener != null) {
                    listener.onConfirm();
                }

                dismiss();
            }
        });

        this.findViewById(R.id.W).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }

                dismiss();
            }
        });

    }

    private String firstDetail;

    private String secondDetail;

    public String getSecondDetail() {
        return secondDetail;
    }

    public String getFirstDetail() {
        return firstDetail;
    }


}
