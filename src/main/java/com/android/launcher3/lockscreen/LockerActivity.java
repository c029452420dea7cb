/*
 * Runs the lock screen as a full-screen activity shown over the keyguard. onCreate sets an empty
 * FrameLayout as the root, shows a LockerScreen that has this activity as its host, and registers
 * one receiver for screen, time, battery and system-dialog broadcasts. onDestroy undoes both.
 * Components register through addScreen and get the first chance at back presses and observe
 * events, in the order they were added. unlock moves the state to UNLOCKED once, hides the screen
 * and finishes.
 */
package com.android.launcher3.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixvonix.lib.IntentObserver;
import com.ixvonix.lib.LockerEvent;
import com.ixvonix.lib.LockerHost;
import com.ixvonix.lib.LockerScreen;
import com.ixvonix.lib.LockerScreenComponent;
import com.ixvonix.lib.LockerTypes;
import com.ixvonix.lib.ScreenEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lock screen's host: a full-screen window over the keyguard that shows LockerScreen, passes
 * it the screen, time and battery broadcasts, and closes on unlock. Back does not close it.
 */
public class LockerActivity extends Activity implements LockerHost, IntentObserver {
    /**
     * Keyed by class name, so there is at most one component per class. Adding another of the same
     * class replaces the first but keeps its place in the LinkedHashMap order.
     */
    private final Map<String, LockerScreenComponent> screens = new LinkedHashMap<>();
    /**
     * Created while onCreate runs on the main thread, so work posted through getHandler runs
     * there.
     */
    private final Handler handler = new Handler();
    private FrameLayout root;
    private LockerScreen lockerScreen;
    /**
     * Starts LOCKED, and only unlock changes it.
     */
    private LockerTypes.State state = LockerTypes.State.LOCKED;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen on and off reach the screen whether or not it is showing. Time and battery
            // broadcasts are forwarded only while it shows.
            if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
                lockerScreen.onScreenEvent(new ScreenEvent(action));
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // The globalactions reason comes when the power menu opens, so it is treated as a
                // long press of the power key. Other reasons are dropped.
                if ("globalactions".equals(intent.getStringExtra("reason"))) {
                    dispatchObserve(LockerTypes.ObserveType.POWER_KEY_LONG_CLICK);
                }
            } else if (lockerScreen.isShowing()) {
                lockerScreen.forwardEvent(new LockerEvent(intent));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SHOW_WHEN_LOCKED lets the window appear over the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        root = new FrameLayout(this);
        setContentView(root);
        lockerScreen = new LockerScreen(this);
        lockerScreen.show();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver uses lockerScreen, so it is registered after lockerScreen is created.
        // Battery changes are sticky, so the current battery state arrives as soon as the receiver
        // is registered.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops broadcasts from reaching a screen that is being hidden.
        unregisterReceiver(receiver);
        lockerScreen.hide();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A copy is iterated so that a component may add or remove screens while it handles back,
        // and the first one to return true consumes the press. If none does, super is never
        // called, so back never closes the lock screen.
        for (LockerScreenComponent screen : new ArrayList<>(screens.values())) {
            if (screen.onBackPressed()) {
                return;
            }
        }
    }

    @Override
    public ViewGroup getRootView() {
        return root;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void unlock() {
        // After the first unlock, later calls do nothing.
        if (state == LockerTypes.State.UNLOCKED) {
            return;
        }
        state = LockerTypes.State.UNLOCKED;
        lockerScreen.hide();
        finish();
    }

    @Override
    public void addScreen(LockerScreenComponent screen) {
        screens.put(screen.getClass().getName(), screen);
    }

    @Override
    public void removeScreen(LockerScreenComponent screen) {
        screens.remove(screen.getClass().getName());
    }

    @Override
    public Map<String, LockerScreenComponent> getScreens() {
        return screens;
    }

    @Override
    public LockerTypes.State getState() {
        return state;
    }

    @Override
    public boolean dispatchObserve(LockerTypes.ObserveType type) {
        Bundle extras = new Bundle();
        extras.putSerializable("extra_observe_type", type);
        // Uses the same copy-and-stop rule as back: the type travels as a Serializable under
        // extra_observe_type, and the first component to return true makes this return true.
        for (LockerScreenComponent screen : new ArrayList<>(screens.values())) {
            if (screen.onObserve(this, extras)) {
                return true;
            }
        }
        return false;
    }
}
