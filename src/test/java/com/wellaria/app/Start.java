/*
 * Runs the launcher against the test server and follows it to the first screen it lands on, noting
 * any error or update dialog shown over it. With a phone property and a login button on that
 * screen, it drives the login form, waits for the pickup list and prints its size. It then lays
 * out and draws the whole window into a PNG file.
 */
package com.wellaria.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.launcher.view.LauncherActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the server stand-in, runs App and LauncherActivity, prints
 * the screen the app lands on (logging in there with -Dphone and -Dpassword) and saves the last
 * screen to target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends ServedTest {

    @Test
    public void start() throws Exception {
        // LaunchAccess.run stops as soon as the launcher shows one of these tags, so the printed
        // screen is the one showing the dialog.
        String[] dialogs = {"LauncherActivity_error_dialog", "tag_app_mandatory_update_dialog", "tag_app_optional_update_dialog"};
        Activity screen = LaunchAccess.run(new Intent(app, LauncherActivity.class), dialogs);
        String shown = screen.getClass().getSimpleName();
        for (String tag : dialogs) {
            Fragment dialog = LaunchAccess.dialog(screen, tag);
            if (dialog != null) {
                shown += " showing " + tag;
            }
        }
        System.out.println("Landed on: " + shown + " (server stand-in at " + server.getBaseUrl() + ")");

        // With -Dphone and -Dpassword, the driver logs in on that screen as a phone's user would.
        String phone = System.getProperty("phone");
        // Without -Dphone, or on a screen with no login button, the landing screen itself is what
        // gets drawn.
        if (phone != null && screen.findViewById(R.id.btnLogIn) != null) {
            ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
            ((EditText) screen.findViewById(R.id.etPassword)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btnLogIn).performClick();
            screen = LaunchAccess.follow(screen);
            System.out.println("Logged in as " + phone + ": " + screen.getClass().getSimpleName());
            // Waits at most 10 s for a non-empty list; if it never fills, the run goes on and
            // prints whatever count the adapter has.
            LaunchAccess.until(screen, a -> a.findViewById(R.id.list) != null
                && ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() > 0);
            RecyclerView list = screen.findViewById(R.id.list);
            if (list != null) {
                System.out.println("Pickup requests shown: " + list.getAdapter().getItemCount());
            }
        }

        View root = screen.getWindow().getDecorView();
        // The qualifiers give 360x640 dp at xhdpi, a 2x density, which is 720x1280 pixels; the
        // decor view is measured and laid out at exactly that size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        // mkdirs creates target/screenshots when it is missing; a failed write throws and fails
        // the run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}
