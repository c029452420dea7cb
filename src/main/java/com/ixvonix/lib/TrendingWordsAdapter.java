/*
 * Shows the trending words of one TrendingWordTask as a RecyclerView list. onShown fetches the
 * task's trending URI over HTTP on an io thread and has the task parse the reply. It hands the
 * words to setWords on the main thread, which replaces the list and redraws it. Each bound row
 * opens the task's search URI for its word. The loading flag is set in onShown and cleared only in
 * the main-thread result and error handlers.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The trending words of a {@link TrendingWordTask}, one text each. The words are fetched when the
 * list is first shown (and again on a later showing while it has none); a tapped word opens its
 * search page.
 */
public class TrendingWordsAdapter extends RecyclerView.Adapter<TrendingWordsAdapter.WordHolder> {
    private static final String TAG = "TrendingWordsAdapter";
    /**
     * One client shared by every adapter, so its connection pool and threads are made once rather
     * than per list.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final TrendingWordTask task;
    private final List<String> words = new ArrayList<>();
    /**
     * True from the start of a fetch until its result or error arrives; it keeps repeated onShown
     * calls from starting a second fetch.
     */
    private boolean loading;

    public TrendingWordsAdapter(@NonNull TrendingWordTask task) {
        this.task = task;
    }

    /** Fetches the words unless they are here or on their way. */
    public void onShown() {
        // An empty parsed list leaves words empty, and so does a failed fetch, so the next onShown
        // tries again in both cases.
        if (!words.isEmpty() || loading) {
            return;
        }
        loading = true;
        Single.fromCallable(() -> {
            // Runs on an io thread; a missing body is parsed as the empty string, and a network
            // failure thrown by execute reaches the error handler below.
            ResponseBody body = CLIENT.newCall(new Request.Builder().url(task.getTrendingUri()).build()).execute().body();
            return task.parseTrendingWordList(body == null ? "" : body.string());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Clearing loading before setWords, in this branch and the error branch, is
                    // what lets a later onShown fetch again.
                    loading = false;
                    setWords(result);
                }, error -> {
                    loading = false;
                    Logger.error(TAG, "trending words not loaded", error);
                });
    }

    public void setWords(List<String> words) {
        // The words are copied into the adapter's own list, so the caller can change its list
        // afterwards without touching the rows.
        this.words.clear();
        this.words.addAll(words);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WordHolder holder, int position) {
        // The word is captured per binding, so a recycled holder gets a new listener with its new
        // word at its next bind.
        final String word = words.get(position);
        holder.word.setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.getSearchUri(word)));
                // FLAG_ACTIVITY_NEW_TASK lets the start work when the view's context is not an
                // activity.
                v.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        final TextView word;

        WordHolder(View itemView) {
            super(itemView);
            // The row layout's root must itself be a TextView, or this cast throws.
            word = (TextView) itemView;
        }
    }
}
