/*
 * Shows a preference row that opens a dialog of radio buttons, one for each font that FontManager
 * reports as usable or as the system default, with the current font checked in advance. Tapping a
 * button only records the choice in selectedFont. The choice reaches FontManager when the dialog
 * closes with its positive button. The dialog layout is set once from the constructors, and each
 * showing of the dialog builds its buttons again in onBindDialogView.
 */
package com.android.launcher3.fonts;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.FontManager;
import com.ixvonix.lib.FontManager.FontEntry;

import java.util.List;

public class FontChooserDialogPref extends DialogPreference
{
    @Nullable private TextView titleView    = null;
    @Nullable private TextView summaryView  = null;
    /**
     * Guards initDialogLayout so the dialog layout resource is set at most once for each instance.
     */
    private boolean            layoutInitialized;
    /**
     * Font the user tapped during the current showing. While it is null there was no tap, so
     * confirming leaves the current font unchanged.
     */
    private FontEntry          selectedFont = null;


    public FontChooserDialogPref(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        layoutInitialized = false;
        initDialogLayout();
    }

    public FontChooserDialogPref(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        layoutInitialized = false;
        initDialogLayout();
    }

    private void initDialogLayout()
    {
        if (layoutInitialized)
        {
            return;
        }

        layoutInitialized = true;
        setDialogLayoutResource(R.layout.font_picker);
    }

    @Override
    protected View onCreateView(final ViewGroup viewGroup)
    {
        super.onCreateView(viewGroup);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The row uses its own layout, and the view built by super is not returned.
        final View           view     = inflater.inflate(R.layout.kika_dialog_pref_item, viewGroup, false);
        return view;
    }

    @Override
    protected void onBindView(final View view)
    {
        // Looked up before super.onBindView, which fills the standard title and summary ids found
        // in this row layout.
        titleView = (TextView) view.findViewById(android.R.id.title);
        summaryView = (TextView) view.findViewById(android.R.id.summary);
        super.onBindView(view);
    }

    @Override
    protected void onBindDialogView(View view)
    {
        final RadioGroup   radioGroup  = view.findViewById(R.id.radio_group);
        final FontManager  fontManager = FontManager.getInstance();
        final FontEntry    curFont     = fontManager.getCurrentFont();
        RadioButton        rb;
        final List<FontEntry> fonts = fontManager.getFonts();
        int selectedBtnId = 0;
        // A tap from an earlier, cancelled showing must not be applied by this one's OK.
        selectedFont = null;
        for (final FontEntry entry : fonts)
        {
            // Fonts that are neither usable nor the system default get no button.
            if (entry.isUsable() || entry.isSystemDefault())
            {
                final FontEntry font = entry;
                rb = new RadioButton(view.getContext());
                rb.setText(font.getFontName());
                rb.setTag(font);
                rb.setTypeface(font.getTypeface(), font.getPriority());
                rb.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View view)
                    {
                        selectedFont = font;
                    }
                });
                // The button is added before its id is read. RadioGroup gives a generated id to an
                // added RadioButton that has none, so getId only means something after this call.
                radioGroup.addView(rb);
                // If several entries match the current font, the last one added becomes the
                // checked button.
                if (font.isSameAs(curFont))
                {
                    selectedBtnId = rb.getId();
                }
            }
        }

        // Checking a button here does not set selectedFont, so pressing OK without a tap keeps the
        // current font.
        radioGroup.check(selectedBtnId);
        super.onBindDialogView(view);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // The negative and neutral buttons change nothing, and neither does OK with no tap.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            if (selectedFont != null)
            {
                FontManager.getInstance().setCurrentFont(selectedFont);
            }
        }
    }
}
