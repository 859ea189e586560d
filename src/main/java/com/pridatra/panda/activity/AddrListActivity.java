/*
 * Lists the user's saved addresses and offers a form to add one; tapping a row returns that
 * AddrInfo to the caller as an OK result and closes the screen. onCreate binds the form fields and
 * the adapter, then getData loads the list. addAddr checks the form and posts it; on success it
 * clears the fields and calls getData again, so the list shows the new entry. The screen must be
 * opened through actionStart, because only startActivityForResult delivers the returned address
 * back to the caller.
 */
package com.pridatra.panda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.AddrListAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.AddrInfo;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's addresses and a form to add one. A tap returns the address as the extra "AddrInfo".
 */
public class AddrListActivity extends BaseActivity {

    RecyclerView recyclerView;
    AddrListAdapter adapter;
    /**
     * Form inputs: addAddr reads and trims them, and clears them after the server accepts the
     * address.
     */
    EditText etName, etTel, etProvince, etCity, etCounty, etDetail;

    public static void actionStart(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddrListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_list);
        initTranslate();

        etName = findViewById(R.id.et_name);
        etTel = findViewById(R.id.et_tel);
        etProvince = findViewById(R.id.et_province);
        etCity = findViewById(R.id.et_city);
        etCounty = findViewById(R.id.et_county);
        etDetail = findViewById(R.id.et_detail);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts without data; getData fills it when the response arrives.
        adapter = new AddrListAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The listener's own adapter parameter hides the field, so the field is reached
                // through AddrListActivity.this.
                intent.putExtra("AddrInfo", AddrListActivity.this.adapter.getItem(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddr();
            }
        });
        getData();
    }

    private void getData() {
        // Requests page 1 with a page size of 100 in a single call, with no load-more, so at most
        // one page of addresses is shown.
        RetrofitUtils.getInstance().get(ApiImService.class).getAddrList(1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<AddrInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<AddrInfo>> baseResult) {
                        // A nonzero errno or missing data leaves the current list as it is, and
                        // onError below ignores network failures without any message.
                        if (baseResult.getErrno() == 0 && baseResult.getData() != null) {
                            adapter.setNewData(baseResult.getData().getList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void addAddr() {
        AddrInfo addrInfo = new AddrInfo();
        addrInfo.setName(etName.getText().toString().trim());
        addrInfo.setTel(etTel.getText().toString().trim());
        addrInfo.setProvince(etProvince.getText().toString().trim());
        addrInfo.setCity(etCity.getText().toString().trim());
        addrInfo.setCounty(etCounty.getText().toString().trim());
        addrInfo.setAddressDetail(etDetail.getText().toString().trim());
        // Only name, phone and detail are required; province, city and county may be empty.
        // Example: name "A", phone "" and detail "x" shows the toast and sends nothing.
        if (addrInfo.getName().length() == 0 || addrInfo.getTel().length() == 0 || addrInfo.getAddressDetail().length() == 0) {
            ToastUtils.showShort("请填写收货人、电话和详细地址");
            return;
        }
        RetrofitUtils.getInstance().get(ApiImService.class).addAddr(addrInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<AddrInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<AddrInfo> baseResult) {
                        // On errno 0 the form is cleared and the list is fetched again; the
                        // AddrInfo in the response body is not used.
                        if (baseResult.getErrno() == 0) {
                            ToastUtils.showShort("添加成功！");
                            etName.setText("");
                            etTel.setText("");
                            etProvince.setText("");
                            etCity.setText("");
                            etCounty.setText("");
                            etDetail.setText("");
                            getData();
                        } else {
                            ToastUtils.showShort("添加失败:" + baseResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast is shown; the form keeps its text, so pressing save again
                        // resends the same address.
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
