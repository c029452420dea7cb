package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.weatherclock.model.Forecast;
import com.android.launcher3.weatherclock.model.Weather;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeatherClockTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final WeatherManager manager = WeatherManager.INSTANCE;

    @Before
    public void forgetWeather() {
        // Without this, weather fetched in an earlier test would satisfy the waits, and in-flight
        // flags left set could hold back new requests.
        WeatherManager.setWeather(manager, null);
        WeatherManager.setForecast(manager, null);
        WeatherManager.setCurrentWeatherRequesting(manager, false);
        WeatherManager.setForecastRequesting(manager, false);
    }

    @Test
    public void launcherShowsTheWeatherClockForTheHostLocation() throws Exception {
        setLocation(51.5, -0.12);
        // Marks the first run as done, so the HOME intent opens the home screen with its clock.
        MiscPrefs.getInstance().setLandingComplete(true);
        Activity launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        LinearLayout forecast = launcher.findViewById(R.id.weather_forecast);
        // Both the forecast row and the current weather must be in before the texts are read.
        waitFor(() -> forecast.getChildCount() > 0 && WeatherManager.getWeather(manager) != null);

        assertEquals("58°F", text(launcher, R.id.weather_temperature));
        assertEquals("London", text(launcher, R.id.weather_location));
        assertEquals("West wind", text(launcher, R.id.weather_wind));
        // Five forecast entries; the text of the fourth one ends with its temperature.
        assertEquals(5, forecast.getChildCount());
        assertTrue(((TextView) forecast.getChildAt(3)).getText().toString().endsWith("60°F"));
    }

    @Test
    public void aServerReplyIsCachedForTheNextStart() throws Exception {
        setLocation(-33.9, 151.2);
        manager.retrieveCurrentWeather();
        waitFor(() -> WeatherManager.getWeather(manager) != null);

        // Only the in-memory weather is cleared, and the server is pointed at a loopback port with
        // no listener, so the second reply can come only from the stored copy.
        WeatherManager.setWeather(manager, null);
        System.setProperty(ServerSettings.PROPERTY, "http://127.0.0.1:1");
        manager.retrieveCurrentWeather();
        waitFor(() -> WeatherManager.getWeather(manager) != null);
        assertEquals("Sydney", WeatherManager.getWeather(manager).getLocation());
        assertFalse("fresh weather from the cache asks no server", WeatherManager.isCurrentWeatherRequesting(manager));
    }

    @Test
    public void weatherIsStaleAfterTwoHoursExceptAtNightForecastAfterSix() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        try {
            // At noon local time the daytime limits apply: two hours for the weather and six for
            // the forecast.
            atLocalHour(12);
            // 121 and 119 minutes sit just either side of the two-hour limit; no weather at all
            // also needs a sync.
            assertTrue(WeatherManager.ifNeedToSyncWeatherInfo(manager, weather(now - TimeUnit.MINUTES.toMillis(121))));
            assertFalse(WeatherManager.ifNeedToSyncWeatherInfo(manager, weather(now - TimeUnit.MINUTES.toMillis(119))));
            assertTrue(WeatherManager.ifNeedToSyncWeatherInfo(manager, null));
            // 361 and 359 minutes sit just either side of the six-hour forecast limit.
            assertTrue(WeatherManager.ifNeedToSyncForecastInfo(manager, forecast(now - TimeUnit.MINUTES.toMillis(361))));
            assertFalse(WeatherManager.ifNeedToSyncForecastInfo(manager, forecast(now - TimeUnit.MINUTES.toMillis(359))));

            // At 3 a.m. even five-hour-old weather is not refreshed, while the forecast still goes
            // stale after six hours, so seven hours needs a sync.
            atLocalHour(3);
            assertFalse("no weather refresh from 00:00 to 06:00",
                    WeatherManager.ifNeedToSyncWeatherInfo(manager, weather(now - TimeUnit.HOURS.toMillis(5))));
            assertTrue(WeatherManager.ifNeedToSyncForecastInfo(manager, forecast(now - TimeUnit.HOURS.toMillis(7))));
        } finally {
            // Restores the zone so that later tests see the real local time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void forecastDaysAcrossAMonthEndStayInDateOrder() {
        // noon UTC on 30 January and on 1 February
        Forecast forecast = Forecast.Companion.parseForecastInfo(
                "{\"cod\":200,\"list\":[{\"dt\":1738238400},{\"dt\":1738411200}]}");
        // Each dt is given in seconds and kept in milliseconds, so 1738238400 becomes
        // 1738238400000; the forecast's own time is that of its first entry.
        assertEquals(2, forecast.getMForecastList().size());
        assertEquals(1738238400000L, forecast.getMCalTime());
        assertEquals(1738411200000L, forecast.getMForecastList().get(1).getMCalTime());
    }

    @Test
    public void oneRequestPerKindIsInFlight() throws Exception {
        setLocation(51.5, -0.12);
        manager.retrieveCurrentWeatherFromServer();
        // This second call comes while the first is still in flight; with the forecast call that
        // makes three calls, yet two logged events are expected, so the repeated call logs
        // nothing.
        manager.retrieveCurrentWeatherFromServer();
        manager.retrieveForecastFromServer();
        waitFor(() -> !WeatherManager.isCurrentWeatherRequesting(manager) && !WeatherManager.isForecastRequesting(manager));
        assertEquals(2, events().size());
    }

    @Test
    public void aFailedRequestLogsItsReason() throws Exception {
        String url = server.server().url();
        // No location has been set yet in this test, so the request fails before it reaches the
        // server.
        assertEquals("no_location_info", reasonOfRequestTo(url));
        setLocation(51.5, -0.12);
        assertEquals("acct_exceed_limit", reasonOfRequestTo(url + "/status/429"));
        // Loopback port 1 is expected to refuse the connection, which gives a network error; a
        // path the server doesn't know gives the catch-all reason.
        assertEquals("network_error", reasonOfRequestTo("http://127.0.0.1:1"));
        assertEquals("other", reasonOfRequestTo(url + "/none"));
    }

    private String reasonOfRequestTo(String base) throws Exception {
        System.setProperty(ServerSettings.PROPERTY, base);
        // Counting the events first lets the wait spot the one this request logs and read it by
        // its index.
        int before = events().size();
        manager.retrieveCurrentWeatherFromServer();
        waitFor(() -> events().size() > before);
        Bundle params = events().get(before).second;
        assertEquals("fail", params.getString(AnalyticsHelper.PARAM_ACTION));
        return params.getString("reason");
    }

    private static List<Pair<String, Bundle>> events() {
        return FirebaseAnalytics.getInstance(LauncherApplication.getInstance()).getLoggedEvents();
    }

    private static void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LauncherApplication app = LauncherApplication.getInstance();
        ShadowLocationManager host = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        host.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        host.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Sets the default time zone so that the local time is now about {@code hour}. */
    private static void atLocalHour(int hour) {
        // Whole hours since the epoch, modulo 24, give the current UTC hour.
        long utcHour = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis()) % 24;
        // Adding 36 keeps the sum positive before the modulo, and subtracting 12 puts the offset
        // in -12 to +11. For hour 12 at UTC hour 20, (12 - 20 + 36) % 24 - 12 = -8, so GMT-08:00
        // shows 12.
        int offset = (int) ((hour - utcHour + 36) % 24) - 12;
        // %+03d writes a sign and two digits, as in GMT-08:00 or GMT+04:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static Weather weather(long time) {
        // Builds a weather record whose only field set is its time, enough to feed the staleness
        // checks.
        Weather weather = new Weather();
        weather.setMCalTime(time);
        return weather;
    }

    private static Forecast forecast(long time) {
        Forecast forecast = new Forecast();
        forecast.setMCalTime(time);
        return forecast;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private interface Condition {
        boolean holds();
    }

    /** Lets the worker thread and the main looper run until the condition holds. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about five seconds in all, each followed by running
        // the tasks posted to the main looper.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more, so that a timeout fails with a message instead of passing silently.
        assertTrue("timed out", condition.holds());
    }
}
