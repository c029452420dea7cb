/*
 * A Dialog whose content is the confirm_dialog layout; the setters write into its title and
 * message views and attach click handlers to its two buttons.
 */
package com.ixvonix.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

/** A yes/no question: title, message, and a positive and a negative button. */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.confirm_dialog);
    }

    /**
     * Fills the layout's own title view instead of calling Dialog's setTitle, so the window title
     * is left unset; the constructor's setContentView must run first so that the view exists.
     */
    @Override
    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.confirm_title)).setText(titleId);
    }

    public void setMessage(int messageId) {
        ((TextView) findViewById(R.id.confirm_message)).setText(messageId);
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        findViewById(R.id.confirm_positive).setOnClickListener(listener);
    }

    public void setOnNegativeClickListener(View.OnClickListener listener) {
        findViewById(R.id.confirm_negative).setOnClickListener(listener);
    }
}
