package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A particle emitter: from a point at the side of an anchor view it sends out small images (one of the
 * given drawables each) into a parent view, at most {@code max} at a time; each flies in a random
 * direction at a random speed, scale and rotation, fades out at the end of its life and is removed.
 * One frame task on the main thread moves them all.
 */
public final class ParticleEmitter {
    private static final long FRAME_MS = 16;

    private final List<Drawable> drawables;
    private final int max;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Particle> particles = new ArrayList<>();
    private ViewGroup parent;
    private float minScale = 1f, maxScale = 1f, minSpeed, maxSpeed, minRotation, maxRotation;
    private long fadeOutMs;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();
    private View anchor;
    private int gravity;
    private long emitIntervalMs;
    private long lastEmit;
    private boolean emitting;

    /** One particle: its view, when it was born, where from and its speed (pixels a millisecond). */
    private static final class Particle {
        final View view;
        final long born;
        final float x, y, dx, dy;

        Particle(View view, long born, float x, float y, float dx, float dy) {
            this.view = view;
            this.born = born;
            this.x = x;
            this.y = y;
            this.dx = dx;
            this.dy = dy;
        }
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (emitting && parent != null && anchor != null && particles.size() < max && now - lastEmit >= emitIntervalMs) {
                emitOne(now);
                lastEmit = now;
            }
            for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
                Particle particle = it.next();
                long age = now - particle.born;
                if (age >= timeToLive) {
                    ((ViewGroup) particle.view.getParent()).removeView(particle.view);
                    it.remove();
                    continue;
                }
                particle.view.setX(particle.x + particle.dx * age);
                particle.view.setY(particle.y + particle.dy * age);
                float fade = age - (timeToLive - fadeOutMs);
                particle.view.setAlpha(fade <= 0 ? 1f : 1f - fadeOutInterpolator.getInterpolation(fade / fadeOutMs));
            }
            if (emitting || !particles.isEmpty()) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public ParticleEmitter(ViewGroup parent, int max, List<Drawable> drawables, long timeToLive) {
        this.parent = parent;
        this.max = max;
        this.drawables = drawables;
        this.timeToLive = timeToLive;
    }

    /** The range of the particles' scale. */
    public void setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    /** The range of the particles' speed, in pixels a millisecond. */
    public void setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
    }

    /** The range of the particles' rotation, in degrees. */
    public void setRotationRange(float min, float max) {
        minRotation = min;
        maxRotation = max;
    }

    /** Each particle fades out over the last milliseconds of its life, along the interpolator. */
    public void setFadeOut(int milliseconds, Interpolator interpolator) {
        fadeOutMs = milliseconds;
        fadeOutInterpolator = interpolator;
    }

    /** Starts emitting, particlesPerSecond of them, from the anchor's side that gravity names. */
    public void emit(View anchor, int gravity, int particlesPerSecond) {
        setAnchor(anchor, gravity);
        emitIntervalMs = 1000 / Math.max(1, particlesPerSecond);
        emitting = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    /** Moves the emit point to the anchor's side that gravity names. */
    public void setAnchor(View anchor, int gravity) {
        this.anchor = anchor;
        this.gravity = gravity;
    }

    /** Stops emitting; the particles in flight live out their time. */
    public void stopEmitting() {
        emitting = false;
    }

    /** Moves the emitter to another parent; null takes all its particles away. */
    public void setParent(ViewGroup parent) {
        for (Particle particle : particles) {
            ((ViewGroup) particle.view.getParent()).removeView(particle.view);
        }
        particles.clear();
        this.parent = parent;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void emitOne(long now) {
        int[] anchorAt = new int[2];
        int[] parentAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        parent.getLocationInWindow(parentAt);
        float x = anchorAt[0] - parentAt[0] + (gravity == Gravity.LEFT ? 0
                : gravity == Gravity.RIGHT ? anchor.getWidth() : anchor.getWidth() / 2f);
        float y = anchorAt[1] - parentAt[1] + (gravity == Gravity.TOP ? 0
                : gravity == Gravity.BOTTOM ? anchor.getHeight() : anchor.getHeight() / 2f);
        ImageView view = new ImageView(parent.getContext());
        view.setImageDrawable(drawables.get(random.nextInt(drawables.size())));
        float scale = between(minScale, maxScale);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(between(minRotation, maxRotation));
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        double angle = random.nextDouble() * 2 * Math.PI;
        float speed = between(minSpeed, maxSpeed);
        particles.add(new Particle(view, now, x, y, (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed));
    }
}
