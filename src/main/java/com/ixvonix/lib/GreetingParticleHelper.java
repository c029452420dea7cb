package com.ixvonix.lib;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper that drives the particle effect around the progress bar icon of a greeting view.
 */
public final class GreetingParticleHelper {
    /**
     * Stays null when the root is null or has no progress_bar_icon; stop() and updateParticle()
     * then do nothing.
     */
    @Nullable
    private ParticleEmitter particle;
    private final int gravity = Gravity.LEFT;

    /**
     * @param viewGroup The root {@link ViewGroup} which should include an {@link ImageView} with id
     *                  "progress_bar_icon" to emit particles from
     */
    public GreetingParticleHelper(@Nullable ViewGroup viewGroup) {
        if (null != viewGroup) {
            ImageView particleAnchor = (ImageView) viewGroup.findViewById(R.id.progress_bar_icon);
            if (null != particleAnchor) {
                Resources res = viewGroup.getContext().getResources();
                List<Drawable> particles = new ArrayList<>();
                particles.add(res.getDrawable(R.drawable.ic_greeting_view_light_1));
                particles.add(res.getDrawable(R.drawable.ic_greeting_view_light_2));
                particles.add(res.getDrawable(R.drawable.ic_greeting_view_light_3));
                ParticleEmitter particle = new ParticleEmitter(viewGroup, 10, particles, 400);
                particle.setScaleRange(0.7f, 1.3f);
                particle.setSpeedRange(0.05f, 0.1f);
                particle.setRotationRange(90f, 180f);
                particle.setFadeOut(200, new AccelerateInterpolator());
                // Integer arithmetic, left to right: 3 * 80 = 240, then 240 / 6 = 40.
                particle.emit(particleAnchor, gravity, 3 * 80 / 6);
                this.particle = particle;
            }
        }
    }

    /**
     * Stops the particle emission and detaches it from its parent.
     */
    public final void stop() {
        // The field is read once, so the null check and the calls below use the same instance.
        ParticleEmitter particle = this.particle;
        if (null != particle) {
            particle.stopEmitting();
            particle.setParent(null);
        }
        // Clearing the field makes a second stop() and any later updateParticle() return without
        // touching the emitter.
        this.particle = null;
    }

    /**
     * Moves the emit point of the particles to the given anchor view.
     *
     * @param anchorView the new view to emit particles from
     */
    public final void updateParticle(@NonNull View anchorView) {
        ParticleEmitter particle = this.particle;
        if (null == particle) return;
        // Reuses the LEFT gravity given at construction, so only the anchor changes.
        particle.setAnchor(anchorView, gravity);
    }
}
