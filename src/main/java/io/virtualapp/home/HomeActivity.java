/*
 * Home screen that lists the clones returned by AppDataUtil.getLocationApp: a tap opens one
 * through LoadingActivity and a long press passes it to AppDataUtil.deleteApp. refresh runs on
 * every onResume and rebuilds appList and the adapter's labels in the same order, so a row's
 * position indexes its bean in both click handlers.
 */
package io.virtualapp.home;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.db.box.R;

import io.virtualapp.activity.BaseActivity;
import io.virtualapp.bean.RecommendBean;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.utils.AppDataUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    //推荐应用，SplashActivity 放入
    public static List<RecommendBean> list;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private List<SafeBoxBean> appList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SafeBoxBean bean = appList.get(position);
            LoadingActivity.launch(this, bean.packageName, bean.userId);
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            AppDataUtil.deleteApp(this, appList.get(position));
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    //重新加载分身列表
    public void refresh() {
        appList = new ArrayList<>(AppDataUtil.getLocationApp(this));
        List<String> names = new ArrayList<>();
        for (SafeBoxBean bean : appList) {
            AppData appData = AppDataUtil.getAppData(bean.packageName, bean.userId);
            // Falls back to the package name when no app data is found.
            String name = appData != null ? appData.getName() : bean.packageName;
            // User 0 shows the plain name; other users get a 1-based suffix, so userId 1 of "Chat"
            // reads "Chat(2)".
            names.add(bean.userId == 0 ? name : name + "(" + (bean.userId + 1) + ")");
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
