/*
 * Reads the whole given stream into memory on a worker thread and decodes it as UTF-8. It wraps
 * the text in a SendLogRequest with the service context and sends it to the back office. The
 * result is true only for a parsed response with isResult true. The optional progress dialog opens
 * before the work and closes after it, and the handler, when given, receives 1 or 0 with no
 * object. A read error ends the task before any request is sent.
 */
package com.ellavio.mpos.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.controls.CustomProgress;
import com.ellavio.mpos.entities.reqres.SendLogRequest;
import com.ellavio.mpos.entities.reqres.SendLogResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;
import com.ellavio.mpos.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Uploads a log (the stream's text) to the back office. Posts 1 to the handler (when there is one)
 * once the back office has taken it, 0 otherwise; with showProgress a progress dialog is shown
 * meanwhile (the context must then be an activity).
 */
public class SendLogAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;
    /**
     * Owned by the task: the try-with-resources in doInBackground closes it whether reading
     * succeeds or fails.
     */
    private final InputStream log;
    private final Handler handler;
    private final boolean showProgress;
    private CustomProgress progress;

    public SendLogAsyncTask(Context context, InputStream log, Handler handler, boolean showProgress) {
        this.context = context;
        this.log = log;
        this.handler = handler;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // A dialog needs a window, so this path requires an activity context.
            progress = CustomProgress.show(context, LanguageManager.getInstance().getPleaseWaitText(), true, false, null);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = log) {
            byte[] buffer = new byte[8192];
            // Reads in 8192-byte chunks: a 20000-byte log takes chunks of 8192, 8192 and 3616,
            // then read returns -1.
            for (int read; (read = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Utils.logError("SendLog", e);
            // A read failure skips the upload entirely and posts 0.
            return false;
        }
        // The whole log travels as one string, so its size is bounded only by memory.
        SendLogRequest request = new SendLogRequest(WaiterPadApplication.getServiceContext(), new String(text.toByteArray(), StandardCharsets.UTF_8));
        String json = NetworkManager.getInstance().sendRequest(RequestType.SEND_LOG, request);
        SendLogResponse response = (SendLogResponse) ParseManager.parse(RequestType.SEND_LOG, json);
        // No answer and a refusal both give false.
        return response != null && response.isResult();
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        // progress stays null when showProgress was false, hence the null check.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (handler != null) {
            Message message = Message.obtain();
            message.what = sent ? 1 : 0;
            handler.sendMessage(message);
        }
    }
}
