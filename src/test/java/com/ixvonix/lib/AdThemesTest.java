/*
 * Covers the sponsored themes fragment, hosted in a bare AppCompatActivity and fed by ServerRule,
 * and ActivityTask's dispatch callback. The fragment test lays the list out by hand while polling,
 * since no real frame drives layout, and then reads the card at child index 1. The task test
 * builds an anonymous ActivityTask bound to an activity and checks that dispatch reports back with
 * that same task.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sponsored themes page lists its cards with the "Ad" tag; an activity task calls back. */
@RunWith(RobolectricTestRunner.class)
public class AdThemesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void sponsoredThemesShowWithTheAdTag() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AdThemeFragment.newInstance(Color.WHITE)).commitNow();
        final RecyclerView list = ((MNXNUltimateRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        ServerRule.await(() -> {
            // The list is measured and laid out at a fixed 1080 by 1920 on every poll so the
            // recycler binds rows as the served themes arrive; without it no children are created.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // More than one child means the row read below, at index 1, exists.
            return list.getChildCount() > 1;
        });

        FrameLayout card = (FrameLayout) list.getChildAt(1);
        assertEquals("Neon City", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        FrameLayout.LayoutParams tag = (FrameLayout.LayoutParams) card.findViewById(R.id.ad_tag).getLayoutParams();
        // The Ad tag sits in the card's bottom-right corner.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, tag.gravity);
    }

    @Test
    public void activityTaskThatNeedNotWaitCallsBackAtOnce() {
        // get without setup returns the activity uncreated; the task only needs the reference.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        final ActivityTask[] result = new ActivityTask[1];
        ActivityTask task = new ActivityTask() {
            @Override
            public boolean shouldWait() {
                return true;
            }

            @Override
            public void onPrepare(ActivityTask.Callback2 callback2) {
                // Reaching onPrepare fails the test, so dispatch is expected to call back without
                // preparing.
                throw new AssertionError("no preparing");
            }
        }.setActivity(activity);
        // The array slot lets the lambda record the callback's argument, since a lambda can't
        // assign a local variable.
        task.dispatch(activityTask -> result[0] = activityTask);

        assertSame(task, result[0]);
        assertSame(activity, result[0].getActivity());
    }
}
