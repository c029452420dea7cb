/*
 * Checks the top-sites strip in two ways. First, an inflated view is fed, through the loader
 * callback, whatever the stub server returns, and its slots and click listener are checked.
 * Second, the helper's parser is fed bad replies directly.
 */
package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.search.models.TopSiteItem;
import com.android.launcher3.search.utils.SitePlugException;
import com.ixvonix.lib.TopSitesHelper;
import com.ixvonix.lib.TopSitesLoader;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopSitesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void topSitesFromTheServiceFillTheSlots() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TopSitesView view = (TopSitesView) LayoutInflater.from(activity).inflate(R.layout.view_top_sites, null);
        view.setColorMode(TopSitesView.MODE_ALL_APPS);
        final List<TopSiteItem> loaded = new ArrayList<>();
        // The result is both kept in the list, which the await below polls, and handed to the
        // view, so the slot checks only run once something has been delivered.
        TopSitesLoader.TopSitesCallback.register(result -> {
            loaded.addAll(result);
            view.setTopSites(result);
        });
        ServerRule.await(() -> !loaded.isEmpty());

        TopSitesItemContainerView slots = view.findViewById(R.id.top_sites_list);
        assertEquals("News", ((TextView) slots.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Shop", ((TextView) slots.getChildAt(2).findViewById(R.id.text)).getText().toString());
        // Slots beyond the returned sites are hidden rather than left blank, which here is the
        // fourth one.
        assertEquals(View.GONE, slots.getChildAt(3).getVisibility());
        List<TopSiteItem> clicked = new ArrayList<>();
        view.setTopSiteItemClickListener(clicked::add);
        // The listener receives the TopSiteItem behind the tapped slot, so tapping the second slot
        // yields the second site's URL.
        slots.getChildAt(1).performClick();
        assertEquals("https://weather.example.com", clicked.get(0).getUrl());
    }

    @Test
    public void anErrorReplyOrNoReplyIsASitePlugError() throws Exception {
        // A reply with a non-zero error field and an empty reply must both throw
        // SitePlugException, and fail(reply) names whichever one got through.
        for (String reply : new String[] {"{\"error\":3,\"errormsg\":\"bad partner\",\"data\":[]}", ""}) {
            try {
                TopSitesHelper.Companion.parseTopSiteList(reply);
                fail(reply);
            } catch (SitePlugException expected) {
            }
        }
    }
}
