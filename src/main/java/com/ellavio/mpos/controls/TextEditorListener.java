/*
 * Translates a text field's editor actions into TextEditorCallback calls: done or a hardware Enter
 * press triggers onDone, next triggers onNext, and a missing callback is skipped.
 */
package com.ellavio.mpos.controls;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class TextEditorListener implements TextView.OnEditorActionListener{
    TextEditorCallback callback;

    public TextEditorListener(TextEditorCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Enter key-down counts, so one physical press fires onDone once and not again on
        // key-up.
        if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN))) {
            if(callback!=null) {
                callback.onDone();
            }
        }

        else if(actionId == EditorInfo.IME_ACTION_NEXT){
            if(callback!=null) {
                callback.onNext();
            }
        }
        // Returning true consumes every editor action, including ones that call neither method.
        return true;
    }
}
