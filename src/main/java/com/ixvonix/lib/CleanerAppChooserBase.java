/*
 * A multi-choice ListView fragment that lets the user pick which packages the notification cleaner
 * covers. The chosen set lives in the shared prefs under one string-set key: getChosenApps reads a
 * copy of it, each row click adds or removes one package and writes the set back, and
 * refreshAppList rebinds appList and checks the rows from that set. Subclasses fill appList, may
 * deduplicate it with filterAppList, and call refreshAppList after onCreateView has built the
 * list.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The notification cleaner's app list: each app with its icon, checked when the cleaner takes care
 * of its notifications. The subclass fills {@link #appList}.
 */
public abstract class CleanerAppChooserBase extends Fragment {
    private static final String KEY_CHOSEN_APPS = "notification_cleaner_chosen_apps";

    protected List<CleanerAppItem> appList = new ArrayList<>();
    private ListView listView;

    public abstract String getName();

    public abstract String getKey();

    /** The packages whose notifications the cleaner takes care of. */
    public static Set<String> getChosenApps(Context context) {
        // Copied into a new HashSet because a set returned by SharedPreferences must not be
        // modified in place; callers such as the click handler change the copy before putting it
        // back.
        return new HashSet<>(LauncherFeatureFlags.getPrefs(context).getStringSet(KEY_CHOSEN_APPS, new HashSet<String>()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Set<String> chosen = getChosenApps(getContext());
                String pkg = ((CleanerAppItem) parent.getItemAtPosition(position)).packageName;
                // By the time onItemClick runs, the ListView has already toggled the row's checked
                // state, so isItemChecked gives the new choice.
                if (listView.isItemChecked(position)) {
                    chosen.add(pkg);
                } else {
                    chosen.remove(pkg);
                }
                LauncherFeatureFlags.getPrefs(getContext()).edit().putStringSet(KEY_CHOSEN_APPS, chosen).apply();
            }
        });
        return listView;
    }

    /** One entry a package (an app's launcher activities share it), this app left out. */
    protected List<CleanerAppItem> filterAppList(List<CleanerAppItem> apps) {
        Map<String, CleanerAppItem> byPackage = new LinkedHashMap<>();
        for (CleanerAppItem app : apps) {
            // Keeps the first item for each package, in input order; e.g. [a.Main, a.Settings,
            // b.Main, this app's own entry] becomes [a.Main, b.Main].
            if (!byPackage.containsKey(app.packageName) && !app.packageName.equals(getContext().getPackageName())) {
                byPackage.put(app.packageName, app);
            }
        }
        return new ArrayList<>(byPackage.values());
    }

    /** Shows appList, each app checked when it is chosen. */
    protected void refreshAppList() {
        listView.setAdapter(new ArrayAdapter<CleanerAppItem>(getContext(), android.R.layout.simple_list_item_multiple_choice, appList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), getItem(position).icon), null, null, null);
                return row;
            }
        });
        Set<String> chosen = getChosenApps(getContext());
        // Checks are set by position, so appList must be the same list that was just given to the
        // adapter.
        for (int i = 0; i < appList.size(); i++) {
            listView.setItemChecked(i, chosen.contains(appList.get(i).packageName));
        }
    }
}
