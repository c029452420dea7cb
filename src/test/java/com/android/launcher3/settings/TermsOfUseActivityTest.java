/*
 * Builds the terms screen and checks that the first child of its root is the web view, loading the
 * privacy URL. The URL must point at a bundled asset that opens. The progress bar must be visible
 * at first and hide when the web view client reports an error.
 */
package com.android.launcher3.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TermsOfUseActivityTest {

    @Test
    public void loadsThePrivacyPageUnderTheProgressBarWhichHidesWhenItEnds() throws Exception {
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        ViewGroup root = terms.findViewById(R.id.root);
        assertTrue(root.getChildAt(0) instanceof WebView);
        ShadowWebView web = shadowOf((WebView) root.getChildAt(0));
        String url = terms.getString(R.string.privacy_url);
        assertEquals(url, web.getLastLoadedUrl());
        // The asset prefix is stripped so AssetManager.open gets a path relative to the assets
        // folder; open throws if that file is not bundled.
        assertNotNull(terms.getAssets().open(url.substring("file:///android_asset/".length())));

        View progress = terms.findViewById(R.id.loading_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // -2 is WebViewClient's host-lookup error code, and an error must hide the bar just as a
        // finished page would.
        web.getWebViewClient().onReceivedError((WebView) root.getChildAt(0), -2, "offline", url);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
