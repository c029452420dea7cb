/*
 * Setup page shown during a redirect: inflates fragment_redirect and, if its icon holds an
 * AnimationDrawable, starts that animation once the view exists.
 */
package com.ixvonix.lib;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.launcher.themes.livewallpaper.R;

public class RedirectFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View redirectView = inflater.inflate(R.layout.fragment_redirect, container, false);
        return redirectView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iconView = view.findViewById(R.id.iv_icon);
        // A layout without the icon, or an icon whose drawable is not an AnimationDrawable, is
        // left static.
        if (iconView != null) {
            Drawable drawable = iconView.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }

    }

    @NonNull
    @Override
    public String getPageName() {
        // Page name attached to analytics events from this screen.
        return "setup_redirect_page";
    }
}
