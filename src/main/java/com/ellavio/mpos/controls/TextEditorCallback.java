/*
 * Callback that TextEditorListener calls for a keyboard done or next action.
 */
package com.ellavio.mpos.controls;

public interface TextEditorCallback {
    void onDone();
    void onNext();
}
