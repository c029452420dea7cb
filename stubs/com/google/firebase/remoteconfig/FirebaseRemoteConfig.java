// Stand-in for Firebase Remote Config: FirebaseRemoteConfig, remote values over in-app defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.ixvonix.lib.ServerSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Remote values over in-app defaults. A fetch reads the values (a JSON object of key to value) from
 * the path {@code /remote-config} of the server that {@link ServerSettings} names, or fetches nothing
 * when no server is set; fetched values wait until {@link #activateFetched()}. A read gives the active
 * value, else the default, else "" or 0. The active values are kept in the app's storage, so a new
 * process starts from the last activated ones.
 */
public final class FirebaseRemoteConfig {
    private static final String STORE = "firebase_remote_config_active";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private long lastFetchMillis;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
        for (Map.Entry<String, ?> entry : store().getAll().entrySet()) {
            active.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** The instance of this process, which starts with the values activated last. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    private static SharedPreferences store() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Replaces the defaults; values of any type are kept as their text. */
    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Fetches the remote values, unless a fetch from the server succeeded less than
     * {@code cacheExpirationSeconds} ago (outside developer mode). The task fails if the server does
     * not answer with a JSON object.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Task<Void> task = new Task<>();
        String server = System.getProperty(ServerSettings.PROPERTY);
        synchronized (this) {
            boolean cached = !settings.developerModeEnabled
                    && System.currentTimeMillis() - lastFetchMillis < cacheExpirationSeconds * 1000;
            if (cached || server == null || server.isEmpty()) {
                task.setResult(null);
                return task;
            }
        }
        try {
            Map<String, String> values = read(server.replaceAll("/+$", "") + "/remote-config");
            synchronized (this) {
                fetched = values;
                lastFetchMillis = System.currentTimeMillis();
            }
            task.setResult(null);
        } catch (IOException | JSONException e) {
            task.setException(e);
        }
        return task;
    }

    private static Map<String, String> read(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    /** Makes the fetched values the active ones; true if that changed them. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        fetched = null;
        SharedPreferences.Editor editor = store().edit().clear();
        for (Map.Entry<String, String> entry : active.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
        return changed;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /** The active value if it is a number, else the default if it is one, else 0. */
    public synchronized long getLong(String key) {
        Long value = parseLong(active.get(key));
        if (value == null) {
            value = parseLong(defaults.get(key));
        }
        return value == null ? 0L : value;
    }

    private static Long parseLong(String text) {
        try {
            return text == null ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
