// Stand-in for Feedback, a class of the project's Crouton fork that crouton 1.8.5 (served, on the
// class path) lacks: shows a view at the top of an activity's content for the configuration's
// duration, on the main looper, and tells a LifecycleCallback when it is displayed and removed.
package de.keyboardsurfer.android.widget.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public final class Feedback {

    private final Activity activity;
    private final View view;
    private final Configuration configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LifecycleCallback lifecycleCallback;
    private boolean displayed;
    private boolean removed;

    private Feedback(Activity activity, View view, Configuration configuration) {
        this.activity = activity;
        this.view = view;
        this.configuration = configuration;
    }

    /**
     * Adds the view to the top of the activity's content on the main looper's next turn (so a
     * lifecycle callback set right after this call hears of it) and removes it after the
     * configuration's duration, unless that is Configuration.DURATION_INFINITE.
     */
    public static Feedback show(Activity activity, View view, Configuration configuration) {
        if (activity == null || view == null) {
            throw new IllegalArgumentException("Feedback needs an activity and a view");
        }
        Feedback feedback = new Feedback(activity, view,
            configuration != null ? configuration : Configuration.DEFAULT);
        feedback.handler.post(feedback::display);
        return feedback;
    }

    public Feedback setLifecycleCallback(LifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
        return this;
    }

    private void display() {
        if (removed || displayed) {
            return;
        }
        ViewGroup content = activity.isFinishing() ? null : activity.findViewById(android.R.id.content);
        if (content == null) {
            removed = true;
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (content instanceof FrameLayout) {
            content.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        } else {
            content.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        displayed = true;
        if (lifecycleCallback != null) {
            lifecycleCallback.onDisplayed();
        }
        int duration = configuration.durationInMilliseconds;
        if (duration != Configuration.DURATION_INFINITE) {
            handler.postDelayed(this::remove, Math.max(0, duration));
        }
    }

    private void remove() {
        if (removed) {
            return;
        }
        removed = true;
        handler.removeCallbacksAndMessages(null);
        if (!displayed) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (lifecycleCallback != null) {
            lifecycleCallback.onRemoved();
        }
    }
}
