/*
 * Shows one launcher theme's detail page from intent extras written by the nested Builder, with a
 * button that installs or applies the theme. onCreate copies key, package, name and preview into
 * the launcher field and renders them. If the preview is missing but a key exists, it fetches the
 * theme from the content service and renders again on success. The button applies and closes when
 * the package is installed, otherwise starts the store install. lastAction records the choice so
 * onResume can report it. Each lifecycle step goes to the listeners from BigBang, with the intent
 * extras.
 */
package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.BigBang;
import com.ixvonix.lib.DetailEvents;
import com.ixvonix.lib.InstalledPackageChecker;
import com.ixvonix.lib.ThemeInstaller;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import retrofit2.Response;

/**
 * A theme's detail page: its preview and name (fetched by key from the content service when only
 * the key is given), and a button that installs it from the store or, once installed, applies it.
 * Its lifecycle and buttons are told to the host's listeners (see {@link BigBang}) with the page's
 * extras.
 */
public class LauncherDetailActivity extends BaseActivity {
    /**
     * Builder writes these extra names and onCreate and onActionClick read them back, so a renamed
     * key must change on both sides.
     */
    private static final String EXTRA_KEY = "extra_launcher_key";
    private static final String EXTRA_PKG = "extra_launcher_pkg";
    private static final String EXTRA_NAME = "extra_launcher_name";
    private static final String EXTRA_PREVIEW = "extra_launcher_preview";
    private static final String EXTRA_UTM_SOURCE = "extra_utm_source";
    private static final String EXTRA_MEDIUM = "extra_medium";
    private static final String EXTRA_CAMPAIGN_REF = "extra_campaign_ref";
    private static final String EXTRA_FROM = "extra_from";
    private static final String EXTRA_ENTRANCE = "extra_entrance";
    private static final String EXTRA_PUSH_TITLE = "extra_push_title";

    /**
     * Filled from the extras, then possibly overwritten by the fetch. showLauncher and every
     * listener call read it, so a listener called before the fetch answers gets the package name
     * from the extras.
     */
    private final Launcher launcher = new Launcher();
    /**
     * Starts as NONE and is set only in onActionClick. For example, after a download click sends
     * the user to the store, the next onDetailResume reports DOWNLOAD.
     */
    private DetailEvents.Action lastAction = DetailEvents.Action.NONE;
    private TextView actionButton;

    /** Builds the intent of a theme's detail page. */
    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setLauncher(Launcher launcher) {
            intent.putExtra(EXTRA_KEY, launcher.key).putExtra(EXTRA_PKG, launcher.pkgName)
                    .putExtra(EXTRA_NAME, launcher.name).putExtra(EXTRA_PREVIEW, launcher.preview);
            return this;
        }

        public Builder setUtmSource(String utmSource) {
            intent.putExtra(EXTRA_UTM_SOURCE, utmSource);
            return this;
        }

        public Builder setMedium(String medium) {
            intent.putExtra(EXTRA_MEDIUM, medium);
            return this;
        }

        public Builder setCampaignRef(String campaignRef) {
            intent.putExtra(EXTRA_CAMPAIGN_REF, campaignRef);
            return this;
        }

        public Builder setFrom(String from) {
            intent.putExtra(EXTRA_FROM, from);
            return this;
        }

        public Builder setEntrance(String entrance) {
            intent.putExtra(EXTRA_ENTRANCE, entrance);
            return this;
        }

        public Builder setPushTitle(String pushTitle) {
            intent.putExtra(EXTRA_PUSH_TITLE, pushTitle);
            return this;
        }

        /**
         * Builds from a copy of the collected intent, so the builder can be reused without
         * changing intents it has already built.
         */
        public Intent build(Context context) {
            return new Intent(intent).setClass(context, LauncherDetailActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_detail);
        Intent intent = getIntent();
        launcher.key = intent.getStringExtra(EXTRA_KEY);
        launcher.pkgName = intent.getStringExtra(EXTRA_PKG);
        launcher.name = intent.getStringExtra(EXTRA_NAME);
        launcher.preview = intent.getStringExtra(EXTRA_PREVIEW);
        actionButton = (TextView) findViewById(R.id.tv_btn_install);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });
        showLauncher();
        // Fetches only when there is no preview but there is a key, so a page opened with a
        // preview keeps the values from the extras.
        if (TextUtils.isEmpty(launcher.preview) && !TextUtils.isEmpty(launcher.key)) {
            RequestManager.getInstance().getService().fetchLauncherByKey(launcher.key)
                    .enqueue(new RequestManager.Callback<ResultData<Launcher>>() {
                        @Override
                        public void onSuccess(Response<ResultData<Launcher>> response, ResultData<Launcher> result) {
                            // A null result or data, or a page that is closing, leaves the current
                            // values. The key itself is never replaced.
                            if (result != null && result.data != null && !isFinishing()) {
                                launcher.pkgName = result.data.pkgName;
                                launcher.name = result.data.name;
                                launcher.preview = result.data.preview;
                                showLauncher();
                            }
                        }
                    });
        }
        // onDetailCreate gets the package name known at this moment, before any fetch answers.
        for (DetailEvents.LifecycleListener listener : BigBang.getLifecycleListeners()) {
            listener.onDetailCreate(DetailEvents.Type.LAUNCHER, launcher.pkgName, intent.getExtras());
        }
    }

    /**
     * Runs from onCreate, after a fetch, and in onResume. The label is chosen anew each time from
     * whether the package is installed now.
     */
    private void showLauncher() {
        ((TextView) findViewById(R.id.tv_title)).setText(launcher.name);
        ImageView preview = (ImageView) findViewById(R.id.iv_preview);
        if (!TextUtils.isEmpty(launcher.preview)) {
            // With an empty preview the image view is left as it is. Otherwise Glide shows the
            // placeholder colour until the image loads.
            Glide.with(this).load(launcher.preview).placeholder(R.color.image_place_holder).into(preview);
        }
        actionButton.setText(isInstalled() ? R.string.theme_detail_apply : R.string.theme_detail_download);
    }

    private boolean isInstalled() {
        return InstalledPackageChecker.isInstalled(this, launcher.pkgName);
    }

    /**
     * An installed package wins. Otherwise the click needs a package name: with none, nothing
     * happens and lastAction keeps its value. Download listeners are told before the installer
     * runs, which gets the utm source and medium from the extras.
     */
    private void onActionClick() {
        if (isInstalled()) {
            lastAction = DetailEvents.Action.APPLY;
            for (DetailEvents.ActionListener listener : BigBang.getActionListeners()) {
                listener.onApplyClick(DetailEvents.Type.LAUNCHER, launcher.pkgName);
            }
            finish();
        } else if (!TextUtils.isEmpty(launcher.pkgName)) {
            lastAction = DetailEvents.Action.DOWNLOAD;
            for (DetailEvents.ActionListener listener : BigBang.getActionListeners()) {
                listener.onDownloadClick(DetailEvents.Type.LAUNCHER, launcher.pkgName, getIntent().getExtras());
            }
            ThemeInstaller.installTheme(this, launcher.pkgName, getIntent().getStringExtra(EXTRA_UTM_SOURCE),
                    getIntent().getStringExtra(EXTRA_MEDIUM));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (DetailEvents.LifecycleListener listener : BigBang.getLifecycleListeners()) {
            listener.onDetailStart(DetailEvents.Type.LAUNCHER, launcher.pkgName, getIntent().getExtras());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button label, since the theme may have been installed while the store was
        // in front.
        showLauncher();
        for (DetailEvents.LifecycleListener listener : BigBang.getLifecycleListeners()) {
            listener.onDetailResume(DetailEvents.Type.LAUNCHER, launcher.pkgName, launcher.key, lastAction,
                    getIntent().getExtras());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (DetailEvents.LifecycleListener listener : BigBang.getLifecycleListeners()) {
            listener.onDetailPause(DetailEvents.Type.LAUNCHER, launcher.pkgName, getIntent().getExtras());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (DetailEvents.LifecycleListener listener : BigBang.getLifecycleListeners()) {
            listener.onDetailStop(DetailEvents.Type.LAUNCHER, launcher.pkgName, getIntent().getExtras());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (DetailEvents.LifecycleListener listener : BigBang.getLifecycleListeners()) {
            listener.onDetailDestroy(DetailEvents.Type.LAUNCHER, launcher.pkgName, getIntent().getExtras());
        }
    }
}
