/*
 * Screen for reading and sending feedback messages in a pull-to-refresh list. Every request goes
 * through HttpMangers.post with parameters built by DeviceUtils.encryptWithABC. Each response is
 * passed through Encrypt.decode, then parsed as JSON whose "error" field equals "0" on success.
 * The fields page, list and allList are shared between getFeedBackList and the list callbacks:
 * page picks what is fetched, and the callbacks either replace allList or put a new page in front
 * of it. A successful send resets page to 1 and reloads the list. readMessage is called when the
 * views are set up and clears the stored new-message flag.
 */
package io.virtualapp.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.db.box.R;
import com.umeng.analytics.MobclickAgent;

import io.virtualapp.VCommends;
import io.virtualapp.adapter.FeedBackAdapter;
import io.virtualapp.bean.FeedBackBean;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.DeviceUtils;
import io.virtualapp.utils.Encrypt;
import io.virtualapp.utils.HttpCallBackInterface;
import io.virtualapp.utils.HttpMangers;
import io.virtualapp.utils.NetWorkUtils;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.utils.ToastUtil;
import io.virtualapp.view.RefreshListview;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseTwoActivity implements  View.OnClickListener ,RefreshListview.IListViewListener{
    private ImageView imgFace;
    private TextView txtBack;
    private TextView txtSend;
    private EditText editComment;
    private List<FeedBackBean> list;
    private List<FeedBackBean> allList;
    private RefreshListview  listView;
    private FeedBackAdapter feedBackAdapter;
    private int page = 1;
    /**
     * Both lists start empty so the first merge in getFeedBackList never works on null lists.
     */
    public FeedBackActivity(){
        list = new ArrayList<>();
        allList = new ArrayList<>();
    }
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        imgFace = (ImageView) findViewById(R.id.imgFace);
        txtSend = (TextView) findViewById(R.id.txtSend);
        editComment = (EditText) findViewById(R.id.editComment);
        listView    = (RefreshListview) findViewById(R.id.listView);
        listView.setListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        txtBack.setOnClickListener(this);
        txtSend.setOnClickListener(this);
        imgFace.setOnClickListener(this);
        // readMessage reads editComment, so it must follow the findViewById calls above; it runs
        // once per initView call.
        readMessage();
    }

    @Override
    public void initData() {
        // The first page is requested only when connected. The adapter is still attached below, so
        // when offline the list is simply empty.
        if(NetWorkUtils.isNetworkConnected(this)){
            showLoading(getString(R.string.tip_loading));
            getFeedBackList();
        }else{
            ToastUtil.showToast(this,"请检查您的网络");
        }

        txtBack.setText("意见反馈");
        feedBackAdapter = new FeedBackAdapter(this);
        listView.setAdapter(feedBackAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txtBack:
                finish();
                break;
            case R.id.txtSend:
                // Text that is empty or only whitespace is rejected; submitFeedBack sends the same
                // trimmed text.
                if(editComment.getText().toString().trim().length()>0){
                    MobclickAgent.onEvent(this,"send_feedback");
                    if( NetWorkUtils.isNetworkConnected(this)){
                        showLoading("正在发送...");
                        submitFeedBack();
                    }else{
                        ToastUtil.showToast(this,"请检查您的网络");
                    }
                }else{
                    ToastUtil.showToast(this,"内容不能为空");
                }
                break;

            default:
                break;
        }
    }


    private void submitFeedBack() {
            String userid =  SharedPreferencesUtils.getStringDate(VCommends.USER_ID);
            String versionCode = String.valueOf(AndroidUtil.getVersionCode());
        // The body carries the user id, the trimmed comment, a "model-release" string and the
        // version code.
        HttpMangers.post(VCommends.BASE_URL + VCommends.URL_SUBMIT_FEEDBACK, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(Encrypt.decode(result));
                String code = jsonObject.getString("error");
                Log.i("result",jsonObject.toString());
                // An error value of "0" counts as success. The input box is cleared and page is
                // set back to 1, so the reload replaces the whole list.
                if (code.equals("0")) {
                    hideLoading();
                    ToastUtil.showToast(FeedBackActivity.this,"发送成功");
                    editComment.setText("");
                    page = 1;
                    getFeedBackList();
                }else{
                    hideLoading();
                    // Any other code shows the server's "msg" text.
                    ToastUtil.showToast(FeedBackActivity.this,jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(String errorID) {
                hideLoading();
                ToastUtil.showToast(FeedBackActivity.this,"发送失败");
            }
        }, DeviceUtils.encryptWithABC(userid,editComment.getText().toString().trim(), AndroidUtil.getSystemModel()+"-"+AndroidUtil.getSysRelease(),versionCode));
    }

    private void readMessage() {
        String userid =  SharedPreferencesUtils.getStringDate(VCommends.USER_ID);
        HttpMangers.post(VCommends.BASE_URL + VCommends.URL_READ_MESSAGE, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(Encrypt.decode(result));
                String code = jsonObject.getString("error");
                Log.i("result",jsonObject.toString());
                if (code.equals("0")) {
                    // Only a "0" error code sets the stored NEW_MESSAGE value to "0"; on failure
                    // or any other code it stays as it was.
                    SharedPreferencesUtils.setStringDate(VCommends.NEW_MESSAGE,"0");
                }
            }

            @Override
            public void onFailure(String errorID) {

            }
        }, DeviceUtils.encryptWithABC(userid,editComment.getText().toString().trim(), AndroidUtil.getSystemModel()+"-"+AndroidUtil.getSysRelease()));
    }

    // 获取反馈列表
    private void getFeedBackList(){
        String userid =  SharedPreferencesUtils.getStringDate(VCommends.USER_ID);
        // Sends the user id and the current page number. Both callbacks hide the loading view and
        // stop both list indicators before anything else.
        HttpMangers.post(VCommends.BASE_URL + VCommends.URL_GET_FEEDBACK_LIST, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONObject jsonObject = JSON.parseObject(Encrypt.decode(result));
                String code = jsonObject.getString("error");
                String data = jsonObject.getString("data");
                listView.stopRefresh();
                listView.stopLoadMore();
                Log.i("result",jsonObject.toString());
                if (code.equals("0")) {
                   // list is replaced by the parsed page, and allList keeps the entries shown so
                   // far.
                   list = JSON.parseArray(data,FeedBackBean.class);
                   // Page 1 replaces everything. The selection is then set to list.size(), one
                   // past the last row, so the view lands at the bottom. It is posted so that it
                   // runs after the adapter change is applied.
                   if(page == 1){
                       allList = list;
                       feedBackAdapter.setData(list);
                       listView.post(new Runnable() {
                           @Override
                           public void run() {
                               listView.setSelection(list.size() );
                           }
                       });
                   }else {
                       // Later pages go in front. For example, if allList is [A,B] and the new
                       // page is [C,D], the result is [C,D,A,B], and allList then refers to that
                       // same list object.
                       list.addAll(allList);
                       allList = list;
                       feedBackAdapter.setData(allList);
                   }

                }else if(page>1&&jsonObject.getString("msg").equals("65100")){
                    ToastUtil.showToast(FeedBackActivity.this,"没有数据了亲");
                }
            }

            @Override
            public void onFailure(String errorID) {
                hideLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                ToastUtil.showToast(FeedBackActivity.this,"加载失败");
            }
        }, DeviceUtils.encryptWithABC(userid,String.valueOf(page)));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh moves page forward, so each refresh fetches the next page and puts it in
        // front of the current rows.
        page++;
        getFeedBackList();
    }

    @Override
    public void onLoadMore() {
        // Load-more sets page back to 1, which replaces the whole list.
        page=1;
        getFeedBackList();
    }
}
