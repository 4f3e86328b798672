/*
 * Covers MyMapActivity, which picks a location in several ways: its own position from the last
 * known GPS fix, points typed into a dialog, map drags, search through SearchActivity with its
 * stored history, and saved addresses picked in CommonAddressActivity. Each follow-up screen is
 * built from the Intent the previous one started, and results go back through receiveResult, as in
 * a real round trip. The current point is read from the txtCurLocation label, and the chosen point
 * returns as a VLocation extra when the screen finishes with RESULT_OK. Search history and saved
 * addresses are stored as JSON lists in SharedPreferences.
 */
package io.virtualapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.db.box.R;
import com.lody.virtual.remote.vloc.VLocation;

import io.virtualapp.activity.CommonAddressActivity;
import io.virtualapp.activity.MyMapActivity;
import io.virtualapp.activity.SearchActivity;
import io.virtualapp.bean.CommonAddressBean;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static io.virtualapp.LocationTest.row;
import static io.virtualapp.LocationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTestBase {
    /**
     * Label text for the fixed own position 39.9, 116.4, printed with six decimals.
     */
    private static final String OWN = "纬度39.900000,经度116.400000";

    @Before
    public void ownPosition() {
        // Runs before each test. Granting fine location and setting the last GPS fix makes the own
        // position 39.9, 116.4.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9);
        l.setLongitude(116.4);
        l.setTime(1000);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static MyMapActivity map(Intent i) {
        return Robolectric.buildActivity(MyMapActivity.class, i).setup().get();
    }

    private static String cur(Activity a) {
        // Position updates are posted, so the looper is idled before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(a.getWindow().getDecorView(), R.id.txtCurLocation);
    }

    /**
     * A finishing button must close the screen with RESULT_OK, and the point is taken from the
     * result Intent.
     */
    private static VLocation result(Activity a, int button) {
        a.findViewById(button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getParcelableExtra("virtual_location");
    }

    /**
     * Returns the edit dialog so callers can tell acceptance (dialog closed) from rejection (still
     * showing).
     */
    private static Dialog typeLatLng(Activity a, String lat, String lng) {
        a.findViewById(R.id.imgEdit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editLat)).setText(lat);
        ((EditText) d.findViewById(R.id.editLot)).setText(lng);
        d.findViewById(R.id.btnOk).performClick();
        return d;
    }

    @Test
    public void typedPointIsReturned() {
        MyMapActivity a = map(new Intent());
        assertEquals(OWN, cur(a));
        // the own position is taken once: the user's zoom stays
        AMap m = ((MapView) a.findViewById(R.id.mapView)).getMap();
        // The zoom is read back from the map's private zoom field after five seconds of
        // main-looper time have passed.
        m.moveCamera(CameraUpdateFactory.zoomTo(15));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(15f, (float) ReflectionHelpers.getField(m, "zoom"), 0);
        assertFalse(typeLatLng(a, "31.23", "121.47").isShowing());
        assertEquals("纬度31.230000,经度121.470000", cur(a));
        VLocation v = result(a, R.id.txtOk);
        assertEquals(31.23, v.latitude, 0);
        assertEquals(121.47, v.longitude, 0);
        // A typed point comes back with accuracy 50 as well as the typed coordinates.
        assertEquals(50f, v.accuracy, 0);
    }

    @Test
    public void badTextDragOwnPositionAndClose() {
        // Start coordinates passed as extras become the first point instead of the own position.
        MyMapActivity a = map(new Intent().putExtra("key_latitude", 22.5).putExtra("key_longitude", 113.9));
        assertEquals("纬度22.500000,经度113.900000", cur(a));
        // A non-numeric latitude is rejected: the dialog stays open and the label keeps the start
        // point.
        Dialog d = typeLatLng(a, "abc", "113.9");
        assertTrue(d.isShowing());
        d.dismiss();
        assertEquals("纬度22.500000,经度113.900000", cur(a));
        View mv = a.findViewById(R.id.mapView);
        // Dragging from y 100 to y 400 moves the finger 300 pixels down, which brings ground
        // further north into the centre and raises its latitude above 22.6.
        mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        mv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
        String dragged = cur(a);
        // substring(2, ...) skips the two-character latitude label before the number that ends at
        // the first comma.
        assertTrue(dragged, Double.parseDouble(dragged.substring(2, dragged.indexOf(','))) > 22.6);
        // The locate button goes back to the own position, not to the start extras.
        a.findViewById(R.id.imgLocation).performClick();
        assertEquals(OWN, cur(a));
        // Closing the location returns 0, 0, which the app list shows as unset.
        VLocation v = result(a, R.id.btnCloseLocation);
        assertEquals(0, v.latitude, 0);
        assertEquals(0, v.longitude, 0);
    }

    @Test
    public void searchKeepsFiveAndFindsTheAddress() {
        MyMapActivity a = map(new Intent());
        a.findViewById(R.id.txtSearch).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        // History is seeded with five entries after the search Intent is captured but before
        // SearchActivity is built, so the screen loads them.
        SharedPreferencesUtils.setStringDate("address_search_history_list", JSON.toJSONString(Arrays.asList("a", "b", "c", "d", "e")));
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        // An empty keyword only shows a toast, and the screen stays open.
        s.findViewById(R.id.btnSearch).performClick();
        assertEquals("请输入关键字搜索", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        // Tapping history row 2 copies its entry, c, into the search box.
        row(rv, 2).performClick();
        EditText edit = s.findViewById(R.id.editSearch);
        assertEquals("c", edit.getText().toString());
        edit.setText("31.2,121.5");
        s.findViewById(R.id.btnSearch).performClick();
        List<String> history = JSON.parseArray(SharedPreferencesUtils.getStringDate("address_search_history_list"), String.class);
        // The history holds at most five entries: adding a sixth keeps the size at five and
        // includes the new text.
        assertEquals(5, history.size());
        assertTrue(history.contains("31.2,121.5"));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Passes the search screen's own result back to the map, which moves to 31.2, 121.5.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals("纬度31.200000,经度121.500000", cur(a));
        // A result carrying only an address leaves the label at the previous point and shows an
        // error toast.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("address", "某地"));
        assertEquals("纬度31.200000,经度121.500000", cur(a));
        assertEquals("请输入正确的地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAddressesKeepTenAndArePicked() {
        List<CommonAddressBean> saved = new ArrayList<>();
        // Ten saved addresses, p0 to p9, where address i sits at latitude 20 + i and longitude 100
        // + i.
        for (int i = 0; i < 10; i++) {
            CommonAddressBean b = new CommonAddressBean();
            b.address = "p" + i;
            b.latitude = 20 + i;
            b.longitude = 100 + i;
            saved.add(b);
        }
        SharedPreferencesUtils.setStringDate("address_list", JSON.toJSONString(saved));
        MyMapActivity a = map(new Intent());
        assertEquals(OWN, cur(a));
        // Adding the own position to a full list of ten drops the oldest entry, p0. Adding the
        // same point again is refused as a duplicate.
        a.findViewById(R.id.txtAddAddress).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.txtAddAddress).performClick();
        assertEquals("该地址已存在，请勿重复添加", ShadowToast.getTextOfLatestToast());
        String stored = SharedPreferencesUtils.getStringDate("address_list");
        assertEquals(10, JSON.parseArray(stored, CommonAddressBean.class).size());
        assertTrue(stored.contains(OWN));
        assertFalse(stored.contains("\"p0\""));
        assertTrue(stored.contains("\"p9\""));

        // The saved list opens with p1 first. Deleting row 0 leaves nine entries, with p2 at 22,
        // 102 as the new first row; clicking it returns that point to the map.
        a.findViewById(R.id.btnCommonLocation).performClick();
        Intent common = shadowOf(a).getNextStartedActivity();
        CommonAddressActivity c = Robolectric.buildActivity(CommonAddressActivity.class, common).setup().get();
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        assertEquals(10, rv.getAdapter().getItemCount());
        row(rv, 0).findViewById(R.id.btnDelete).performClick();
        List<CommonAddressBean> left = JSON.parseArray(SharedPreferencesUtils.getStringDate("address_list"), CommonAddressBean.class);
        assertEquals(9, left.size());
        assertEquals("p2", left.get(0).address);
        row(rv, 0).performClick();
        assertTrue(c.isFinishing());
        shadowOf(a).receiveResult(common, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("纬度22.000000,经度102.000000", cur(a));
    }
}
