/*
 * Opens the font chooser from the first row of the other-settings list and compares its RadioGroup
 * with a home screen label. Each test builds its own OtherSettingsActivity and idles the main
 * looper before clicking row 0. The radio buttons carry FontManager.FontEntry tags, and the first
 * entry is the system default. The tests cover three cases: a Cancel discards a checked choice so
 * that a later OK keeps the default, the second entry is named Sans Serif, and OK applies the
 * checked entry's typeface to the icon label.
 */
package com.android.launcher3.fonts;

import static com.android.launcher3.HomeTestSupport.desktopIcon;
import static com.android.launcher3.HomeTestSupport.installApp;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static com.android.launcher3.HomeTestSupport.stopLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.launcher3.settings.OtherSettingsActivity;
import com.ixvonix.lib.FontManager;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings' font chooser marks the current font, and the font chosen on OK labels the home screen's icons. */
@RunWith(RobolectricTestRunner.class)
public class FontChooserDialogPrefTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        stopLauncher();
    }

    @Test
    public void theFontChosenInTheSettingsLabelsTheIcons() {
        ComponentName mail = installApp("com.example.mail");
        // The label is fetched before the font changes, so the same TextView must have its
        // typeface replaced in place.
        TextView label = (TextView) desktopIcon(startLauncher(), mail);
        OtherSettingsActivity settings = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView prefs = settings.findViewById(android.R.id.list);
        // Clicking position 0 with a null view selects the first preference, which opens the
        // dialog that ShadowDialog then returns as the latest.
        prefs.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup fonts = dialog.findViewById(R.id.radio_group);
        // With no font chosen yet, the first radio button is checked and its entry is the system
        // default.
        assertEquals(fonts.getChildAt(0).getId(), fonts.getCheckedRadioButtonId());
        assertTrue(((FontManager.FontEntry) fonts.getChildAt(0).getTag()).isSystemDefault());

        RadioButton other = (RadioButton) fonts.getChildAt(1);
        // Clicking only checks the button; nothing is applied until the positive button is pressed
        // and the looper idled.
        other.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(((FontManager.FontEntry) other.getTag()).getTypeface(), label.getTypeface());
    }

    @Test
    public void okAfterACancelledChoiceKeepsTheCurrentFont() {
        ComponentName mail = installApp("com.example.mail");
        TextView label = (TextView) desktopIcon(startLauncher(), mail);
        // The original typeface is kept so that it can be compared at the end.
        Typeface before = label.getTypeface();
        OtherSettingsActivity settings = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView prefs = settings.findViewById(android.R.id.list);
        prefs.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        // Cancel after checking the second font must leave the stored choice at the system
        // default.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Reopening the dialog from the same row and pressing OK without touching it must keep the
        // system default and the label's original typeface.
        prefs.performItemClick(null, 0, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FontManager.getInstance().getCurrentFont().isSystemDefault());
        assertEquals(before, label.getTypeface());
    }

    @Test
    public void theChooserListsTheSansSerifFamily() {
        OtherSettingsActivity settings = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ListView) settings.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        RadioGroup fonts = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        // The second entry's text is the family's display name.
        assertEquals("Sans Serif", ((RadioButton) fonts.getChildAt(1)).getText().toString());
    }
}
