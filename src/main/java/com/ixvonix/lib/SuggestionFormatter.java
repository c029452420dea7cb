package com.ixvonix.lib;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Locale;

/** Shows a suggestion against the typed query: what the suggestion adds to the query is bold. */
public class SuggestionFormatter {

    public CharSequence formatSuggestion(String query, String suggestion) {
        SpannableString text = new SpannableString(suggestion);
        String typed = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        int start = suggestion.toLowerCase(Locale.ROOT).startsWith(typed) ? typed.length() : 0;
        if (start < suggestion.length()) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, suggestion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
