package io.virtualapp;

import android.content.Intent;

import io.virtualapp.activity.WelcomeActivity;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.splash.SplashActivity;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartAsksForAdIdsAndOpensTheGuide() throws Exception {
        backend.setSplashIds("app1", "ads1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> SharedPreferencesUtils.getStringDate("ads_id").length() > 0);
        assertEquals("app1", SharedPreferencesUtils.getStringDate("app_id"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
