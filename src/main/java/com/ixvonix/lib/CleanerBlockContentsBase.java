/*
 * A fragment showing, in one TextView, the labels of the packages chosen in CleanerAppChooserBase
 * joined with commas, or a nothing-blocked message when none of them resolve. The text is rebuilt
 * from the shared prefs on every resume, so changes made in the chooser show on return.
 */
package com.ixvonix.lib;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

/** What the notification cleaner holds back: the apps chosen in the app list, by name. */
public abstract class CleanerBlockContentsBase extends Fragment {

    public abstract String getName();

    public abstract String getKey();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        PackageManager pm = getContext().getPackageManager();
        List<CharSequence> names = new ArrayList<>();
        for (String pkg : CleanerAppChooserBase.getChosenApps(getContext())) {
            // A chosen package that is no longer installed throws NameNotFoundException and is
            // skipped, so it shows neither a name nor an error; if every chosen package is
            // missing, the empty message appears.
            try {
                names.add(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                // removed since it was chosen
            }
        }
        ((TextView) getView()).setText(names.isEmpty() ? getString(R.string.notification_cleaner_nothing_blocked)
                : getString(R.string.notification_cleaner_blocked, TextUtils.join(", ", names)));
    }
}
