package com.wellaria.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wellaria.app.launcher.view.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** Runs the app as a phone would: the launcher, then whatever it starts, until [done] holds. */
public final class LaunchAccess {

    private LaunchAccess() {
    }

    /** Logs in on the launcher's login screen (the region already chosen) and returns the screen it reaches. */
    public static Activity logIn(Context app, String phone, String password) throws InterruptedException {
        app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_is_locale_set", true).commit();
        Activity login = run(new Intent(app, LauncherActivity.class));
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogIn).performClick();
        return follow(login);
    }

    /** Idles the main looper while the server answers, until [done] holds or 10 s pass. */
    public static void until(Activity activity, Predicate<Activity> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.test(activity) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown under [tag] in [activity], if any. */
    public static Fragment dialog(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Starts the launcher and follows the activities it starts (a relaunch of itself too) until
     * one that isn't the launcher opens, or the launcher shows one of [dialogTags].
     */
    public static Activity run(Intent start, String... dialogTags) throws InterruptedException {
        return follow(Robolectric.buildActivity(LauncherActivity.class, start).setup().get(), dialogTags);
    }

    /** Follows the activities that [activity] starts, as [run] does. */
    public static Activity follow(Activity activity, String... dialogTags) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : dialogTags) {
                if (dialog(activity, tag) != null) {
                    return activity;
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
                if (!(activity instanceof LauncherActivity)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    // The system's permission dialog that the screen asks for is none of the app's screens.
                    Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                    if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction())) {
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    }
                    return activity;
                }
            }
            Thread.sleep(20);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
