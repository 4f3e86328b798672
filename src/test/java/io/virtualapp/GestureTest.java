/*
 * Robolectric tests of the lock flow: setting a gesture then a numeric code, checking them on
 * entry, resetting through "forget", and changing both from settings. Gestures are drawn as touch
 * events on the LockPatternView and stored in lock_key as cell numbers in drawn order; codes go
 * into editSecurity and are stored in security_key. The "type" extra (set, modify, forget or none)
 * picks what each screen does after success, which the tests read from the next started activity.
 */
package io.virtualapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.activity.GesturePasswordActivity;
import io.virtualapp.activity.SafeBoxActivity;
import io.virtualapp.activity.SafeBoxSetActivity;
import io.virtualapp.activity.SetGesturePasswordActivity;
import io.virtualapp.activity.SetSecurityActivity;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.view.LockPatternView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GestureTest extends AppTestBase {
    /**
     * Builds and sets up the activity with the given "type" extra; a null type reads back as null.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> c, String type) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("type", type)).setup();
    }

    /** Drags over the given cells (0..8, row by row) of the activity's pattern pad. */
    private static void draw(Activity a, int... cells) {
        // Idling first lets layout run so the pad has a size; the assert stops a zero-sized pad
        // from sending every touch to one spot.
        shadowOf(Looper.getMainLooper()).idle();
        LockPatternView v = a.findViewById(R.id.lockPattern);
        float w = v.getWidth() / 3f, h = v.getHeight() / 3f;
        assertTrue(w > 0);
        // One event per cell plus one: DOWN on the first, MOVE on each next, and a final UP that
        // repeats the last cell through the clamped index. For 0, 1, 2, 5 that is DOWN 0, MOVE 1,
        // 2, 5, UP 5.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell c sits in column c % 3 and row c / 3 and is touched at its centre; cell 5 is at
            // (2.5 w, 1.5 h).
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, (c % 3 + .5f) * w, (c / 3 + .5f) * h, 0));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void code(Activity a, String digits) {
        ((EditText) a.findViewById(R.id.editSecurity)).setText(digits);
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Gives "ShortClassName:type", with "null" when the extra is absent, or null when nothing
        // was started.
        return i == null ? null : i.getComponent().getShortClassName() + ":" + i.getStringExtra("type");
    }

    @Test
    public void setGestureThenCode() {
        SetGesturePasswordActivity a = start(SetGesturePasswordActivity.class, "set").get();
        draw(a, 0, 1, 2, 5);
        draw(a, 0, 1, 2, 5);
        // Two equal drawings store the cells in order and hand over to code setup with the same
        // type.
        assertEquals("0125", SharedPreferencesUtils.getStringDate("lock_key"));
        assertEquals("io.virtualapp.activity.SetSecurityActivity:set", next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void gestureTooShortOrDifferentStartsOver() {
        SetGesturePasswordActivity a = start(SetGesturePasswordActivity.class, "set").get();
        draw(a, 0, 1, 2);
        // Three cells are too short and are refused before any confirmation step.
        assertEquals(a.getString(R.string.lockpattern_recording_incorrect_too_short), ShadowToast.getTextOfLatestToast());
        draw(a, 0, 4, 8, 7);
        assertEquals("再次输入手势密码", text(a, R.id.txtInputHint));
        draw(a, 2, 4, 6, 3);
        // A different second drawing shows the mismatch hint, stores nothing, and the next drawing
        // starts over as a first one.
        assertEquals("两次输入手势密码不一致，请重新设置手势密码", text(a, R.id.txtInputHint));
        assertEquals("", SharedPreferencesUtils.getStringDate("lock_key"));
        draw(a, 2, 4, 6, 3);
        draw(a, 2, 4, 6, 3);
        assertEquals("2463", SharedPreferencesUtils.getStringDate("lock_key"));
    }

    @Test
    public void setCodeOpensSafeBox() {
        SetSecurityActivity a = start(SetSecurityActivity.class, "set").get();
        code(a, "1234");
        // The first four digits only ask for confirmation.
        assertEquals("再次输入以确认", text(a, R.id.txtHint));
        code(a, "1234");
        assertEquals("1234", SharedPreferencesUtils.getStringDate("security_key"));
        assertEquals("io.virtualapp.activity.SafeBoxActivity:null", next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeMismatchStartsOverAndLeavingWithoutCodeClearsGesture() {
        SharedPreferencesUtils.setStringDate("lock_key", "0125");
        ActivityController<SetSecurityActivity> c = start(SetSecurityActivity.class, "set");
        // Leaving before a code is set clears the saved gesture once the activity is destroyed.
        c.get().findViewById(R.id.txtBack).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals("", SharedPreferencesUtils.getStringDate("lock_key"));

        SharedPreferencesUtils.setStringDate("lock_key", "0125");
        c = start(SetSecurityActivity.class, "set");
        code(c.get(), "1234");
        code(c.get(), "5678");
        // Mismatched codes store nothing and the next entry starts over.
        assertEquals("两次密码输入不一致，请重新设置", text(c.get(), R.id.txtHint));
        assertEquals("", SharedPreferencesUtils.getStringDate("security_key"));
        code(c.get(), "5678");
        code(c.get(), "5678");
        assertEquals("5678", SharedPreferencesUtils.getStringDate("security_key"));
        c.pause().stop().destroy();
        // Once a code is saved, destroying the screen keeps the gesture.
        assertEquals("0125", SharedPreferencesUtils.getStringDate("lock_key"));
    }

    @Test
    public void gestureOpensSafeBoxAndForgotAsksCode() {
        SharedPreferencesUtils.setStringDate("lock_key", "0125");
        SharedPreferencesUtils.setStringDate("security_key", "2468");
        GesturePasswordActivity g = start(GesturePasswordActivity.class, null).get();
        // The stored gesture opens the safe box with no type and closes the lock screen.
        draw(g, 0, 1, 2, 5);
        assertEquals("io.virtualapp.activity.SafeBoxActivity:null", next(g));
        assertTrue(g.isFinishing());

        g = start(GesturePasswordActivity.class, null).get();
        g.findViewById(R.id.txtForgetPassword).performClick();
        // Forget starts code entry for a result; the right code moves on to drawing a new gesture,
        // still in forget mode.
        Intent i = shadowOf(g).getNextStartedActivityForResult().intent;
        assertEquals("forget", i.getStringExtra("type"));
        SetSecurityActivity s = Robolectric.buildActivity(SetSecurityActivity.class, i).setup().get();
        code(s, "2468");
        assertEquals("io.virtualapp.activity.SetGesturePasswordActivity:forget", next(s));
    }

    @Test
    public void wrongGestureOrCodeIsRefused() {
        SharedPreferencesUtils.setStringDate("lock_key", "0125");
        SharedPreferencesUtils.setStringDate("security_key", "2468");
        GesturePasswordActivity g = start(GesturePasswordActivity.class, null).get();
        draw(g, 0, 1, 2, 4);
        // A wrong gesture only toasts and keeps the lock screen open.
        assertEquals("手势密码不对", ShadowToast.getTextOfLatestToast());
        assertNull(next(g));
        assertFalse(g.isFinishing());

        SetSecurityActivity s = start(SetSecurityActivity.class, "forget").get();
        code(s, "1357");
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        // A wrong code in forget mode clears the field and starts nothing.
        assertEquals("", text(s, R.id.editSecurity));
        assertNull(next(s));
    }

    @Test
    public void settingsChangeGestureAndCode() {
        SafeBoxSetActivity set = start(SafeBoxSetActivity.class, null).get();
        set.findViewById(R.id.relaModifyGesture).performClick();
        Intent i = shadowOf(set).getNextStartedActivity();
        assertEquals("modify", i.getStringExtra("type"));
        SetGesturePasswordActivity a = Robolectric.buildActivity(SetGesturePasswordActivity.class, i).setup().get();
        draw(a, 0, 4, 8, 7);
        draw(a, 0, 4, 8, 7);
        assertEquals("0487", SharedPreferencesUtils.getStringDate("lock_key"));
        // In modify mode a confirmed change stores the new value and just closes.
        assertNull(next(a));
        assertTrue(a.isFinishing());

        set.findViewById(R.id.relaModifySecurity).performClick();
        i = shadowOf(set).getNextStartedActivity();
        assertEquals("modify", i.getStringExtra("type"));
        SetSecurityActivity s = Robolectric.buildActivity(SetSecurityActivity.class, i).setup().get();
        code(s, "4321");
        code(s, "4321");
        assertEquals("4321", SharedPreferencesUtils.getStringDate("security_key"));
        assertNull(next(s));
        assertTrue(s.isFinishing());
    }
}
