/*
 * Declares the hooks of a part hosted by the Launcher: the activity lifecycle and result callbacks
 * in the shape of Activity's own, window and workspace events, search and the search bar, binding
 * of all apps, the custom page left of home, back and home handling, and first-run or intro
 * screens. The interface only declares them; it holds no state.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.android.launcher3.AppInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A part that the Launcher hosts: it hears the Launcher's lifecycle and may fill the page left of
 * home ({@link #hasCustomContentToLeft()}, then {@link #populateCustomContentContainer()}).
 */
public interface LauncherCallbacks {
    void preOnCreate();

    /**
     * Following the Android lifecycle, savedInstanceState is null on a fresh start and otherwise
     * holds what onSaveInstanceState wrote.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void preOnResume();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onPostCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    /**
     * The requestCode is the one given to startActivityForResult, and data may be null.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The arrays are parallel: grantResults[i] is the PERMISSION_GRANTED or PERMISSION_DENIED
     * answer for permissions[i].
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The level is one of the ComponentCallbacks2 TRIM_MEMORY_ values.
     */
    void onTrimMemory(int level);

    void dump(String prefix, FileDescriptor fd, PrintWriter w, String[] args);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasFocus);

    void onWorkspaceLockedChanged();

    void onLauncherProviderChange();

    boolean startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, Rect sourceBounds);

    Bundle getAdditionalSearchWidgetOptions();

    /**
     * Typed as Object, so any callback type can be passed, and an implementation must cast it
     * itself.
     */
    void setLauncherSearchCallback(Object callbacks);

    View getQsbBar();

    boolean providesSearch();

    AllAppsSearchBarController getAllAppsSearchBarController();

    int getSearchBarHeight();

    /**
     * Each key pairs a component with its user.
     */
    List<ComponentKey> getPredictedApps();

    void finishBindingItems(boolean upgradePath);

    void bindAllApplications(ArrayList<AppInfo> apps);

    /** Puts the part's view on the page left of home, through Launcher.addToCustomContentPage. */
    void populateCustomContentContainer();

    boolean hasCustomContentToLeft();

    boolean onPrepareOptionsMenu(Menu menu);

    boolean shouldMoveToDefaultScreenOnHomeIntent();

    boolean hasSettings();

    void onInteractionBegin();

    void onInteractionEnd();

    void onHomeIntent();

    /** True when the part took the back press. */
    boolean handleBackPressed();

    UserEventDispatcher getUserEventDispatcher();

    View getIntroScreen();

    boolean hasFirstRunActivity();

    /**
     * Meaningful only when hasFirstRunActivity returns true.
     */
    Intent getFirstRunActivity();

    boolean hasDismissableIntroScreen();
}
