/*
 * Base for setup pages that shows or hides an optional privacy-terms message; subclasses call
 * super.onViewCreated so the tv_privacy_terms_msg view gets configured.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

public abstract class PrivacyTermsFragment extends BaseFragment {
    private TextView privacyTermsView;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        privacyTermsView = view.findViewById(R.id.tv_privacy_terms_msg);
        // Layouts without this view are skipped.
        if (privacyTermsView != null) {
            // Shown only when the arguments carry show_toc_view as true; missing arguments hide
            // it.
            boolean showTocView = getArguments() != null && getArguments().getBoolean("show_toc_view");
            if (showTocView) {
                // LinkMovementMethod makes the links in the HTML text clickable.
                privacyTermsView.setMovementMethod(LinkMovementMethod.getInstance());
                privacyTermsView.setText(Html.fromHtml(getString(R.string.landing_msg_privacy_terms)));
                privacyTermsView.setVisibility(View.VISIBLE);
            } else {
                privacyTermsView.setVisibility(View.GONE);
            }

        }
    }

}
