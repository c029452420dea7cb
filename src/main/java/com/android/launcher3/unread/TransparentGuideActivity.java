/*
 * Shows a full-screen, tinted guide built from a parcelled UnreadGuideView.Builder, with a looping
 * animation of a finger sliding a switch from off to on. Two static flags and a static list of
 * live instances coordinate start with finishAll. start sets guideShown before the activity
 * exists. finishAll closes every live guide or, if none has been created yet, sets finishRequested
 * so the next onCreate finishes at once. onCreate clears both flags once it has decided, and
 * onStop finishes the guide as soon as it leaves the screen.
 */
package com.android.launcher3.unread;

import org.jetbrains.annotations.Nullable;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AnalyticsHelper;

import java.util.ArrayList;

public class TransparentGuideActivity extends Activity implements View.OnClickListener {

    protected UnreadGuideView guideView;

    @Nullable
    private AnimatorSet animatorSet;
    /**
     * Guides that completed onCreate and are not yet destroyed; finishAll walks this list.
     */
    private static final ArrayList<TransparentGuideActivity> activeGuides = new ArrayList<>();

    public static boolean isGuideShown() {
        return guideShown;
    }

    public static void setGuideShown(boolean guideShown) {
        TransparentGuideActivity.guideShown = guideShown;
    }

    public static boolean isFinishRequested() {
        return finishRequested;
    }

    public static void setFinishRequested(boolean finishRequested) {
        TransparentGuideActivity.finishRequested = finishRequested;
    }

    /**
     * True from start until a guide's onCreate runs, marking a launch that is still in flight.
     */
    private static boolean guideShown;
    /**
     * Set by finishAll when it finds only an in-flight launch; the next onCreate consumes it and
     * closes itself.
     */
    private static boolean finishRequested;

    @Override
    public void finish() {
        // Guarded so repeated calls, such as one from onClick followed by one from onStop, finish
        // and apply the fade-out only once.
        if (!isFinishing()) {
            super.finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button:
                finish();
                break;
            // Taps inside the dialog card are swallowed. Any other tap reaching this listener
            // closes the guide.
            case R.id.dialog_view:
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A cancel arrived between start and now, so both flags are reset and the guide closes
        // without showing anything.
        if (isFinishRequested()) {
            setGuideShown(false);
            setFinishRequested(false);
            finish();
            return;
        }
        getWindow().setBackgroundDrawableResource(R.color.activity_permission_guide_bg);

        UnreadGuideView.Builder builder = getIntent().getParcelableExtra(unread_permission_edge_listview_Builder_extra);
        // Without a builder there is nothing to show. The flags are still reset, so later
        // finishAll calls don't wait on this launch.
        if (builder == null) {
            finish();
            setGuideShown(false);
            setFinishRequested(false);
            return;
        }

        guideView = builder.createView(this, this);
        setContentView(guideView);
        guideView.setOnClickListener(this);

        activeGuides.add(this);

        setGuideShown(false);
        setFinishRequested(false);
        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "MessageReminder", "activate_animation", "show", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
        activeGuides.remove(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            return;
        }
        final View finger = guideView.findViewById(R.id.finger);
        final View offKnob = guideView.findViewById(R.id.switch_off_knob);
        final View onKnob = guideView.findViewById(R.id.switch_on_knob);
        final View offBg = guideView.findViewById(R.id.switch_off_bg);
        final View onBg = guideView.findViewById(R.id.switch_on_bg);

        // The knob travels the width of the off track minus its own width, e.g. 120 − 40 = 80 px,
        // ending flush at the right edge. The finger moves the same distance in step.
        int distance = offBg.getMeasuredWidth() - offKnob.getMeasuredWidth();
        final ObjectAnimator anFinger = ObjectAnimator.ofFloat(finger, "translationX", 0, distance);
        final ObjectAnimator anSwitch = ObjectAnimator.ofFloat(offKnob, "translationX", 0, distance);

        // The set is built once per activity, so later focus gains don't start a second loop.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(anFinger, anSwitch);
            animatorSet.setDuration(1000);
            animatorSet.setStartDelay(100);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    onKnob.setVisibility(View.VISIBLE);
                    onBg.setVisibility(View.VISIBLE);

                    // Shows the "on" state for 300 ms, then resets and restarts, until the guide
                    // finishes. One cycle is about 100 + 1000 + 300 = 1400 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the loop once the guide is finishing, for example after onStop
                            // has called finish.
                            if (isFinishing()) {
                                return;
                            }
                            onKnob.setVisibility(View.INVISIBLE);
                            onBg.setVisibility(View.INVISIBLE);
                            animation.start();
                        }
                    }, 300);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (animation != null) {
                        animation.end();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen stops the animation and closes the guide, so it is not shown again
        // when the user returns.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        finish();
    }

    private static final String unread_permission_edge_listview_Builder_extra = "scroll_app_listview_builder";

    public static void start(Context context, UnreadGuideView.Builder builder) {
        Intent intent = new Intent(context, TransparentGuideActivity.class);
        // NEW_TASK lets a non-activity context start it, and NO_ANIMATION skips the opening
        // transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
        );
        intent.putExtra(unread_permission_edge_listview_Builder_extra, builder);
        context.startActivity(intent);

        // Marked right after launching, because the activity is only created later; finishAll
        // relies on this flag to cover that gap.
        setGuideShown(true);
    }

    static void finishAll() {
        if (activeGuides.isEmpty()) {
            // no activity to finish, check if one is in the creation process
            if (isGuideShown()) {
                setFinishRequested(true);
            }
        } else {
            // finish only schedules destruction, and removal from the list happens later in
            // onDestroy.
            for (TransparentGuideActivity guideActivity : activeGuides) {
                guideActivity.finish();
            }
        }
    }
}
