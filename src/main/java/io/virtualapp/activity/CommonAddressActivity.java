/*
 * Lists saved addresses kept as a JSON array under the preference key "address_list" and returns
 * the tapped one to the caller. Picking an item sets RESULT_OK with the CommonAddressBean under
 * the extra "commonBean" and closes the screen. A delete click removes an entry and writes the
 * shortened list back to preferences.
 */
package io.virtualapp.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.db.box.R;

import io.virtualapp.adapter.CommonAddressAdapter;
import io.virtualapp.bean.CommonAddressBean;
import io.virtualapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

//常用位置
public class CommonAddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtBack;
    private RecyclerView recyclerView;
    private CommonAddressAdapter adapter;
    private List<CommonAddressBean> list = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_common_address);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        txtBack.setText("常用位置");
        String addressList = SharedPreferencesUtils.getStringDate("address_list");
        // An unset key reads as an empty string, so parsing is skipped and the empty list from the
        // field initialiser is kept.
        if (addressList.length() > 0) {
            list = JSON.parseArray(addressList, CommonAddressBean.class);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAddressAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(list);
        adapter.setOnItemClickListener((position, commonBean) -> {
            Intent intent = new Intent();
            // The bean can travel in the Intent because CommonAddressBean implements Serializable.
            intent.putExtra("commonBean", commonBean);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                break;
            case R.id.btnDelete:
                // The button's tag holds the row index as a boxed Integer. Casting it to int
                // selects remove(int index) rather than remove(Object). Saving straight away keeps
                // preferences in step with the list.
                list.remove((int) (Integer) view.getTag());
                SharedPreferencesUtils.setStringDate("address_list", JSON.toJSONString(list));
                adapter.setData(list);
                break;
            default:
                break;
        }
    }
}
