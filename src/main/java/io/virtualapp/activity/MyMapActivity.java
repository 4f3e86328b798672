/*
 * Lets the user pick a coordinate on an AMap 2D map and returns it to the caller as a VLocation in
 * the "virtual_location" extra. The latitude and longitude fields hold the shared state. Device
 * location fixes, map touches, the edit dialog, geocode results and the common-address and search
 * screens all write them. Each of these paths then calls latLngToAddress, whose asynchronous
 * callback refreshes the address label. Confirming or closing builds the VLocation and finishes;
 * closing sends 0,0.
 */
package io.virtualapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.db.box.R;
import com.lody.virtual.remote.vloc.VLocation;

import io.virtualapp.bean.CommonAddressBean;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.NetWorkUtils;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.utils.SystemBarTintManager;
import io.virtualapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMapActivity extends Activity implements AMapLocationListener, AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

    private MapView mapView;
    private AMap  aMap;
    private GeocodeSearch geocodeSearch;
    private TextView txtCurLocation;
    /**
     * Written only by onRegeocodeSearched, so it stays null until the first reverse geocode
     * returns, and the add-to-recent button does nothing until then.
     */
    private String address;//虚拟定位的位置
    /**
     * Created lazily by setVLocation and then reused, so its accuracy is set only once.
     */
    private VLocation mVLocation;
    private static final int REQUEST_COMMON_LOCATION=1003;
    private  static  final  int REQUEST_SEARCH_LOCATION=1004;
    public        AMapLocationClient mlocationClient;
    public        AMapLocationClientOption mLocationOption = null;
    /**
     * In-memory copy of the recent-address list, reloaded from shared preferences on each add
     * click and scanned by isContains.
     */
    private List<CommonAddressBean> list=new ArrayList<>();
    private int type=0;
    /**
     * The pair 0,0 means no point has been chosen yet; onLocationChanged and the edit dialog both
     * treat a zero value as unset.
     */
    private double  latitude =0;
    private double  longitude=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        setContentView(R.layout.activity_my_map);
        mapView = (MapView) findViewById(R.id.mapView);
        // Runs before initData because initLocation takes the AMap object from this view.
        mapView.onCreate(savedInstanceState);// 地图生命周期必须调用
        initView();
        initData();
    }
    private void initSystemBar() {
        // The translucent flag is applied only on KitKat and later, but the tint manager is set up
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.color_6bc196);
    }
    /**
     * 设置透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // The bitwise OR turns on only the translucent-status bit and leaves the other window
            // flags unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    public  void initView() {
        txtCurLocation = (TextView) findViewById(R.id.txtCurLocation);
        findViewById(R.id.txtOk).setOnClickListener(this);
        findViewById(R.id.imgEdit).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.imgLocation).setOnClickListener(this);
        findViewById(R.id.btnCloseLocation).setOnClickListener(this);
        findViewById(R.id.btnCommonLocation).setOnClickListener(this);
        findViewById(R.id.txtAddAddress).setOnClickListener(this);
        findViewById(R.id.txtSearch).setOnClickListener(this);
    }
    public void initData(){
        // Being offline only shows a warning; location and geocoding still start.
        if (!NetWorkUtils.isNetworkConnected(this)){
            ToastUtil.showToast(this,"请检查网络是否连接");
        }
        // The client is requested in repeating mode every 2000 ms, but onLocationChanged stops it
        // after the first successful fix.
        initLocation(false);
        // Coordinates from the caller are stored before any fix arrives, so onLocationChanged
        // keeps them because they are nonzero.
        if (getIntent().hasExtra("key_latitude")){
            latitude = getIntent().getDoubleExtra("key_latitude",0);
            longitude = getIntent().getDoubleExtra("key_longitude",0);
            latLngToAddress();
        }

    }

    /**
     * isLocationOne chooses a single fix. Each call creates a new GeocodeSearch and a new location
     * client, so the imgLocation branch destroys the old client before calling this.
     */
    private void initLocation(boolean isLocationOne) {
        if(aMap ==null){
            aMap = mapView.getMap();
        }
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        MyLocationStyle myLocationStyle= new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.yuandi));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapTouchListener(this);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(isLocationOne);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 开始定位，定位结束后在onDestroy中销毁定位客户端
        mlocationClient.startLocation();
    }
    private Dialog showEditLatLngDialog() {
        final Dialog dialog = new Dialog(this, R.style.recommend_isntall_style);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_edit_latlng, null);
        final EditText editLot = (EditText) dialogView.findViewById(R.id.editLot);
        final EditText editLat= (EditText) dialogView.findViewById(R.id.editLat);
        Button btnOk= (Button) dialogView.findViewById(R.id.btnOk);
        // A zero value is treated as unset and leaves its field empty instead of showing "0.0".
        if (longitude != 0){
            editLot.setText(longitude+"");
        }
        if (latitude != 0){
            editLat.setText(latitude+"");
        }
        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Stretches the dialog to the full window width.
        lp.width = AndroidUtil.getWindowWidth(this);
        dialogWindow.setAttributes(lp);

        dialog.show();
        dialog.setCancelable(true);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double lat;
                double lng;
                // Both values are parsed into locals before either field is written, so a bad
                // longitude cannot leave a half-updated point.
                try {
                    lat=Double.valueOf(editLat.getText().toString().trim());
                    lng=Double.valueOf(editLot.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // 输入的经纬度无效，保持对话框打开
                    return;
                }
                latitude=lat;
                longitude=lng;
                // changeLatLng only moves the centre and keeps the current zoom.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                latLngToAddress();
                dialog.dismiss();
            }
        });
        return dialog;

    }


    @Override
    public void onClick(View v) {
        // Used only by the two branches that start another activity for a result.
        Intent intent=new Intent();
        switch (v.getId()) {
            //选完以后点击确定
            case R.id.txtOk:
                // setVLocation must run first, because mVLocation is null until it creates it.
                setVLocation();
                setResultOk(mVLocation);
                break;
            case R.id.btnBack:
                finish();
                break;
                //添加到最近位置
            case R.id.txtAddAddress:
                // The list is stored as a JSON array; when the stored string is empty, the
                // in-memory list is kept.
                String addressList = SharedPreferencesUtils.getStringDate("address_list");
                if (addressList.length()>0){
                    list= JSON.parseArray(addressList,CommonAddressBean.class);
                }
                if (address != null && address.length()>0){
                    CommonAddressBean commonAddressBean=new CommonAddressBean();
                    commonAddressBean.address=address;
                    commonAddressBean.latitude=latitude;
                    commonAddressBean.longitude=longitude;
                    // Duplicates are detected by address text only, so the same address with other
                    // coordinates is rejected.
                    if (!isContains(commonAddressBean.address)){
                        // The list is capped at ten by dropping index 0, the oldest, before
                        // appending. For example, with ten entries the first is removed and the
                        // new one lands at index 9.
                        if (list.size()==10){
                            list.remove(0);
                        }
                        list.add(commonAddressBean);
                        String text = JSON.toJSONString(list);
                        SharedPreferencesUtils.setStringDate("address_list",text);
                        ToastUtil.showToast(this,"添加成功");
                    }else {
                        ToastUtil.showToast(this,"该地址已存在，请勿重复添加");
                    }
                }
                break;

                //关闭定位
            case R.id.btnCloseLocation:
                // Closing still returns RESULT_OK, but with a VLocation at 0,0 rather than no
                // result.
                latitude=0;
                longitude=0;
                setVLocation();
                setResultOk(mVLocation);
                break;
                //编辑精度纬度
            case R.id.imgEdit:
                showEditLatLngDialog();
                break;
                //常用位置标识
            case R.id.btnCommonLocation:
                intent.setClass(this,CommonAddressActivity.class);
                startActivityForResult(intent,REQUEST_COMMON_LOCATION);
                break;

                //搜索地址位置
            case R.id.txtSearch:
                intent.setClass(this,SearchActivity.class);
                startActivityForResult(intent,REQUEST_SEARCH_LOCATION);
                break;
                //定位切换
            case R.id.imgLocation:
                // Re-locating destroys the old client and zeroes the point. onLocationChanged then
                // takes the device fix, and a new single-shot client is started.
                mlocationClient.onDestroy();
                mlocationClient=null;
                mLocationOption=null;
                latitude=0;
                longitude=0;
                initLocation(true);
                break;


        }
    }

    /**
     * A linear scan that compares address strings with equals and returns a boxed Boolean.
     */
    private Boolean isContains(String address){
        for (int i = 0; i <list.size() ; i++) {
            if (list.get(i).address.equals(address)){
                return  true;
            }
        }
        return  false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Search returns only address text, so the coordinates are set later in onGeocodeSearched
        // after the forward geocode.
        if (requestCode ==REQUEST_SEARCH_LOCATION) {
            if (resultCode==RESULT_OK) {
                addressToLatLng(data.getStringExtra("address"));
            }
        }else if (requestCode==REQUEST_COMMON_LOCATION){
            if (resultCode==RESULT_OK){
                // A common address already carries coordinates, so the map moves at once and only
                // the label needs a reverse geocode.
                CommonAddressBean commonAddressBean= (CommonAddressBean) data.getSerializableExtra("commonBean");
                latitude = commonAddressBean.latitude;
                longitude = commonAddressBean.longitude;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                latLngToAddress();
            }
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation!=null) {
            // Error code 0 means success. Failed fixes are ignored, and the client keeps running
            // until a successful one arrives.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
                // A preset point wins if either value is nonzero. Only exactly 0,0 makes the
                // device fix replace it.
                if (latitude != 0 || longitude != 0){
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                }else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                    latitude=aMapLocation.getLatitude();
                    longitude=aMapLocation.getLongitude();
                }
                latLngToAddress();
                // Stopping after the first good fix keeps later device movement from overwriting
                // the user's choice.
                stopLocation();
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Acts only when the finger lifts. It takes the map point under the screen centre, from
        // half the window width and half the screen height. For example, 1080 by 1920 gives pixel
        // (540, 960).
        if (motionEvent.getAction() ==MotionEvent.ACTION_UP ){
            Point point=new Point(AndroidUtil.getWindowWidth(this)/2,AndroidUtil.getScreenHeight(this)/2);
            LatLng    latLng=aMap.getProjection().fromScreenLocation(point);
            latitude=latLng.latitude;
            longitude=latLng.longitude;
            //地图中心的点移动的经纬度
            setVLocation();
            latLngToAddress();
        }
    }
    private void setVLocation(){
        if (mVLocation == null) {
            mVLocation = new VLocation();
            // The accuracy is fixed at 50 and set only when the object is first created.
            mVLocation.accuracy = 50.0f;
        }
        mVLocation.latitude = latitude;
        mVLocation.longitude = longitude;
    }

    private void setResultOk(VLocation location){
        Intent intent = new Intent();
        intent.putExtra("virtual_location", location);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The result code i is not checked; the formatted address is read directly.
        address=regeocodeResult.getRegeocodeAddress().getFormatAddress();
        txtCurLocation.setText(address);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only the first match is used; an empty match list shows a toast and leaves the point
        // unchanged.
        if (geocodeResult.getGeocodeAddressList().size()>0){
            LatLonPoint latLonPoint = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
            latitude=latLonPoint.getLatitude();
            longitude=latLonPoint.getLongitude();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
            latLngToAddress();
        }else {
            ToastUtil.showToast(this,"请输入正确的地址");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed first, then the location client is released.
        mapView.onDestroy();
        destroyLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }





       //经纬度转地址
    private void latLngToAddress(){
        // Asks for the address within a 200-metre radius in AMap coordinates. The answer arrives
        // in onRegeocodeSearched.
        LatLonPoint latLonPoint=new LatLonPoint(latitude,longitude);
        RegeocodeQuery query=new RegeocodeQuery(latLonPoint,200,GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);

    }
     // 地址转经纬度
    private void addressToLatLng(String address){
        // Passes an empty city string; the result arrives in onGeocodeSearched.
        GeocodeQuery query=new GeocodeQuery(address,"");
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    /**
     * 停止定位
     */
    private void stopLocation() {
        // Called only from onLocationChanged, which is driven by the current client, so the client
        // is set at that point.
        mlocationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check lets this run even after the client has already been released.
        if (null != mlocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }

}
