/*
 * Wraps a SwitchCompat from an inflated settings layout in a FrameLayout and forwards its check
 * changes to one optional listener, with helpers to set the title and turn the switch on or off.
 * Every constructor inflates the layout and attaches the forwarding listener, so the outer
 * listener can be set or replaced at any time.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;

public class SettingsSwitchView extends FrameLayout {
  @Nullable private SwitchCompat switchCompat;
  @Nullable private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

  public SettingsSwitchView(@NonNull final Context context) {
    super(context);
    initView(context);
  }

  public SettingsSwitchView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SettingsSwitchView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                            final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public SettingsSwitchView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                            final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  private void initView(@NonNull final Context context) {
    // Inflates into this view itself; if the layout has no switch_compat view, switchCompat stays
    // null and every later method does nothing.
    LayoutInflater.from(context).inflate(R.layout.view_search_settings_switch_item_view, this);
    switchCompat =
        (SwitchCompat)this.findViewById(R.id.switch_compat);
    bindListener();
  }

  private void bindListener() {
    if (switchCompat == null) {
      return;
    }

    switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // The field is read on each change, so the listener set at that moment is called, or none
        // if it is null.
        if (checkedChangeListener != null) {
          checkedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
      }
    });
  }

  public void setCheckedChangedListener(@Nullable final CompoundButton.OnCheckedChangeListener listener) {
    checkedChangeListener = listener;
  }

  public void setSwitchTitle(@StringRes final int strId) {
    if (switchCompat == null) {
      return;
    }

    switchCompat.setText(strId);
  }

  public void turnOn() {
    if (switchCompat == null) {
      return;
    }

    // setChecked notifies the forwarded listener only when the state actually changes.
    switchCompat.setChecked(true);
  }

  public void turnOff() {
    if (switchCompat == null) {
      return;
    }

    switchCompat.setChecked(false);
  }
}
