/*
 * Adds no behaviour to AppCompatTextView. Its three constructors, for code, for layout inflation
 * and for a default style attribute, each pass straight to the parent.
 */
package com.android.launcher3;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The launcher's text view, on which its settings tiles are built. */
public class KikaAppCompatTextView extends AppCompatTextView {
    public KikaAppCompatTextView(Context context) {
        super(context);
    }

    public KikaAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KikaAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
