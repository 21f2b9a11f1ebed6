/*
 * Lists the ticket messages from OrderManager as radio buttons and lets the user send one.
 * populateMessages adds one button per message and wires the send button. Send looks up the
 * message behind the checked button, passes its id and text to the callback and dismisses. If
 * nothing is checked, send shows a toast and the dialog stays open. Cancel dismisses without
 * calling the callback.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellavio.mpos.entities.TicketMessage;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SendMessageDialog extends BaseDialog {
    public interface SendMessageDialogCallback {
        void onMessageSelected(String id, String message);
    }

    private Context context;

    TextView titleView;

    RadioGroup messageGroup;

    /**
     * Holds the radio buttons created by populateMessages, in the same order as the message list.
     */
    ArrayList messageButtons;

    private SendMessageDialogCallback callback;

    public SendMessageDialog(Context context, SendMessageDialogCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.E0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        this.context = context;
        this.callback = callback;
        titleView = (TextView) findViewById(R.id.a5);

        ((Button) this.findViewById(R.id.l0)).setText(LanguageManager.getInstance().getSendText());
        ((Button) this.findViewById(R.id.W)).setText(LanguageManager.getInstance().getCancelText());
        titleView.setText(LanguageManager.getInstance().getSendMessageTitle());
        populateMessages();
        // Cancel only dismisses; the callback is not told.
        this.findViewById(R.id.W).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().getAttributes().windowAnimations = R.style.a;
    }

    private void populateMessages() {
        messageGroup = (RadioGroup) findViewById(R.id.Q8);
        messageButtons = new ArrayList();
        // The message list is read once here and kept final for the send listener. The rows and
        // the ids looked up later therefore both come from this snapshot.
        final ArrayList messages = OrderManager.getInstance().getTicketMessages();
        for (int i = 0; i < messages.size(); i++) {
            RadioButton rb = (RadioButton) this.getLayoutInflater().inflate(R.layout.P, null);
            // Each row spans the width and takes its height from R.dimen.j. The text starts with a
            // tab before the short name.
            RadioGroup.LayoutParams rowParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.j));
            rb.setText("\t" + ((TicketMessage) messages.get(i)).getShortName());
            // The button id is the message's index in the list
            rb.setId(i);
            messageButtons.add(rb);
            messageGroup.addView(rb, rowParams);
        }
        this.findViewById(R.id.l0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup returns -1 when nothing is checked. Since button ids run from 0 to
                // size minus 1, -1 matches no button and the code falls through to the toast.
                // Example: checking the third row gives id 2, so the callback gets
                // messages.get(2).
                int checkedId = messageGroup.getCheckedRadioButtonId();
                for (Iterator iterator = messageButtons.iterator(); iterator.hasNext(); ) {
                    RadioButton rb = (RadioButton) iterator.next();
                    if (checkedId == rb.getId()) {
                        String ticketMessageId = ((TicketMessage) messages.get(rb.getId())).getId();
                        String message = ((TicketMessage) messages.get(rb.getId())).getMessage();
                        if (callback != null) {
                            callback.onMessageSelected(ticketMessageId, message);
                        }
                        dismiss();
                        return;
                    }
                }
                Utils.showToast(LanguageManager.getInstance().getSelectMessageText());
            }
        });
    }
}
