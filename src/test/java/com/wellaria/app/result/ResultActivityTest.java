/*
 * Checks the generic result screen that ResultActivity builds from a Builder passed as the
 * key_builder extra. It shows the title and button texts and hides the cancel button when there is
 * no secondary text. It finishes with RESULT_OK on confirm or RESULT_CANCELED on cancel. open()
 * fills a builder and starts the activity through setup().
 */
package com.wellaria.app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellaria.app.R;
import com.wellaria.app.ServedTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResultActivityTest extends ServedTest {

    private Activity open(String secondary) {
        // Builder's fields are set directly, and the whole object travels as an intent extra.
        Builder builder = new Builder();
        builder.title = "Turn on proof of delivery?";
        builder.button = "Confirm";
        // A null secondary is how a test asks for no cancel button.
        builder.secondary = secondary;
        return Robolectric.buildActivity(ResultActivity.class,
            new Intent(app, ResultActivity.class).putExtra("key_builder", builder)).setup().get();
    }

    @Test
    public void theConfirmStepShowsItsBuilderAndConfirmReturnsOk() {
        Activity result = open("Not now");
        assertEquals("Turn on proof of delivery?", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Confirm", ((TextView) result.findViewById(R.id.btnConfirm)).getText().toString());
        result.findViewById(R.id.btnConfirm).performClick();
        // ButterKnife's debouncing listener takes clicks again once the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // Confirm finishes the screen as well as setting the result.
        assertTrue(result.isFinishing());
    }

    @Test
    public void cancelReturnsCanceledAndAnEmptySecondaryTextIsHidden() {
        Activity result = open(null);
        // With no secondary text the cancel button is gone, yet performClick still runs its
        // listener, so cancelling can still be checked.
        assertEquals(View.GONE, result.findViewById(R.id.btnCancel).getVisibility());
        result.findViewById(R.id.btnCancel).performClick();
        // ButterKnife's debouncing listener takes clicks again once the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
    }
}
