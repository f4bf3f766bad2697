package com.lorvozo.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A dialog of the given layout: a text (dialog_text) and a button (dialog_phone) whose click goes
 * to the listener with the text and where the dialog came from.
 */
public class Phonedialog extends Dialog {

    public interface Phonelistener {
        void onClick(View view, String s, String from);
    }

    private TextView text;
    private Button button;

    public Phonedialog(Context context, int theme, int layout, String s, final String from,
                       final Phonelistener listener) {
        super(context, theme);
        setContentView(layout);
        text = (TextView) findViewById(AppConfig.resourceId(context, "dialog_text", "id"));
        button = (Button) findViewById(AppConfig.resourceId(context, "dialog_phone", "id"));
        text.setText(s);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, text.getText().toString(), from);
            }
        });
    }

    public void setText(String s) {
        text.setText(s);
    }

    public void setEnable(boolean enable) {
        button.setEnabled(enable);
    }
}
