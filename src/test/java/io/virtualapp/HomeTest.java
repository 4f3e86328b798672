/*
 * Robolectric tests of the welcome pager, the home list of clones, LoadingActivity launching a
 * clone, and InstallerActivity. Clones come from AppTestBase.clone, which installs a small APK in
 * the engine and saves its database row, so the tests check the engine and the database together.
 * Started activities are read from the application's queue in start order.
 */
package io.virtualapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.db.box.R;
import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.activity.WelcomeActivity;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.LoadingActivity;
import io.virtualapp.manager.DataManager;
import io.virtualapp.update.InstallerActivity;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
    /**
     * Pops the oldest activity start still queued on the application, or null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void welcomeEnterOnLastPageOpensHome() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.image_pager);
        View enter = a.findViewById(R.id.enter);
        // The enter button shows only on the last page and hides again when paging back.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        enter.performClick();
        // Entering records key_is_first_start as true, opens Home and closes the welcome screen.
        assertTrue(SharedPreferencesUtils.getBooleanDate("key_is_first_start"));
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeListsOpensAndDeletesClones() throws Exception {
        clone("t1.chat", "Chat", 0);
        clone("t1.mail", "Mail", 0);
        // Flagged 1, this clone stays out of the home list, which shows only the other two.
        clone("t1.bank", "Bank", 1);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Chat", list.getAdapter().getItem(0));
        assertEquals("Mail", list.getAdapter().getItem(1));

        // Position 1 is the Mail row; tapping it starts LoadingActivity with that package.
        list.performItemClick(null, 1, 1);
        Intent open = next();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t1.mail", open.getStringExtra("packageName"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the delete dialog closes it and keeps the row in the database.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertNotNull(DataManager.getInstance().selectDataDb("t1.chat", 0));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Confirming uninstalls the clone from the engine, removes its row and leaves the list
        // with one entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(VirtualCore.get().getInstalledAppInfo("t1.chat", 0));
        assertNull(DataManager.getInstance().selectDataDb("t1.chat", 0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mail", list.getAdapter().getItem(0));
    }

    @Test
    public void loadingStartsTheCloneOrToasts() throws Exception {
        clone("t1.chat", "Chat", 0);
        // launch only queues the intent; building LoadingActivity from it runs the start.
        LoadingActivity.launch(RuntimeEnvironment.getApplication(), "t1.chat", 0);
        Intent intent = next();
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        assertEquals("Chat", ((TextView) a.findViewById(R.id.txtAppName)).getText().toString());
        Intent started = next();
        // The clone is started with an ACTION_MAIN intent aimed at its package, and the loading
        // screen finishes.
        assertEquals("t1.chat", started.getPackage());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(a.isFinishing());

        intent.putExtra("userId", 1); // no such user of the clone
        a = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        // A user the clone was never installed for makes the launch fail with a toast and no
        // start.
        assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void installerMakesCloneIndependent() throws Exception {
        String path = apk("t1.chat", "Chat", 2).getPath();
        // Version 2 is installed with flags 32; InstallerActivity, given the same path and
        // independent = 1, finishes, toasts success and leaves the clone with dependSystem false.
        assertTrue(VirtualCore.get().installPackage(path, 32).isSuccess);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallerActivity.class)
                .putExtra("path", path).putExtra("independent", 1);
        assertTrue(Robolectric.buildActivity(InstallerActivity.class, intent).setup().get().isFinishing());
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        assertFalse(VirtualCore.get().getInstalledAppInfo("t1.chat", 0).dependSystem);

        intent.putExtra("path", path + ".missing");
        // A missing file toasts a failure and leaves the single installed app in place.
        Robolectric.buildActivity(InstallerActivity.class, intent).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("安装失败"));
        assertEquals(1, VirtualCore.get().getInstalledApps(0).size());
    }
}
