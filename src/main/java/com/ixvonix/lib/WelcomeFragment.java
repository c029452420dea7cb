/*
 * First setup page: shows a pulsing start button and, on tap, logs analytics and asks the host
 * LandingListener to start setup, or finishes the activity when there is no listener.
 * Privacy-terms handling comes from the base class.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;

public class WelcomeFragment extends PrivacyTermsFragment {
    /**
     * Set in onAttach only when the host implements LandingListener; otherwise null.
     */
    private LandingListener callback;
    private View startButton;
    private TextView startButtonText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LandingListener) {
            callback = (LandingListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View welcomeView = inflater.inflate(R.layout.fragment_landing, container, false);
        return welcomeView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startButtonText = (TextView) view.findViewById(R.id.tv_start_btn);
        startButton = view.findViewById(R.id.v_start_btn);
        // The scale animation starts as soon as the view is created and runs on the button, not
        // the label.
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_landing_start_btn_anim);
        startButton.startAnimation(scaleAnimation);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 短暂切换按下状态
                startButton.setPressed(true);
                startButton.setPressed(false);
                // The listener takes precedence; finishing the activity is the fallback, and a
                // detached fragment does neither.
                if (callback != null) {
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "btn_setup_wizard_start", "click", null);
                    callback.onStartRequested();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
                // This second event is logged on every tap, whichever branch ran, with btn set to
                // start and the remote-config flag as the text true or false.
                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                builder.put("btn", "start");
                builder.put("is_go_to_wallpaper", String.valueOf(RemoteConfigManager.getInstance().isEnableGoToWallpaperAtStartUp()));
                AnalyticsHelper.trackEventAndFlush(v.getContext(), "LandingActivity", "", "click", builder);
            }
        });
        startButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label forwards taps to the button so both share one click handler.
                startButton.performClick();
            }
        });

    }

    @NonNull
    @Override
    public String getPageName() {
        // Page name attached to analytics events from this screen.
        return "setup_welcome_page";
    }
}
