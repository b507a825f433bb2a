/*
 * Lets the user pick a city and returns it to the caller: the list comes from the city.json asset,
 * a header adapter shows hot cities and the located city, and typing in the search box filters the
 * list. Location runs through the AMap client, which is created in initView, started on open and
 * again on relocate, stopped on the first callback, and released in onDestroy. Every selection
 * path puts the city name under the selectCity extra on the launching intent, sets RESULT_OK and
 * finishes.
 */
package com.prilanor.csfc.localfriends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.common.base.ZSLApplication;
import com.prilanor.csfc.networkservice.model.bean.CityEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

import unnamed.HotCityHeaderAdapter;
import unnamed.CityAdapter;
import unnamed.LoadingDialog;
import unnamed.ToastUtils;
import unnamed.JsonUtil;
import me.yokeyword.indexablerv.IndexableAdapter;
import unnamed.PinyinConverter;
import unnamed.CityDictionary;

public class CityPickerActivity extends ZSLAppBaseActivity {
    @BindView(R.id.et_search)
    EditText mEtQuery;
    @BindView(R.id.iv_search_delete)
    ImageView mIvSearchDelete;
    @BindView(R.id.indexableLayout)
    IndexableLayout mIndexableLayout;

    /**
     * Holds the intent that started this activity; it is sent back as the result, so the caller's
     * own extras return along with selectCity.
     */
    private Intent resultIntent;

    private CityAdapter cityAdapter;
    private HotCityHeaderAdapter hotCityHeader;

    private LoadingDialog loadingDialog;

    @Override
    protected Object getLayout() {
        return R.layout.activity_city_picker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mIndexableLayout.setLayoutManager(new LinearLayoutManager(activity));
        mIndexableLayout.setOverlayStyle_Center();
        mIndexableLayout.setCompareMode(IndexableLayout.MODE_FAST);
        cityAdapter = new CityAdapter(this);
        mIndexableLayout.setAdapter(cityAdapter);

        PinyinConverter.init(PinyinConverter.newConfig().with(CityDictionary.getInstance(this)));

        // The client must exist before startLocation, which uses it directly; the loading dialog
        // that startLocation shows stays up until the first location callback.
        initLocation();
        startLocation();
    }

    @Override
    protected void initData() {
        // Parses the bundled city.json asset into CityEntity objects for the indexed list.
        List<CityEntity> cityList = JsonUtil.fromJsonList(JsonUtil.readAsset("city.json", this), CityEntity.class);

        // set datas
        cityAdapter.setDatas(cityList);

        // set hot city
        List<String> hotCityName = new ArrayList<>();
        hotCityName.add("");
        // setListener and the location callback both use hotCityHeader, so they depend on it
        // having been created here.
        hotCityHeader = new HotCityHeaderAdapter(this, "↑", null, hotCityName,
                Arrays.asList(getResources().getStringArray(R.array.hot_city)));
        mIndexableLayout.addHeaderAdapter(hotCityHeader);

        resultIntent = getIntent();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mEtQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cityAdapter.getFilter().filter(s);
                // The list is filtered on every keystroke; while the query is non-empty the
                // hot-city header is removed so only matching cities show, and emptying the text
                // restores the header and hides the delete icon.
                if (s.length() > 0) {
                    mIndexableLayout.removeHeaderAdapter(hotCityHeader);
                    mIvSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    mIndexableLayout.addHeaderAdapter(hotCityHeader);
                    mIvSearchDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The three selection callbacks return the chosen name in the same way, each sending back
        // the launching intent and closing the picker.
        hotCityHeader.setOnCityClickListener(new HotCityHeaderAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                resultIntent.putExtra("selectCity", name);
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void onRelocateClick() {
                // Restarts the client and shows the locating text in the header until a successful
                // onLocationChanged replaces it with the city name.
                startLocation();
                hotCityHeader.setLocatedCity(getString(R.string.tips_location));
            }

            @Override
            public void onHotCityClick(String name) {
                resultIntent.putExtra("selectCity", name);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        cityAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityEntity entity) {
                resultIntent.putExtra("selectCity", entity.getCityName());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @Override
    @OnClick({R.id.iv_search_delete, R.id.layout_top_left_iv })
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.iv_search_delete:
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // hot-city header and hides this icon.
                mEtQuery.setText("");
                break;
            case R.id.layout_top_left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending location, dismisses the dialog and releases the client.
        destroyLocationClient();
    }

    //<editor-fold desc="高德定位">
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private boolean isFirstLocate = true;

    private void initLocation() {
        // Uses the application context so the location client holds no reference to this activity.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000);
        // The interval is 5 * 60 * 1000 = 300000 ms (five minutes) and the network timeout is
        // 30000 ms (30 s); continuous mode is set, but onLocationChanged stops the client after
        // the first result, so each startLocation yields one fix.
        locationOption.setInterval(5 * 60 * 1000);
        locationOption.setOnceLocation(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);
        return locationOption;
    }

    private void startLocation() {
        // Applies the option again before each start, because relocate calls this method again on
        // the same client.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();

        // A new dialog is made on each call; tapping outside does not close it, and only
        // stopLocation dismisses it.
        loadingDialog = new LoadingDialog(activity, R.style.loadingDialogStyle);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(R.string.tips_location));
        loadingDialog.show();
    }

    private void stopLocation() {
        locationClient.stopLocation();
        // The null and isShowing checks let this run from onDestroy even when no dialog is
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private void destroyLocationClient() {
        // The null check, together with clearing both fields, makes any later call do nothing.
        if (null != locationClient) {
            stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /*
定位监听回调。 */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Stops the client and dismisses the dialog before looking at the result, whether the
            // fix succeeded or not.
            stopLocation();
            if (null != location) {
                int code = location.getErrorCode();
                if (code == AMapLocation.LOCATION_SUCCESS) {
                    // Stores the fix in the static ZSLApplication.location and shows its city in
                    // the header.
                    ZSLApplication.location = location;
                    hotCityHeader.setLocatedCity(location.getCity());
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                    if (isFirstLocate) {
                        // The first failure is silent and only later failures show a toast with
                        // the error info and detail; a success never clears the flag, so if the
                        // first attempt succeeds, the next failure is still silent.
                        isFirstLocate = false;
                    } else {
                        ToastUtils.show(activity, "定位失败\n错误信息:" + location.getErrorInfo()
                                + "\n错误描述:" + location.getLocationDetail());
                    }
                }
            } else {
                // A null location follows the same first-failure rule, with a toast that carries
                // no detail.
                if (isFirstLocate) {
                    isFirstLocate = false;
                } else {
                    ToastUtils.show(activity, "定位失败");
                }
            }
        }
    };
    //</editor-fold>
}
