/*
 * Robolectric tests of FeedBackActivity against the local BackendServer: loading a user's
 * messages, clearing the new-message flag, sending feedback, paging older messages on pull-down,
 * and showing failures. Each test signs in as "u1" through shared preferences before the activity
 * starts.
 */
package io.virtualapp;

import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.db.box.R;

import io.virtualapp.activity.FeedBackActivity;
import io.virtualapp.bean.FeedBackBean;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FeedBackTest extends AppTestBase {
    private ListView open() {
        // Set before the activity is built, because setup already loads this user's messages.
        SharedPreferencesUtils.setStringDate("user_id", "u1");
        return Robolectric.buildActivity(FeedBackActivity.class).setup().get().findViewById(R.id.listView);
    }

    private static String row(ListView l, int i) {
        return ((FeedBackBean) l.getAdapter().getItem(i)).content;
    }

    /**
     * Fakes a downward drag at x = 50 from y = 10 to y = 300, every event stamped with one time,
     * to set off the list's pull-to-refresh.
     */
    private static void pullDown(ListView l) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    @Test
    public void feedbackLoadsMarksReadAndSends() throws Exception {
        SharedPreferencesUtils.setStringDate("new_message", "1");
        backend.reply("u1", "您好");
        ListView l = open();
        waitFor(() -> l.getAdapter().getCount() == 1);
        assertEquals("您好", row(l, 0));
        // Opening marks messages read: the flag drops from "1" to "0" after exactly one
        // /User/message call.
        waitFor(() -> "0".equals(SharedPreferencesUtils.getStringDate("new_message")));
        assertEquals(1, backend.received("/User/message").size());
        EditText edit = l.getRootView().findViewById(R.id.editComment);
        l.getRootView().findViewById(R.id.txtSend).performClick();
        waitForToast("内容不能为空");
        // Leading and trailing spaces are trimmed, while &, = and + must reach the backend
        // unchanged inside the form body.
        edit.setText(" 好用&a=1+2 ");
        l.getRootView().findViewById(R.id.txtSend).performClick();
        waitForToast("发送成功");
        waitFor(() -> l.getAdapter().getCount() == 2);
        assertEquals("好用&a=1+2", row(l, 1));
        assertEquals("", edit.getText().toString());
        // the POST body as the backend decodes it: keys a, b, c, v
        JSONObject body = JSON.parseObject(backend.received("/Message/feedback").get(0));
        assertEquals("u1", body.getString("a"));
        assertEquals("好用&a=1+2", body.getString("b"));
        assertEquals(Build.MODEL + "-" + Build.VERSION.RELEASE, body.getString("c"));
        assertEquals("1", body.getString("v"));
        // The empty send made no request, so exactly one feedback POST exists.
        assertEquals(1, backend.received("/Message/feedback").size());
    }

    @Test
    public void failuresCloseTheLoadingAndSaySo() throws Exception {
        // With the backend down both the load and the send fail, and each must still dismiss its
        // loading dialog.
        backend.stop();
        ListView l = open();
        waitForToast("加载失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) l.getRootView().findViewById(R.id.editComment)).setText("好");
        l.getRootView().findViewById(R.id.txtSend).performClick();
        waitForToast("发送失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullingDownPagesOlderMessagesUntilNone() throws Exception {
        // Eleven messages for u1 and one for another user; only u1's are fetched, the newest ten
        // shown oldest on top, so m2 leads.
        for (int i = 1; i <= 11; i++) backend.reply("u1", "m" + i);
        backend.reply("u2", "other");
        ListView l = open();
        waitFor(() -> l.getAdapter().getCount() == 10);
        assertEquals("m2", row(l, 0));
        pullDown(l);
        waitFor(() -> l.getAdapter().getCount() == 11);
        // The pull adds the remaining older message at the top and keeps m11 last.
        assertEquals("m1", row(l, 0));
        assertEquals("m11", row(l, 10));
        pullDown(l);
        // With nothing older left, a second pull only toasts and leaves the count at 11.
        waitForToast("没有数据了亲");
        assertEquals(11, l.getAdapter().getCount());
    }
}
