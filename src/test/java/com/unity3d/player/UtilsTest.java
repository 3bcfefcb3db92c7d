/*
 * Tests Utils.ShowDialog on a plain activity: a call from a worker thread still shows a dialog
 * once the main looper idles, and each labelled button reaches its own IDialogCallBack method. It
 * also checks that empty labels hide their buttons and that a null callback leaves a click only
 * closing the dialog.
 */
package com.unity3d.player;

import static com.unity3d.player.PrivacyActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachButtonReachesItsCallbackFromAnyThread() throws InterruptedException {
        final StringBuilder calls = new StringBuilder();
        IDialogCallBack callBack = new IDialogCallBack() {
            @Override
            public void OnPositiveClick() { calls.append("positive "); }
            @Override
            public void OnNegativeClick() { calls.append("negative "); }
            @Override
            public void OnNeutralButton() { calls.append("neutral "); }
        };
        // join() makes sure ShowDialog has returned before the idle, which then runs whatever it
        // posted to the main thread.
        Thread worker = new Thread(() -> Utils.ShowDialog(activity, "t", "<p>x</p>", "a", "b", "c", callBack));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing neutral, negative and positive in turn makes any swapped mapping show up as a
        // different string below.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("neutral negative positive ", calls.toString());
    }

    @Test
    public void emptyLabelsLeaveButtonsOutAndNullCallbackOnlyCloses() {
        // Empty positive and negative labels with a null callback leave neutral as the only
        // visible button.
        Utils.ShowDialog(activity, "t", "<p>x</p>", "", "", "c", null);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // With no callback, the neutral click must only close the dialog and not throw.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
    }
}
