/*
 * Drives SplashActivity under Robolectric against the local backend and checks which activity it
 * starts next. On a first start it fetches ad ids and opens WelcomeActivity. On a later start, or
 * when /Index/kp answers an error, it opens HomeActivity. A launcher shortcut opens
 * LoadingActivity or shows a toast. Each test sets SharedPreferences or backend data, builds the
 * activity with setup(), then takes the started intent through next().
 */
package io.virtualapp;

import android.content.ComponentName;
import android.content.Intent;

import io.virtualapp.activity.WelcomeActivity;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.LoadingActivity;
import io.virtualapp.splash.SplashActivity;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    /**
     * Peeks until a start is queued, then takes it with getNextStartedActivity, which removes it
     * from the queue. A later next() therefore sees only the following start, and the last test's
     * assertNull sees none.
     */
    private static Intent next() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void firstStartAsksForAdIdsAndOpensTheGuide() throws Exception {
        backend.setSplashIds("app1", "ads1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // An unset key reads as an empty string, as the app_id check in the next test shows. A
        // non-empty ads_id therefore means the /Index/kp answer was stored before app_id is
        // checked.
        waitFor(() -> SharedPreferencesUtils.getStringDate("ads_id").length() > 0);
        assertEquals("app1", SharedPreferencesUtils.getStringDate("app_id"));
        assertEquals(WelcomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void laterStartOrBackendFailureOpensHome() throws Exception {
        SharedPreferencesUtils.setBooleanDate("key_is_first_start", true);
        // no splash ids on the backend: it answers an error
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        // The toast equals the msg the backend sends with its /Index/kp error when no ids were
        // set.
        assertEquals("暂无开屏广告", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("", SharedPreferencesUtils.getStringDate("app_id"));
        assertEquals(1, backend.received("/Index/kp").size());
        // stored ids: the ad is shown without asking again
        SharedPreferencesUtils.setStringDate("app_id", "app1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, backend.received("/Index/kp").size());
    }

    @Test
    public void shortcutOpensKnownCloneOnly() throws Exception {
        clone("t1.chat", "Chat", 0);
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("t1.chat", "t1.chat.Main"));
        // The target launch intent travels as a URI string, with user id 0, under the extras the
        // splash reads.
        Intent shortcut = new Intent().putExtra("_VA_|_uri_", launch.toUri(0)).putExtra("_VA_|_user_id_", 0);
        Robolectric.buildActivity(SplashActivity.class, shortcut).setup();
        Intent next = next();
        // A cloned package goes straight to LoadingActivity with its name in packageName, and the
        // shortcut path makes no /Index/kp request.
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1.chat", next.getStringExtra("packageName"));
        assertTrue(backend.received("/Index/kp").isEmpty());

        // This intent names only a package that was never cloned, and it reuses the shortcut with
        // user id 0 still set.
        launch = new Intent(Intent.ACTION_MAIN).setPackage("t1.gone");
        shortcut.putExtra("_VA_|_uri_", launch.toUri(0));
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class, shortcut).setup().get();
        assertEquals("该应用分身已不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
