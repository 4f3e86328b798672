/*
 * Drives AppListActivity, which lists cloned apps in pinyin order with a letter header per group.
 * Type 0 lets each row set a location, and type 1 shows a phone model. Rows are built through the
 * list's own adapter, so tests read text and click buttons without laying out the RecyclerView.
 * The location tests follow a row's button into MyMapActivity, feed a result back with
 * receiveResult, then check that both DataManager and the rebound row reflect it; a point of 0, 0
 * counts as unset. The model test plants entries in the device service's private map and removes
 * them afterwards.
 */
package io.virtualapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.db.box.R;
import com.lody.virtual.remote.VDeviceInfo;
import com.lody.virtual.remote.vloc.VLocation;
import com.lody.virtual.server.device.VDeviceManagerService;

import io.virtualapp.activity.MyMapActivity;
import io.virtualapp.home.AppListActivity;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.manager.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTestBase {
    /** Row i as the list's own adapter binds it. */
    static View row(RecyclerView rv, int i) {
        // A new holder is created and bound on every call, so calling again after data changes
        // shows the updated row, and any position works without scrolling.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static AppListActivity list(int type) {
        // The type extra picks the mode: 0 for locations and 1 for phone models, the same values
        // the settings screen sends.
        return Robolectric.buildActivity(AppListActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static VLocation at(double lat, double lng) {
        VLocation v = new VLocation();
        v.latitude = lat;
        v.longitude = lng;
        return v;
    }

    @Test
    public void locationListSortsByPinyinAndStoresThePoint() throws Exception {
        // These names test pinyin order. 爱 (ai) sorts before 阿里 (ali) because i < l, the Latin QQ
        // sits among the letters, and 1号店, which starts with a digit, falls into the trailing #
        // group.
        String[][] apps = {{"t4.wx", "微信"}, {"t4.qq", "QQ"}, {"t4.al", "阿里"}, {"t4.yhd", "1号店"}, {"t4.aqy", "爱奇艺"}};
        for (String[] c : apps) {
            clone(c[0], c[1], 0);
        }
        AppListActivity a = list(0);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        StringBuilder names = new StringBuilder(), letters = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            names.append(text(r, R.id.txtAppName)).append(',');
            // Only the first row of each letter group shows its header; the other rows append a
            // dash here, giving A-QW# for five rows.
            letters.append(r.findViewById(R.id.lineLetter).getVisibility() == View.VISIBLE ? text(r, R.id.txtLetter) : "-");
        }
        assertEquals("爱奇艺,阿里,QQ,微信,1号店,", names.toString());
        assertEquals("A-QW#", letters.toString());
        // Row 1 is 阿里 (t4.al). With no stored point, it shows the unset text and the set button.
        View ali = row(rv, 1);
        assertEquals("未设置   默认真实定位", text(ali, R.id.txtLocation));
        assertEquals("设置", text(ali, R.id.btnSet));
        ali.findViewById(R.id.btnSet).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
        // No point is stored yet, so no starting coordinates are passed to the map.
        assertFalse(map.hasExtra("key_latitude"));
        // The returned VLocation is written to the row for t4.al, user 0, and the rebound row then
        // shows both coordinates.
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("virtual_location", at(22.5, 113.9)));
        SafeBoxBean bean = DataManager.getInstance().selectDataDb("t4.al", 0);
        assertEquals(22.5, bean.latitude, 0);
        assertEquals(113.9, bean.longitude, 0);
        assertEquals("已设置   22.5,113.9", text(row(rv, 1), R.id.txtLocation));
    }

    @Test
    public void modifyPassesTheStoredPointCancelKeepsItZeroClearsIt() throws Exception {
        clone("t4.wx2", "微信", 0);
        SafeBoxBean bean = DataManager.getInstance().selectDataDb("t4.wx2", 0);
        bean.latitude = 30.5;
        bean.longitude = 114.3;
        // Storing a point up front makes the button read as modify and makes the map start from
        // that point.
        DataManager.getInstance().upDataToDb(bean);
        AppListActivity a = list(0);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("修改", text(row(rv, 0), R.id.btnSet));
        row(rv, 0).findViewById(R.id.btnSet).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(30.5, map.getDoubleExtra("key_latitude", 0), 0);
        assertEquals(114.3, map.getDoubleExtra("key_longitude", 0), 0);
        // A cancelled result leaves the stored point untouched. The OK result at 0, 0 that follows
        // clears it back to the unset text.
        shadowOf(a).receiveResult(map, Activity.RESULT_CANCELED, null);
        assertEquals(30.5, DataManager.getInstance().selectDataDb("t4.wx2", 0).latitude, 0);
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("virtual_location", at(0, 0)));
        assertEquals(0, DataManager.getInstance().selectDataDb("t4.wx2", 0).latitude, 0);
        assertEquals("未设置   默认真实定位", text(row(rv, 0), R.id.txtLocation));
    }

    @Test
    public void modelListShowsTheModelTheEngineHolds() throws Exception {
        clone("t4.m1", "甲", 0);
        clone("t4.m2", "乙", 0);
        clone("t4.m3", "丙", 0);
        // Reaches the service's private infos map, keyed as user/package such as 0/t4.m1, so
        // models can be set directly.
        Field f = VDeviceManagerService.class.getDeclaredField("infos");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, VDeviceInfo> held = (Map<String, VDeviceInfo>) f.get(VDeviceManagerService.get());
        VDeviceInfo mi = new VDeviceInfo();
        mi.model = "MI 9";
        held.put("0/t4.m1", mi);
        // An entry without a model shows the same unset text as t4.m3, which has no entry at all.
        held.put("0/t4.m2", new VDeviceInfo());
        try {
            AppListActivity a = list(1);
            assertEquals("手机型号", text(a.getWindow().getDecorView(), R.id.txtBack));
            RecyclerView rv = a.findViewById(R.id.recyclerView);
            // 丙 bing, 甲 jia, 乙 yi
            assertEquals("未设置   默认本机真实机型", text(row(rv, 0), R.id.txtLocation));
            assertEquals("已设置   MI 9", text(row(rv, 1), R.id.txtLocation));
            assertEquals("修改", text(row(rv, 1), R.id.btnSet));
            assertEquals("未设置   默认本机真实机型", text(row(rv, 2), R.id.txtLocation));
            // In model mode, the modify button starts no activity.
            row(rv, 1).findViewById(R.id.btnSet).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            // Clears the planted entries so later tests start with an empty map.
            held.clear();
        }
    }
}
