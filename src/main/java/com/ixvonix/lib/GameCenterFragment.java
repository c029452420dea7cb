package com.ixvonix.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * The game center's content: the entries of the page that {@link GameDataManager} loaded, each opening
 * its game screen, over the host's empty view (progress, or the failure with its retry button).
 */
public class GameCenterFragment extends Fragment {
    private View emptyView;
    private ListView listView;

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameDataManager.Game game = (GameDataManager.Game) parent.getItemAtPosition(position);
                startActivity(GameCenterHelper.createGameIntent(getActivity(), game.getSource(), game.getUrl()));
            }
        });
        root.addView(listView);
        if (emptyView != null) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            root.addView(emptyView);
        }
        showContent();
        return root;
    }

    /** Shows the loaded entries. */
    public void showContent() {
        if (listView != null) {
            listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1,
                    GameDataManager.getInstance().getGames()));
            listView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the entries, leaving the empty view's failure state. */
    public void showError() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }
}
