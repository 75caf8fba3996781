/*
 * Inflates one fixed layout and routes both of its buttons through a single listener that can be
 * set or replaced after construction.
 */
package com.zenrilor.home.ext;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrilor.wood.R;

/**
 * A dialog with a title, a message and confirm / cancel buttons that report to one listener.
 */
public class SimpleDialog extends Dialog {

    public TextView bt_confirm;
    public TextView bt_cancel;
    private TextView titleView;
    private TextView messageView;
    private View.OnClickListener clickListener;

    /**
     * setContentView must run before the findViewById calls, or every lookup returns null.
     */
    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_simple);
        titleView = findViewById(R.id.simple_dialog_title);
        messageView = findViewById(R.id.simple_dialog_message);
        bt_confirm = findViewById(R.id.simple_dialog_confirm);
        bt_cancel = findViewById(R.id.simple_dialog_cancel);
        // The lambda reads clickListener at click time, so setClickListener works before or after
        // show(). With no listener set, clicks do nothing, and the dialog never dismisses itself.
        // Callers tell the two buttons apart through v or the public bt_confirm and bt_cancel
        // fields.
        View.OnClickListener forward = v -> {
            if (clickListener != null) clickListener.onClick(v);
        };
        bt_confirm.setOnClickListener(forward);
        bt_cancel.setOnClickListener(forward);
    }

    /**
     * Writes to the layout's own title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Returns this so a call can be chained after construction.
     */
    public SimpleDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
