/*
 * Search input with a history of at most five distinct keywords, stored as a JSON string array in
 * shared preferences under "address_search_history_list". Tapping a history row only copies its
 * text into the input field. A non-empty search saves the history and returns the trimmed keyword
 * to the caller as the "address" extra with RESULT_OK.
 */
package io.virtualapp.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.db.box.R;

import io.virtualapp.adapter.SearchHistoryAdapter;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseTwoActivity implements View.OnClickListener, SearchHistoryAdapter.OnItemClickListener{
    private EditText editSearch;
    private RecyclerView recyclerView;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Starts empty and is replaced by the parsed preference value when one is stored; the search
     * button appends to it and trims it.
     */
    private List<String> list = new ArrayList<>();
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {
        editSearch = (EditText) findViewById(R.id.editSearch);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);

    }

    @Override
    public void initData() {
        String addressSearchHistoryList = SharedPreferencesUtils.getStringDate("address_search_history_list");
        // An empty stored string leaves the empty list in place.
        if (addressSearchHistoryList.length() > 0){
            list = JSON.parseArray(addressSearchHistoryList, String.class);
        }
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        recyclerView.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setData(list);
        searchHistoryAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnBack:
                finish();
                break;

            case R.id.btnSearch:
                String keyword = editSearch.getText().toString().trim();
                if (keyword.length() > 0){
                    // A keyword already in the list is neither added again nor moved. When five
                    // are stored, the oldest at index 0 is dropped first, so [a,b,c,d,e] plus f
                    // becomes [b,c,d,e,f].
                    if (!list.contains(keyword)){
                        if (list.size() == 5){
                            list.remove(0);
                        }
                        list.add(keyword);
                    }
                    SharedPreferencesUtils.setStringDate("address_search_history_list", JSON.toJSONString(list));
                    searchHistoryAdapter.setData(list);
                    // Finishes the screen and returns the keyword read again from the input field.
                    setResultOk();
                }else {
                    ToastUtil.showToast(this, "请输入关键字搜索");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, String data) {
        editSearch.setText(data);
    }

    /**
     * Sends the keyword back with RESULT_OK and closes the screen, so the caller receives it in
     * onActivityResult.
     */
    private void setResultOk(){
        Intent intent = new Intent();
        intent.putExtra("address", editSearch.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
