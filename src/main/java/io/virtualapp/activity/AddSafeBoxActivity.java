/*
 * Screen with two lists: apps already in the safe box and apps that can be added. setJoined and
 * setNoJoined flip an item's isSafeBox flag, write it to the database and reload both lists from
 * AppDataUtil. An intent extra of "white" switches the title and the add-list adapter into a
 * second mode.
 */
package io.virtualapp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.adapter.JoinedAppAdapter;
import io.virtualapp.adapter.NoJoinedAppAdapter;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.manager.DataManager;
import io.virtualapp.utils.AppDataUtil;
import io.virtualapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class AddSafeBoxActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtBack;
    private ListView listJoined, listNoJoined;
    private JoinedAppAdapter joinedAppAdapter;
    private NoJoinedAppAdapter noJoinedAppAdapter;
    private List<SafeBoxBean> joinedList = new ArrayList<>();
    private List<SafeBoxBean> noJoinedList = new ArrayList<>();
    /**
     * 0 when adding apps, 1 when started with the type extra "white"; the value is also handed to
     * the not-joined adapter.
     */
    private int type = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_add_safe_box);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        listJoined = (ListView) findViewById(R.id.listJoined);
        listNoJoined = (ListView) findViewById(R.id.listNoJoined);
        txtBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if ("white".equals(getIntent().getStringExtra("type"))) {
            type = 1;
            txtBack.setText("白名单");
        } else {
            txtBack.setText("添加应用");
        }
        joinedAppAdapter = new JoinedAppAdapter(this);
        noJoinedAppAdapter = new NoJoinedAppAdapter(this);
        noJoinedAppAdapter.setType(type);
        listJoined.setAdapter(joinedAppAdapter);
        listNoJoined.setAdapter(noJoinedAppAdapter);
        refresh();
    }

    private void refresh() {
        // Both lists are rebuilt from storage after every change rather than edited in place, so
        // the adapters show the stored state.
        joinedList = new ArrayList<>(AppDataUtil.getSafeBoxData(this));
        noJoinedList = new ArrayList<>(AppDataUtil.getLocationApp(this));
        joinedAppAdapter.setData(joinedList);
        noJoinedAppAdapter.setData(noJoinedList);
    }

    //加入保险箱
    public void setJoined(int position) {
        if (type == 0) {
            // In mode 0 the caller's position is shifted by the stored "recommend_num" count,
            // which reads as 0 if unset. For example, a tap at 2 with recommend_num 3 selects
            // index 5 of noJoinedList.
            position = SharedPreferencesUtils.getIntDate("recommend_num") + position;
        }
        move(noJoinedList.get(position), 1);
    }

    //移出保险箱
    public void setNoJoined(int position) {
        move(joinedList.get(position), 0);
    }

    /**
     * A failed database write is only logged; the refresh still runs, so the lists show whatever
     * the database holds.
     */
    private void move(SafeBoxBean safeBoxBean, int isSafeBox) {
        safeBoxBean.isSafeBox = isSafeBox;
        try {
            DataManager.getInstance().upDataToDb(safeBoxBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                break;
            default:
                break;
        }
    }
}
