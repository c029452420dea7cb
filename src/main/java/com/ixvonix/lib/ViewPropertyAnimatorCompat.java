/*
 * Fluent wrapper that forwards each property setter to the view's own animator and returns itself
 * for chaining. Below API 16 it routes animator events through LayerListener. The caller's
 * callback is stored as a view tag, and savedLayerType, shared by the wrapper and its listeners,
 * holds the layer type to restore at the end. The package-private constructor is used by
 * PropertyAnimatorCache, which keeps one wrapper, and so one savedLayerType, per view.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Wraps View.animate() through a weak reference. Once the view has been collected, every setter
 * does nothing and getDuration returns 0.
 */
public final class ViewPropertyAnimatorCompat {
    /**
     * View tag key under which setListener stores the caller's callback for LayerListener to read
     * back; a tag under this key that is not a ViewAnimatorCallback is treated as none.
     */
    private static final int LISTENER_TAG_ID = 2113929216;
    /**
     * Marks that no layer type is waiting to be restored; checks use > NO_LAYER_TYPE, so any saved
     * type, including 0, counts.
     */
    private static final int NO_LAYER_TYPE = -1;
    private WeakReference<View> viewRef;
    /**
     * Written by withLayer below API 16 and reset by LayerListener.onEnd.
     */
    private int savedLayerType = NO_LAYER_TYPE;

    ViewPropertyAnimatorCompat(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public ViewPropertyAnimatorCompat setDuration(long value) {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().setDuration(value);
        }

        return this;
    }

    public long getDuration() {
        View view = this.viewRef.get();
        return view != null ? view.animate().getDuration() : 0L;
    }

    public ViewPropertyAnimatorCompat setScaleY(float scale) {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().scaleY(scale);
        }

        return this;
    }

    public ViewPropertyAnimatorCompat setTranslationX(float value) {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().translationX(value);
        }

        return this;
    }

    public ViewPropertyAnimatorCompat setTranslationY(float value) {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().translationY(value);
        }

        return this;
    }

    public ViewPropertyAnimatorCompat setAlpha(float value) {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().alpha(value);
        }

        return this;
    }

    public ViewPropertyAnimatorCompat setStartDelay(long value) {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().setStartDelay(value);
        }

        return this;
    }

    public void start() {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().start();
        }

    }

    /**
     * From API 16 the platform's withLayer handles the layer. Below it the current layer type is
     * saved and a LayerListener is installed, which switches to a hardware layer on start and
     * restores the saved type on end. Installing it replaces any listener already set on the
     * animator.
     */
    public ViewPropertyAnimatorCompat withLayer() {
        View view = this.viewRef.get();
        if(view != null) {
            if(Build.VERSION.SDK_INT >= 16) {
                view.animate().withLayer();
            } else {
                this.savedLayerType = view.getLayerType();
                this.applyListener(view, new ViewPropertyAnimatorCompat.LayerListener(this));
            }
        }

        return this;
    }

    public ViewPropertyAnimatorCompat setScaleX(float value) {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().scaleX(value);
        }

        return this;
    }

    /**
     * From API 16 the callback is attached directly, and null removes the animator's listener.
     * Below it the callback goes into the view tag and a LayerListener forwards to it, so a layer
     * saved by withLayer is still restored.
     */
    public ViewPropertyAnimatorCompat setListener(ViewAnimatorCallback listener) {
        View view = this.viewRef.get();
        if(view != null) {
            if(Build.VERSION.SDK_INT >= 16) {
                this.applyListener(view, listener);
            } else {
                view.setTag(LISTENER_TAG_ID, listener);
                this.applyListener(view, new ViewPropertyAnimatorCompat.LayerListener(this));
            }
        }

        return this;
    }

    public void cancel() {
        View view = this.viewRef.get();
        if(view != null) {
            view.animate().cancel();
        }

    }

    /**
     * Adapts a ViewAnimatorCallback to Animator.AnimatorListener, passing the captured view to
     * each callback and dropping repeat events; a null callback clears the animator's listener.
     */
    private void applyListener(final View view, final ViewAnimatorCallback callback) {
        if(callback != null) {
            view.animate().setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onStart(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onEnd(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callback.onCancel(view);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            view.animate().setListener(null);
        }

    }

    /**
     * Forwards animator events to the callback stored under LISTENER_TAG_ID and applies or
     * restores the layer saved by withLayer; ended keeps onEnd from notifying twice below API 16
     * until the next onStart.
     */
    static class LayerListener implements ViewAnimatorCallback {
        ViewPropertyAnimatorCompat owner;
        boolean ended;

        LayerListener(ViewPropertyAnimatorCompat owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel(View view) {
            // Cancel neither restores the layer nor sets ended; onEnd does both if it follows.
            Object object = view.getTag(LISTENER_TAG_ID);
            ViewAnimatorCallback listener = object instanceof ViewAnimatorCallback?(ViewAnimatorCallback)object:null;
            if(listener != null) {
                listener.onCancel(view);
            }

        }

        @Override
        public void onEnd(View view) {
            // Restores the saved layer type before notifying, then clears it so a later run
            // without withLayer leaves the layer alone.
            if(this.owner.savedLayerType > NO_LAYER_TYPE) {
                view.setLayerType(this.owner.savedLayerType, null);
                this.owner.savedLayerType = NO_LAYER_TYPE;
            }

            // On API 16 and up every end is forwarded; below it only the first end after a start
            // is, so a second onEnd with ended already true is skipped.
            if(Build.VERSION.SDK_INT >= 16 || !this.ended) {
                Object object = view.getTag(LISTENER_TAG_ID);
                ViewAnimatorCallback listener = object instanceof ViewAnimatorCallback?(ViewAnimatorCallback)object:null;
                if(listener != null) {
                    listener.onEnd(view);
                }

                this.ended = true;
            }

        }

        @Override
        public void onStart(View view) {
            // Resetting ended re-arms the end notification for this run.
            this.ended = false;
            // A saved layer type means withLayer was requested, so the run uses a hardware layer.
            if(this.owner.savedLayerType > NO_LAYER_TYPE) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            Object object = view.getTag(LISTENER_TAG_ID);
            ViewAnimatorCallback listener = object instanceof ViewAnimatorCallback?(ViewAnimatorCallback)object:null;
            if(listener != null) {
                listener.onStart(view);
            }

        }
    }
}
