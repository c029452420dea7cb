package com.ixvonix.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

/** A suggestion row: a first and a second line of text, bound to one suggestion. */
public abstract class SuggestionViewBase extends LinearLayout {
    protected TextView text1;
    protected TextView text2;

    public SuggestionViewBase(Context context) {
        super(context);
    }

    public SuggestionViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestionViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
    }

    /** Shows the suggestion for the query; subclasses fill the lines. */
    public void bind(SuggestionItem suggestion, String query) {
        setText1(suggestion.getTitle());
        setText2(null);
    }

    public void setText1(CharSequence text) {
        text1.setText(text);
    }

    /** An empty second line is hidden. */
    public void setText2(CharSequence text) {
        if (text2 == null) {
            return;
        }
        text2.setText(text);
        text2.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }
}
