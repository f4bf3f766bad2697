/*
 * A dialog whose only content is a ProgressBar. When the dialog is cancelled, the DialogListener's
 * onClick runs. dismiss() does not trigger onCancel, so closing the dialog from code does not
 * reach the listener.
 */
package com.lorvozo.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/** A waiting dialog while a request runs; cancelling it tells the listener. */
public class TipsDialog extends Dialog {

    public interface DialogListener {
        void onClick();
    }

    public TipsDialog(Context context, int theme, final DialogListener listener) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClick();
            }
        });
    }
}
