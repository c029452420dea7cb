/*
 * Attaches page statistics to a theme center intent, edits four fields of the attached object,
 * passes the intent through a Parcel the way a delivery between processes would, and checks that
 * the activity built from the copy reports the same source and fields.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.utils.statistic_data.StatisticData;
import com.launcher.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageStatisticTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theThemeCenterReadsBackWhatThePageAttachedAcrossAParcel() {
        Intent intent = ThemeCenterActivity.newStoreIntent(LauncherApplication.getInstance());
        // toolNotification sets one source and setPage sets another; the later call decides the
        // from value checked below.
        PageStatistic.create().toolNotification().setPage("lock_screen").attachTo(intent);
        StatisticData attached = intent.getParcelableExtra(PageStatistic.getExtraKey());
        attached.launcherItemPkgName = "com.example.theme";
        attached.category = "cat";
        attached.categoryKey = "ck";
        attached.pkgKey = "k";

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The write leaves the position at the end of the data, so it is rewound to 0 before
        // createFromParcel reads.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the intent has been read out of it.
        parcel.recycle();

        ThemeCenterActivity center = Robolectric.buildActivity(ThemeCenterActivity.class, received).setup().get();
        StatisticData data = center.getStatisticData();
        assertEquals("the last source counts", "lock_screen", data.from);
        // The four fields are joined with bars so one assertion checks all of them in order.
        assertEquals("com.example.theme|cat|ck|k",
                data.launcherItemPkgName + "|" + data.category + "|" + data.categoryKey + "|" + data.pkgKey);
    }
}
