/*
 * Dashboard block with two gauges, performance and battery, and four action buttons. Construction
 * inflates the layout into this view, then attaches click handlers that forward to a single
 * optional PerformanceDashboardListener. Clicking a gauge both calls the listener and sends an
 * analytics click event; the buttons only call the listener. The boost button and performance
 * gauge both reach onBoostClick, and the battery button and gauge both reach onBatteryClick.
 * Callers push values in through setPerformanceInfo and setBatteryLevel.
 */
package com.android.launcher3.dashboard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.DashboardDegreeView;
import com.ixvonix.lib.PerformanceInfo;

public class PerformanceDashboardView extends ConstraintLayout {
    private DashboardDegreeView performanceDegreeView;
    private DashboardDegreeView batteryDegreeView;

    private TextView boostButton;
    private TextView junkCleanerButton;
    private TextView batteryButton;
    private TextView cpuCoolerButton;
    /**
     * Null until setPerformanceDashboardListener is called; every click before then does nothing.
     */
    private PerformanceDashboardListener listener;
    public PerformanceDashboardView(Context context) {
        this(context, null);
    }

    public PerformanceDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors chain here, so the views are always inflated and wired before the
        // constructor returns.
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views children of this layout, which is why the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.layout_performance_dashboard, this, true);

        // The casts assume the layout's ids hold these view types; a mismatch throws
        // ClassCastException during construction.
        performanceDegreeView = (DashboardDegreeView) findViewById(R.id.performance_degree);
        performanceDegreeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null ) {
                    listener.onBoostClick();
                    // Sent only when a listener exists, after it has been called; with no listener
                    // the click is not tracked.
                    AnalyticsHelper.trackEventAndFlush(context, "performance_dashboard", "ram_used", "click", null);
                }
            }
        });
        batteryDegreeView = (DashboardDegreeView) findViewById(R.id.battery_degree);
        batteryDegreeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBatteryClick();
                    AnalyticsHelper.trackEventAndFlush(context, "performance_dashboard", "battery_life", "click", null);
                }
            }
        });

        boostButton = (TextView) findViewById(R.id.btn_trigger_boost);
        boostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBoostClick();
                }
            }
        });

        junkCleanerButton = (TextView) findViewById(R.id.btn_trigger_junk_cleaner);
        junkCleanerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJunkCleanerClick();
                }
            }
        });

        batteryButton = (TextView) findViewById(R.id.btn_trigger_battery);
        batteryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBatteryClick();
                }
            }
        });

        cpuCoolerButton = (TextView) findViewById(R.id.btn_trigger_cpu_cooler);
        cpuCoolerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCpuCoolerClick();
                }
            }
        });
    }

    /**
     * Pushes both the degree and the normal flag from the info object onto the performance gauge.
     */
    public void setPerformanceInfo(@NonNull PerformanceInfo pi) {
        setPerformanceDegree(pi.getDegree());
        setIsPerformanceNormal(pi.isNormal());
    }

    /**
     * The percent is passed to the gauge unchanged, with no range check.
     */
    public void setBatteryLevel(int percent) {
        batteryDegreeView.setDegree(percent);
        // Normal only strictly above 50: a level of 50 shows as not normal, while 51 shows as
        // normal.
        batteryDegreeView.setIsNormal(percent > 50);
    }

    public void setIsPerformanceNormal(boolean isNormal) {
        performanceDegreeView.setIsNormal(isNormal);
    }

    public void setPerformanceDegree(float degree) {
        performanceDegreeView.setDegree(degree);
    }

    public void setPerformanceDashboardListener(PerformanceDashboardListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the dashboard's click actions; each method is called on the click handler's thread
     * and only while this listener is set.
     */
    public interface PerformanceDashboardListener {
        void onBoostClick();
        void onJunkCleanerClick();
        void onCpuCoolerClick();
        void onBatteryClick();
    }
}
