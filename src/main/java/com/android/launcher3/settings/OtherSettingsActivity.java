/*
 * Sets up two switches and hosts a preference fragment for the font. The greeting switch reads its
 * starting state from the shared prefs, falling back to a resource default, but passes changes to
 * the greeting controller instead of writing the pref here. The decoration switch reads and writes
 * its pref directly and defaults to on. The font choice is a framework PreferenceFragment placed
 * in the font_settings container.
 */
package com.android.launcher3.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.GreetingViewController;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.SettingsSwitchView;
import com.launcher.themes.livewallpaper.R;

/** The other settings: whether the greeting view and the hanging decoration may show, and the launcher's font. */
public class OtherSettingsActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OtherSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_settings);
        final SharedPreferences prefs = LauncherFeatureFlags.getPrefs(this);

        SettingsSwitchView greeting = findViewById(R.id.switch_greeting_view);
        greeting.setSwitchTitle(R.string.settings_greeting_view);
        if (prefs.getBoolean(getString(R.string.pref_key_enable_greeting_view),
                getResources().getBoolean(R.bool.settings_enable_greeting_view))) {
            greeting.turnOn();
        }
        // Changes go through the controller's setter, not through the prefs editor.
        greeting.setCheckedChangedListener((button, isChecked) ->
                GreetingViewController.Companion.getInstance().setUserModifiedGreetingViewValue(isChecked));

        final String decorationKey = getString(R.string.pref_key_show_hanging_decoration);
        SettingsSwitchView decoration = findViewById(R.id.switch_hanging_decoration);
        decoration.setSwitchTitle(R.string.settings_hanging_decoration);
        if (prefs.getBoolean(decorationKey, true)) {
            decoration.turnOn();
        }
        // apply() stores the new value in the background without blocking the switch.
        decoration.setCheckedChangedListener((button, isChecked) ->
                prefs.edit().putBoolean(decorationKey, isChecked).apply());

        // Replacing rather than adding leaves one font fragment in the container each time
        // onCreate runs.
        getFragmentManager().beginTransaction().replace(R.id.font_settings, new FontSettingsFragment()).commit();
    }

    /** The font chooser (FontChooserDialogPref), a preference of its own screen. */
    public static class FontSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The font preference screen is defined entirely by the settings_font XML.
            addPreferencesFromResource(R.xml.settings_font);
        }
    }
}
