package com.android.launcher3.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvonix.lib.FontManager;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** T6: the font chooser lists the usable fonts, marks the current one and applies a choice on OK only. */
@RunWith(RobolectricTestRunner.class)
public class FontChooserDialogPrefTest {

    @Test
    public void theChosenFontIsAppliedOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FontChooserDialogPref pref = new FontChooserDialogPref(activity, null);
        RadioGroup fonts = bind(pref, activity);
        assertTrue(fonts.getChildCount() > 1);
        RadioButton first = (RadioButton) fonts.getChildAt(0);
        assertEquals(first.getId(), fonts.getCheckedRadioButtonId());
        assertTrue(((FontManager.FontEntry) first.getTag()).isSystemDefault());

        RadioButton other = (RadioButton) fonts.getChildAt(1);
        other.performClick();
        pref.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(FontManager.getInstance().getCurrentFont().isSystemDefault());
        pref.onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(FontManager.getInstance().getCurrentFont().isSameAs((FontManager.FontEntry) other.getTag()));

        RadioGroup again = bind(new FontChooserDialogPref(activity, null), activity);
        assertEquals(again.getChildAt(1).getId(), again.getCheckedRadioButtonId());
    }

    private static RadioGroup bind(FontChooserDialogPref pref, Activity activity) {
        View dialog = activity.getLayoutInflater().inflate(R.layout.font_picker, null);
        pref.onBindDialogView(dialog);
        return (RadioGroup) dialog.findViewById(R.id.radio_group);
    }
}
