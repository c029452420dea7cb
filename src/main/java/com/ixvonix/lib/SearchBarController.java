package com.ixvonix.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;

import java.util.ArrayList;

/**
 * Runs a search box: each change of its text searches the adapter's apps and hands the results to
 * the callback; an emptied box tells the callback that the search was cleared.
 */
public abstract class SearchBarController implements TextWatcher {

    /** Receives the results of the search box. */
    public interface ResultCallback {
        void onSearchResult(String query, ArrayList<SearchItem> items);

        void onSearchCleared();
    }

    protected SearchAdapter adapter;
    protected ExtendedEditText input;
    protected Launcher launcher;
    protected ResultCallback callback;

    public void initialize(SearchAdapter adapter, ExtendedEditText input, Launcher launcher, ResultCallback callback) {
        this.adapter = adapter;
        this.input = input;
        this.launcher = launcher;
        this.callback = callback;
        input.addTextChangedListener(this);
    }

    /** The adapter's items that match the query. */
    protected abstract ArrayList<SearchItem> search(String query);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        if (TextUtils.isEmpty(query)) {
            callback.onSearchCleared();
        } else {
            callback.onSearchResult(query, search(query));
        }
    }

    /** Empties the box and hides the keyboard. */
    public void clear() {
        callback.onSearchCleared();
        input.setText("");
        InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
