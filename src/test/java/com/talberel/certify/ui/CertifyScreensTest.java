/*
 * Drives the gesture-setting and verify screens of the certify module under Robolectric, feeding
 * them touch sequences and key events and checking how each one finishes. Stored lock state is
 * written straight into the shared preferences the screens read. Each screen is launched through
 * one helper that packs a single extra into the intent. Pattern input goes through the draw
 * helper, which maps digit strings onto a 3 by 3 grid. Fingerprint input goes through
 * Robolectric's fingerprint shadow, which the finger helper enables before the verify screen
 * starts. Results are read from the shadow activity's result code and intent.
 */
package com.talberel.certify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talberel.certify.R;
import com.talberel.certify.util.CertificateCenter;
import com.talberel.certify.util.CertifyConstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CertifyScreensTest {

    /** The lock settings as an earlier run of the app left them. */
    private static void lockSet(String pswd, boolean finger) {
        // commit() writes synchronously, so the values are in place before the next activity reads
        // them. Robolectric starts every test with empty preferences, so tests that skip this call
        // have no stored lock. A null password removes the key.
        RuntimeEnvironment.getApplication().getSharedPreferences("certificate_center", Context.MODE_PRIVATE).edit()
                .putString("gesture_pswd", pswd).putBoolean("finger_identify_open", finger).commit();
    }

    /** Drags across the dots of the pattern, e.g. "0125", then lifts the finger. */
    static void draw(View grid, String pattern) {
        // Dots are numbered 0 to 8 row by row. On a 300 px grid each cell is 100 px, so dot 5
        // (column 5 % 3 = 2, row 5 / 3 = 1) is touched at its centre, (250, 150).
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        // All events share one down time and one event time; only the actions and coordinates
        // distinguish them.
        long now = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pattern.length(); i++) {
            int dot = pattern.charAt(i) - '0';
            x = (dot % 3 + 0.5f) * cell;
            y = (dot / 3 + 0.5f) * cell;
            // The first dot opens the gesture with a down event, and the others follow as moves
            // straight from centre to centre.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift happens at the last dot; for an empty pattern it is sent at (0, 0) without any
        // down event.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * setup() creates, starts, resumes and shows the activity. A Boolean value goes in as a
     * boolean extra; anything else is cast to String, so a value of another type throws
     * ClassCastException.
     */
    private static <T extends Activity> T start(Class<T> type, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertFinishedWith(Activity activity, int resultCode) {
        assertTrue(activity.isFinishing());
        // The shadow records the code of the last setResult call.
        assertEquals(resultCode, shadowOf(activity).getResultCode());
    }

    @Test
    public void samePatternTwiceIsStoredAndReturned() {
        // The first drawing sets the pattern and the identical second drawing confirms it. The
        // screen then finishes with the pattern both in the result extra and in
        // CertificateCenter's stored gesture password.
        GestureSettingActivity activity = start(GestureSettingActivity.class, "unused", false);
        draw(activity.findViewById(R.id.patternsettingview), "0125");
        draw(activity.findViewById(R.id.patternsettingview), "0125");
        assertFinishedWith(activity, CertifyConstance.RESULT_PASSWORD_RESULT_CODE);
        assertEquals("0125", shadowOf(activity).getResultIntent().getStringExtra(CertifyConstance.KEY_PASSWORD));
        assertEquals("0125", CertificateCenter.instance().getGesturePswd());
    }

    @Test
    public void wrongPatternWaitsForBottomReset() {
        GestureSettingActivity activity = start(GestureSettingActivity.class, GestureSettingActivity.Companion.getIS_SHOW_BOTTOM_RESET(), true);
        View grid = activity.findViewById(R.id.patternsettingview);
        View reset = activity.findViewById(R.id.uc_tv_pattern_reset);
        // With the bottom-reset flag, the reset view is visible from the start.
        assertEquals(View.VISIBLE, reset.getVisibility());
        draw(grid, "0125");
        // This confirmation does not match. After it, even a matching pair of 3678 leaves the
        // screen open until the bottom reset is tapped; after the tap, the same pair completes it.
        draw(grid, "0124");
        draw(grid, "3678");
        draw(grid, "3678");
        assertFalse(activity.isFinishing());
        reset.performClick();
        draw(grid, "3678");
        draw(grid, "3678");
        assertFinishedWith(activity, CertifyConstance.RESULT_PASSWORD_RESULT_CODE);
    }

    @Test
    public void titleBackSkipAndReset() {
        GestureSettingActivity back = start(GestureSettingActivity.class, "unused", false);
        // Without flags the bottom reset stays gone. The left title button finishes with the
        // password result code but sets no result intent, so no password is returned.
        assertEquals(View.GONE, back.findViewById(R.id.uc_tv_pattern_reset).getVisibility());
        back.findViewById(com.mm.android.commonlib.R.id.title_left).performClick();
        assertFinishedWith(back, CertifyConstance.RESULT_PASSWORD_RESULT_CODE);
        assertNull(shadowOf(back).getResultIntent());

        GestureSettingActivity skip = start(GestureSettingActivity.class, GestureSettingActivity.Companion.getIS_SHOW_SKIP_TITLE(), true);
        // With the skip flag, the right title button reads as skip, and finishing through it uses
        // the same result code.
        assertEquals(skip.getString(R.string.uc_skip), text(skip, com.mm.android.commonlib.R.id.title_right));
        skip.findViewById(com.mm.android.commonlib.R.id.title_right).performClick();
        assertFinishedWith(skip, CertifyConstance.RESULT_PASSWORD_RESULT_CODE);

        GestureSettingActivity reset = start(GestureSettingActivity.class, "unused", false);
        // Without the skip flag, the right title button reads as reset. Tapping it after a
        // three-dot drawing lets the next two matching drawings set the pattern.
        assertEquals(reset.getString(R.string.uc_reset), text(reset, com.mm.android.commonlib.R.id.title_right));
        draw(reset.findViewById(R.id.patternsettingview), "012");
        reset.findViewById(com.mm.android.commonlib.R.id.title_right).performClick();
        draw(reset.findViewById(R.id.patternsettingview), "0125");
        draw(reset.findViewById(R.id.patternsettingview), "0125");
        assertFinishedWith(reset, CertifyConstance.RESULT_PASSWORD_RESULT_CODE);
    }

    @Test
    public void gestureModeAcceptsStoredPattern() {
        // Gesture mode is chosen by the VERIFY_TYPE extra; drawing the stored pattern finishes
        // with the success code.
        lockSet("0124", false);
        VerifyActivity activity = start(VerifyActivity.class, VerifyActivity.Companion.getVERIFY_TYPE(), VerifyActivity.Companion.getVERIFY_GESTURE());
        draw(activity.findViewById(R.id.patterncheck), "0124");
        assertFinishedWith(activity, CertifyConstance.RESULT_CERTIFY_SUCCESS);
    }

    /**
     * Five drawings of 8765, which differs from the stored pattern, bring up the fragment tagged
     * "failed dialog"; draining the main looper attaches it. The root's second child holds the
     * message, and its third child is the button whose tap finishes with the failure code.
     */
    private static void fiveWrongPatterns(FragmentActivity activity, int message) {
        for (int i = 0; i < 5; i++) {
            draw(activity.findViewById(R.id.patterncheck), "8765");
        }
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup dialog = (ViewGroup) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("failed dialog")).getView();
        assertEquals(activity.getString(message), ((TextView) dialog.getChildAt(1)).getText().toString());
        dialog.getChildAt(2).performClick();
        assertFinishedWith(activity, CertifyConstance.RESULT_CERTIFY_FAIL);
    }

    /**
     * Back is sent as a down and up pair because the framework calls onBackPressed() when a
     * tracked press is released, not on the down event alone.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void gestureModeFailsAfterFiveWrongAndAllowsBack() {
        lockSet("0124", false);
        VerifyActivity activity = start(VerifyActivity.class, VerifyActivity.Companion.getVERIFY_TYPE(), VerifyActivity.Companion.getVERIFY_GESTURE());
        // Gesture mode shows the second failure message; a fresh gesture-mode screen then finishes
        // on back.
        fiveWrongPatterns(activity, R.string.uc_check_failed_more_times_2);
        VerifyActivity other = start(VerifyActivity.class, VerifyActivity.Companion.getVERIFY_TYPE(), VerifyActivity.Companion.getVERIFY_GESTURE());
        pressBack(other);
        assertTrue(other.isFinishing());
    }

    @Test
    public void storedLockChecksPatternSwallowsBackAndOffersAccount() {
        lockSet("0124", false);
        // Started without a mode extra but with a stored lock, the screen still checks the
        // pattern.
        VerifyActivity unlocked = start(VerifyActivity.class, "unused", "");
        draw(unlocked.findViewById(R.id.patterncheck), "0124");
        assertFinishedWith(unlocked, CertifyConstance.RESULT_CERTIFY_SUCCESS);
        VerifyActivity activity = start(VerifyActivity.class, "unused", "");
        // Here back is swallowed and the screen stays open. After five wrong drawings it shows the
        // first failure message, not the gesture-mode one.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        fiveWrongPatterns(activity, R.string.uc_check_failed_more_times);
    }

    @Test
    public void noLockOffersOnlyAccount() {
        VerifyActivity activity = start(VerifyActivity.class, "unused", "");
        // With no stored lock, the fingerprint row is hidden and only the account option is shown;
        // isShown() also requires every ancestor to be visible.
        assertFalse(activity.findViewById(R.id.finger_verify_ll).isShown());
        assertTrue(activity.findViewById(R.id.account_verify).isShown());
    }

    /**
     * The shadow of the application's FingerprintManager, through which tests control hardware,
     * enrolment and the outcome of the pending authentication.
     */
    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    private static VerifyActivity startWithFinger(String pswd) {
        // Turns on the stored fingerprint flag, the fingerprint system feature, detected hardware
        // and one enrolled fingerprint before launch. The main looper is then drained so the
        // fragment tagged FingerIdentifyDialog is attached. A null password leaves no gesture
        // password stored.
        lockSet(pswd, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        VerifyActivity activity = start(VerifyActivity.class, "unused", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FingerIdentifyDialog")).getShowsDialog());
        return activity;
    }

    private static View fingerDialog(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("FingerIdentifyDialog").getView();
    }

    @Test
    public void fingerMatchSucceedsAfterOneSecond() {
        VerifyActivity activity = startWithFinger(null);
        // The success tip appears at once, but the screen finishes only after the main looper has
        // run for one second.
        sensor().authenticationSucceeds();
        assertEquals(activity.getString(R.string.finger_check_success),
                ((TextView) fingerDialog(activity).findViewById(R.id.finger_tip)).getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFinishedWith(activity, CertifyConstance.RESULT_CERTIFY_SUCCESS);
    }

    @Test
    public void fingerMismatchShowsTriesLeftAndAccountFails() {
        VerifyActivity activity = startWithFinger(null);
        sensor().authenticationFails();
        View dialog = fingerDialog(activity);
        // After one mismatch, the failure tip is formatted with 4 and the failure row is shown.
        // The gesture choice stays hidden because the password passed in was null.
        assertEquals(activity.getString(R.string.finger_fail, "4"), ((TextView) dialog.findViewById(R.id.finger_tip)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.finger_fail_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.finger_use_gesture).getVisibility());
        // Choosing the account finishes with the failure code. The shadow throws
        // IllegalStateException when no authentication is pending, so the last assertion shows the
        // screen cancelled its fingerprint request.
        dialog.findViewById(R.id.finger_use_account).performClick();
        assertFinishedWith(activity, CertifyConstance.RESULT_CERTIFY_FAIL);
        assertThrows(IllegalStateException.class, sensor()::authenticationSucceeds);
    }

    @Test
    public void fingerMismatchChoosingGestureStopsSensor() {
        VerifyActivity activity = startWithFinger("0124");
        sensor().authenticationFails();
        // With a stored gesture password, the gesture choice is offered. Taking it cancels the
        // fingerprint request, shown by the same exception, and the stored pattern then unlocks
        // the screen.
        fingerDialog(activity).findViewById(R.id.finger_use_gesture).performClick();
        assertThrows(IllegalStateException.class, sensor()::authenticationSucceeds);
        draw(activity.findViewById(R.id.patterncheck), "0124");
        assertFinishedWith(activity, CertifyConstance.RESULT_CERTIFY_SUCCESS);
    }
}
