package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A particle emitter: from a point at the side of an anchor view it sends out small images (one of the
 * given drawables each) into a parent view, at most {@code max} at a time; each flies in a random
 * direction at a random speed, scale and rotation, fades out at the end of its life and is removed.
 */
public final class bfy {
    private final List<Drawable> drawables;
    private final int max;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> particles = new ArrayList<>();
    private ViewGroup parent;
    private float minScale = 1f, maxScale = 1f, minSpeed, maxSpeed, minRotation, maxRotation;
    private long fadeOutMs;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();
    private View anchor;
    private int gravity;
    private long emitIntervalMs;

    private final Runnable emit = new Runnable() {
        @Override
        public void run() {
            if (parent != null && anchor != null && particles.size() < max) {
                emitOne();
            }
            handler.postDelayed(this, emitIntervalMs);
        }
    };

    public bfy(ViewGroup parent, int max, List<Drawable> drawables, long timeToLive) {
        this.parent = parent;
        this.max = max;
        this.drawables = drawables;
        this.timeToLive = timeToLive;
    }

    /** The range of the particles' scale. */
    public void b(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    /** The range of the particles' speed, in pixels a millisecond. */
    public void a(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
    }

    /** The range of the particles' rotation, in degrees. */
    public void c(float min, float max) {
        minRotation = min;
        maxRotation = max;
    }

    /** Each particle fades out over the last milliseconds of its life, along the interpolator. */
    public void a(int milliseconds, Interpolator interpolator) {
        fadeOutMs = milliseconds;
        fadeOutInterpolator = interpolator;
    }

    /** Starts emitting, particlesPerSecond of them, from the anchor's side that gravity names. */
    public void b(View anchor, int gravity, int particlesPerSecond) {
        b(anchor, gravity);
        emitIntervalMs = 1000 / Math.max(1, particlesPerSecond);
        handler.removeCallbacks(emit);
        handler.post(emit);
    }

    /** Moves the emit point to the anchor's side that gravity names. */
    public void b(View anchor, int gravity) {
        this.anchor = anchor;
        this.gravity = gravity;
    }

    /** Stops emitting; the particles in flight live out their time. */
    public void a() {
        handler.removeCallbacks(emit);
    }

    /** Moves the particles to another parent; null takes them all away. */
    public void a(ViewGroup parent) {
        for (View particle : new ArrayList<>(particles)) {
            ((ViewGroup) particle.getParent()).removeView(particle);
        }
        particles.clear();
        this.parent = parent;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void emitOne() {
        int[] anchorAt = new int[2];
        int[] parentAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        parent.getLocationInWindow(parentAt);
        final float x = anchorAt[0] - parentAt[0] + (gravity == Gravity.LEFT ? 0 : anchor.getWidth() / 2f);
        final float y = anchorAt[1] - parentAt[1] + anchor.getHeight() / 2f;
        final ImageView particle = new ImageView(parent.getContext());
        particle.setImageDrawable(drawables.get(random.nextInt(drawables.size())));
        float scale = between(minScale, maxScale);
        particle.setScaleX(scale);
        particle.setScaleY(scale);
        particle.setRotation(between(minRotation, maxRotation));
        parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        particles.add(particle);
        final double angle = random.nextDouble() * 2 * Math.PI;
        final float speed = between(minSpeed, maxSpeed);
        ValueAnimator life = ValueAnimator.ofFloat(0f, timeToLive).setDuration(timeToLive);
        life.setInterpolator(new LinearInterpolator());
        life.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            particle.setX(x + (float) (Math.cos(angle) * speed * t));
            particle.setY(y + (float) (Math.sin(angle) * speed * t));
            float fade = t - (timeToLive - fadeOutMs);
            particle.setAlpha(fade <= 0 ? 1f : 1f - fadeOutInterpolator.getInterpolation(fade / fadeOutMs));
            if (t >= timeToLive && particles.remove(particle)) {
                ((ViewGroup) particle.getParent()).removeView(particle);
            }
        });
        life.start();
    }
}
