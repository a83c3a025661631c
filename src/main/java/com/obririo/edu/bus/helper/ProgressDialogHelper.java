package com.obririo.edu.bus.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One progress dialog per screen. A second show while it is up only changes the message, and
 * cancel may come from any thread or when nothing is showing.
 */
public class ProgressDialogHelper {

    private final Context context;
    private ProgressDialog progressDialog;

    /**
     * context must be the Activity: getContext() hands it to AlertDialogHelper, which casts it.
     */
    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * On the main thread the dialog goes at once, so a show that follows still shows. From another
     * thread (GenericPostObjectTask's error path) the dismiss is posted to the main thread.
     */
    public void cancelProgressDialog() {
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }
}
