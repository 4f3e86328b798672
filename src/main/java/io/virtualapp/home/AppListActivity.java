/*
 * Shows the clones saved in the app's database as a sorted list and, in location mode, lets the
 * user pick a map position for one of them. initData reads the mode, then builds rows by joining
 * each database row with its app data and hands them to AppListAdapter. A btnSet click keeps the
 * row's SafeBoxBean in a field and opens MyMapActivity. onActivityResult then writes the chosen
 * coordinates into that same bean, saves it and redraws, so the field must still hold the bean
 * when the result arrives.
 */
package io.virtualapp.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.db.box.R;
import com.lody.virtual.remote.vloc.VLocation;

import io.virtualapp.activity.BaseActivity;
import io.virtualapp.activity.MyMapActivity;
import io.virtualapp.adapter.AppListAdapter;
import io.virtualapp.home.models.AppBean;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.manager.DataManager;
import io.virtualapp.utils.AppDataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.ex.DbException;

//分身列表：0 虚拟定位，1 手机型号
public class AppListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the MyMapActivity result back to the pending bean in
     * onActivityResult.
     */
    private static final int REQUEST_LOCATION = 1001;
    private TextView txtBack;
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private int type = 0;
    private SafeBoxBean safeBoxBean;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_app_list);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra defaults to 0, location mode; any other value gets the phone-model
        // title.
        type = getIntent().getIntExtra("type", 0);
        txtBack.setText(type == 0 ? "虚拟定位" : "手机型号");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(this);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);
        adapter.setData(getAppList());
    }

    private List<AppBean> getAppList() {
        List<AppBean> list = new ArrayList<>();
        List<SafeBoxBean> all = new ArrayList<>();
        try {
            // If the query throws, the list stays empty and the screen shows no rows.
            all = DataManager.getInstance().selectAllDataDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (SafeBoxBean bean : all) {
            AppData appData = AppDataUtil.getAppData(bean.packageName, bean.userId);
            // Rows whose package yields no app data are left out, so the list can be shorter than
            // the table.
            if (appData == null) {
                continue;
            }
            AppBean appBean = new AppBean(appData.getName());
            appBean.icon = appData.getIcon();
            appBean.packageName = bean.packageName;
            appBean.userId = bean.userId;
            list.add(appBean);
        }
        // Ordered by AppBean's own comparison, not by database order.
        Collections.sort(list);
        return list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                break;
            case R.id.btnSet:
                if (type == 0) {
                    // The clicked view's tag must hold a SafeBoxBean, or the cast fails; the bean
                    // is kept for the map result.
                    safeBoxBean = (SafeBoxBean) view.getTag();
                    Intent intent = new Intent(this, MyMapActivity.class);
                    // (0, 0) counts as no position yet, so the map opens without a preset;
                    // latitude 0 with longitude 116.4 still sends both values.
                    if (safeBoxBean.latitude != 0 || safeBoxBean.longitude != 0) {
                        intent.putExtra("key_latitude", safeBoxBean.latitude);
                        intent.putExtra("key_longitude", safeBoxBean.longitude);
                    }
                    startActivityForResult(intent, REQUEST_LOCATION);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes change nothing.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            VLocation location = data.getParcelableExtra("virtual_location");
            safeBoxBean.latitude = location.latitude;
            safeBoxBean.longitude = location.longitude;
            try {
                // A failed save is only logged; the in-memory bean keeps the new coordinates and
                // the list still redraws with them.
                DataManager.getInstance().upDataToDb(safeBoxBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
