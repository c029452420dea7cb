package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendForYouTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void recommendedThemesShowAndATapOrMoreIsReported() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecommendForYou view = new RecommendForYou(activity);
        activity.setContentView(view);
        List<Intent> opened = new ArrayList<>();
        boolean[] more = {false};
        view.setRecommendItemClickListener(opened::add);
        view.setMoreRecommendBtnClickListener(() -> more[0] = true);
        view.setFragmentManager(activity.getSupportFragmentManager());
        view.setupContent(false);
        layOut(view);
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView cards = (RecyclerView) ((ViewGroup) ((ViewGroup) view.findViewById(R.id.recommend_for_you_vp))
                .getChildAt(0)).getChildAt(0);
        ServerRule.await(() -> cards.getAdapter().getItemCount() > 0);
        layOut(view);

        assertTrue(cards.getAdapter().getItemCount() <= activity.getResources().getInteger(R.integer.recommend_for_you_max_item_count));
        cards.getChildAt(0).performClick();
        view.findViewById(R.id.refresh_recommend_for_you_vp).performClick();
        assertEquals(LauncherDetailActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertTrue(more[0]);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
