/*
 * Robolectric tests for the consent gate at app launch. The launcher activity shows a notice with
 * HTML in a WebView until the user chooses. It stores the choice as a boolean under
 * "PrivacyAcceptKey" in "PlayerPrefs", and on agreement starts the splash activity and finishes.
 * start() drives the launch, click() drives the buttons, and assertDialog checks the dialog shape
 * shared by the notice and the two full-text dialogs. Counts such as the single shown dialog rely
 * on Robolectric resetting preferences and the shown-dialog list between tests.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * The file name and mode must match what PrivacyActivity writes, or every preference assertion
     * below reads an unrelated store.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE);
    }

    /** Starts the app's launcher activity from the intent Android's launcher uses. */
    private PrivacyActivity start() {
        // The intent comes from the manifest's launcher entry, so the test also fails if a
        // different activity becomes the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenbevo.jfzy.by");
        assertEquals(PrivacyActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so any dialog the activity shows on launch is
        // already showing when this returns.
        return Robolectric.buildActivity(PrivacyActivity.class, launch).setup().get();
    }

    /**
     * The button labels are compared as text, so an empty expected label matches a button left
     * without a label.
     */
    static void assertDialog(AlertDialog dialog, String title, String html, String positive, String negative) {
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        // getLastLoadData holds the exact string and MIME type given to loadData, so the HTML must
        // match character for character.
        assertEquals(html, shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadData().data);
        assertEquals("text/html; charset=utf-8", shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadData().mimeType);
        assertEquals(positive, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(negative, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // The dialog must survive the back key, so the user cannot leave without pressing a
        // button.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs work posted by the click handler, such as a dismiss, a
        // preference write or a newly shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startWithoutConsentShowsNotice() {
        PrivacyActivity activity = start();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertDialog(ShadowAlertDialog.getLatestAlertDialog(), "用户协议及隐私政策", activity.privacyContent, "同意", "拒绝");
        // While the notice is unanswered, no further activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeStoresTrueAndStartsSplash() {
        PrivacyActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("PrivacyAcceptKey", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qk.game.SplashActivity", next.getComponent().getClassName());
        // The started intent must resolve against the manifest, which only works if SplashActivity
        // is declared there.
        assertNotNull(activity.getPackageManager().resolveActivity(next, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectStoresFalseFinishesAndAsksAgain() {
        PrivacyActivity activity = start();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // The default is true, so this passes only if false was actually written.
        assertFalse(prefs().getBoolean("PrivacyAcceptKey", true));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shown-dialog list grows within a test, so a second launch after refusal brings the
        // total to 2.
        start();
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void startWithConsentGoesStraightToSplash() {
        // commit() writes synchronously, so the stored consent is visible before the activity
        // reads it.
        prefs().edit().putBoolean("PrivacyAcceptKey", true).commit();
        PrivacyActivity activity = start();
        assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
        assertEquals("com.qk.game.SplashActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeLinksShowFullTextsAndOtherUrlsLoadInPlace() {
        PrivacyActivity activity = start();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        WebView wv = (WebView) shadowOf(notice).getView();

        // A true result means the client handled the link itself by opening a full-text dialog,
        // and the idle lets that dialog show.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.usrinfo/"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog usrInfo = ShadowAlertDialog.getLatestAlertDialog();
        assertDialog(usrInfo, "用户服务协议", activity.m_usrInfo, "确认", "");
        click(usrInfo, AlertDialog.BUTTON_POSITIVE);
        assertFalse(usrInfo.isShowing());

        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.privacy/"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertDialog(privacy, "示例公司隐私政策", activity.m_privacy, "确认", "");
        click(privacy, AlertDialog.BUTTON_POSITIVE);

        // Any other URL returns false, so the WebView loads it in place and no new dialog appears.
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://example.com/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(notice.isShowing());
        // Reading the documents must not record any choice.
        assertFalse(prefs().contains("PrivacyAcceptKey"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
