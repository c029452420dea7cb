/*
 * Finds its child views after inflation. While attached, it registers for current weather and
 * forecast and asks the weather manager for fresh data each time it attaches. The current weather
 * reply fills the icon, temperature, place and wind. The forecast reply replaces the row with one
 * equally wide text column per day. Detaching unregisters both listeners.
 */
package com.android.launcher3.weatherclock;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.weatherclock.model.Forecast;
import com.android.launcher3.weatherclock.model.ForecastImg;
import com.android.launcher3.weatherclock.model.Weather;
import com.android.launcher3.weatherclock.model.WeatherCate;
import com.ixvonix.lib.ClockCalendarIntents;
import com.ixvonix.lib.WeatherManager;
import com.launcher.themes.livewallpaper.R;

/**
 * The weather clock of the home screen (the workspace item WeatherClockWidgetInfo): the time, the
 * current weather's icon, temperature, place and wind, and the forecast, one column a day. While on
 * screen it listens to {@link WeatherManager}. A tap on the time opens the device's clock app.
 */
public class WeatherClockWidgetView extends LinearLayout
        implements WeatherManager.CurrentWeatherListener, WeatherManager.ForecastListener {
    /**
     * Only a reply whose cod equals 200 counts as known weather.
     */
    private static final int COD_OK = 200;

    private ImageView mIcon;
    private TextView mTemperature;
    private TextView mLocation;
    private TextView mWind;
    private LinearLayout mForecast;

    public WeatherClockWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = findViewById(R.id.weather_icon);
        mTemperature = findViewById(R.id.weather_temperature);
        mLocation = findViewById(R.id.weather_location);
        mWind = findViewById(R.id.weather_wind);
        mForecast = findViewById(R.id.weather_forecast);
        findViewById(R.id.weather_clock_time).setOnClickListener(v -> {
            Intent clock = ClockCalendarIntents.getClockIntent();
            // With no clock intent the tap does nothing; the context is cast to Launcher, so this
            // view must sit inside the launcher activity.
            if (clock != null) {
                ((Launcher) getContext()).startActivitySafely(v, clock);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are registered before the retrieve calls, so replies to those calls can reach
        // this view.
        WeatherManager.INSTANCE.registerCurrentWeatherListener(this);
        WeatherManager.INSTANCE.registerForecastListener(this);
        WeatherManager.INSTANCE.retrieveCurrentWeather();
        WeatherManager.INSTANCE.retrieveForecast();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with onAttachedToWindow, so a view taken off the screen gets no further updates.
        WeatherManager.INSTANCE.unregisterCurrentWeatherListener(this);
        WeatherManager.INSTANCE.unregisterForecastListener(this);
        super.onDetachedFromWindow();
    }

    /** A missing or failed reply (such as cod 429) shows as no information. */
    @Override
    public void onWeatherUpdated(Weather current) {
        boolean known = current != null && current.getCod() == COD_OK;
        // Unknown weather shows the NO_INFO icon, clears temperature and wind, and puts the
        // no-location text in place of the place.
        mIcon.setImageResource(icon(known ? current.getMWeatherCate() : WeatherCate.NO_INFO));
        mTemperature.setText(known ? current.getTemperature() : null);
        mLocation.setText(known ? current.getLocation() : getContext().getString(R.string.weather_clock_widget_no_location));
        mWind.setText(known ? current.getMWindDir() : null);
    }

    @Override
    public void onForecastUpdated(Forecast current) {
        // Old columns are removed first, so a null forecast leaves the row empty.
        mForecast.removeAllViews();
        if (current == null) {
            return;
        }
        for (Weather day : current.getMForecastList()) {
            TextView column = new TextView(getContext());
            column.setGravity(Gravity.CENTER);
            column.setTextColor(mLocation.getTextColors());
            // The plain setTextSize takes scaled pixels, so this is 10 sp.
            column.setTextSize(10);
            column.setCompoundDrawablesWithIntrinsicBounds(0, icon(day.getMWeatherCate()), 0, 0);
            // Each column holds a short weekday, a line break and the temperature, above that
            // day's icon.
            column.setText(DateUtils.formatDateTime(getContext(), day.getMCalTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY) + "\n" + day.getTemperature());
            // Width 0 with weight 1 splits the row evenly; five days give each column a fifth of
            // the width.
            mForecast.addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static int icon(WeatherCate cate) {
        // Maps the weather kind through ForecastImg; getMMetaphor supplies the drawable resource
        // id used both by setImageResource and by the column drawables.
        return ForecastImg.Companion.transferFromWeatherCate(cate).getMMetaphor();
    }
}
