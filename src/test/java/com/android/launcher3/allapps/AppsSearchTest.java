package com.android.launcher3.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.ixvonix.lib.AllAppsSearchBarController;
import com.ixvonix.lib.MiscPrefs;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsSearchTest {

    private final Launcher launcher;

    {
        MiscPrefs.getInstance().setLandingComplete(true);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    private AllAppsSearchContainerView openSearch() {
        AllAppsSearchContainerView search = (AllAppsSearchContainerView) LayoutInflater.from(launcher)
                .inflate(R.layout.all_apps_search_container, (ViewGroup) launcher.findViewById(R.id.launcher), false);
        ((ViewGroup) launcher.findViewById(R.id.launcher)).addView(search);
        search.setSearchBarController(new AllAppsSearchBarController());
        List<AppInfo> apps = new ArrayList<>();
        for (String title : new String[] {"Maps", "Mail", "Camera", "Google Maps Go"}) {
            AppInfo app = new AppInfo();
            app.title = title;
            app.componentName = new ComponentName("pkg." + title.length(), title);
            app.intent = new Intent(Intent.ACTION_MAIN).setComponent(app.componentName);
            apps.add(app);
        }
        search.setApps(apps);
        search.setVisibility(View.VISIBLE);
        search.onEnter();
        return search;
    }

    @Test
    public void aQueryListsTheMatchingAppsAndATapLaunchesOne() {
        AllAppsSearchContainerView search = openSearch();
        ((EditText) search.findViewById(R.id.search_box_input)).setText("ma");
        search.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        search.layout(0, 0, 480, 800);
        ViewPager pager = search.findViewById(R.id.apps_list_view_vp);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_container).getVisibility());
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        ViewGroup row = (ViewGroup) page.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("Google Maps Go", ((TextView) row.getChildAt(2)).getText().toString());
        row.getChildAt(0).performClick();
        assertEquals(new ComponentName("pkg.4", "Maps"), shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void noMatchIsEmptyAndAnEmptyBoxShowsGamesAndTopSitesUntilClosed() {
        AllAppsSearchContainerView search = openSearch();
        boolean[] cancelled = {false};
        search.setAppsCancelIconClickListener(() -> cancelled[0] = true);
        EditText box = search.findViewById(R.id.search_box_input);
        box.setText("zz");
        ViewPager pager = search.findViewById(R.id.apps_list_view_vp);
        assertEquals(0, pager.getAdapter().getCount());

        assertTrue(search.handleBackPressed());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_placeholder).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_container).getVisibility());
        assertFalse(search.handleBackPressed());
        box.setText("ca");
        View close = search.findViewById(R.id.search_icon);
        close.performClick();
        assertEquals("", box.getText().toString());
        assertFalse(cancelled[0]);
        close.performClick();
        assertTrue(cancelled[0]);
    }
}
