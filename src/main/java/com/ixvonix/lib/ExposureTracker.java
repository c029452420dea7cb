package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Counts what stays in view: reported exposures are gathered for the given time, one per position,
 * item and source, and then handed over together. Pausing drops what was gathered; while paused or
 * released nothing is gathered.
 */
public class ExposureTracker {
    private final long interval;
    private final Action1<ExposureBatch> action;
    private final Handler handler;
    private final Map<String, Exposure> pending = new LinkedHashMap<>();
    private boolean resumed;
    private boolean released;

    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            List<Exposure> exposures;
            synchronized (pending) {
                exposures = new ArrayList<>(pending.values());
                pending.clear();
            }
            if (!exposures.isEmpty()) {
                action.call(new ExposureBatch(exposures));
            }
        }
    };

    /** handler: where the batches are handed over, the main thread when null. */
    public ExposureTracker(long interval, Action1<ExposureBatch> action, Handler handler) {
        this.interval = interval;
        this.action = action;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public void resume() {
        resumed = !released;
    }

    public void pause() {
        resumed = false;
        handler.removeCallbacks(flush);
        synchronized (pending) {
            pending.clear();
        }
    }

    public void release() {
        released = true;
        pause();
    }

    public void report(ExposureBatch batch) {
        if (!resumed) {
            return;
        }
        synchronized (pending) {
            boolean first = pending.isEmpty();
            for (Exposure exposure : batch.getExposures()) {
                pending.put(exposure.position + "/" + exposure.itemKey + "/" + exposure.sourceKey, exposure);
            }
            if (first) {
                handler.postDelayed(flush, interval);
            }
        }
    }

    /** Exposures reported or handed over together. */
    public static class ExposureBatch {
        private final List<Exposure> exposures;

        public ExposureBatch(List<Exposure> exposures) {
            this.exposures = exposures;
        }

        public List<Exposure> getExposures() {
            return exposures;
        }
    }

    /** A card seen at a position: its item and the source (group) it came from. */
    public static class Exposure {
        public final int position;
        public final String itemKey;
        public final String sourceKey;

        public Exposure(int position, String itemKey, String sourceKey) {
            this.position = position;
            this.itemKey = itemKey;
            this.sourceKey = sourceKey;
        }
    }
}
