/*
 * Shows the user's profile and their points, ID and balance, and opens the right screen or dialog
 * for each tapped row. Avatar, nickname and invite code come from UserInfoCache once, in
 * onActivityCreated. The phone row is rebuilt by initView on every resume. getAssets refreshes
 * from the server on creation, on resume and when the fragment is shown again, behind the
 * isLoadData flag. It then calls checkRedpackge, which either fetches the balance through
 * getMoneyInfo or shows zero. jifenAmout and yueAmount keep the last values shown, so the record
 * screens open with the same numbers.
 */
package com.pridatra.panda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.AboutActivity;
import com.pridatra.panda.activity.BindPhoneActivity;
import com.pridatra.panda.activity.InviteDetailActivity;
import com.pridatra.panda.activity.JifenRecordActivity;
import com.pridatra.panda.activity.JifenShopActivity;
import com.pridatra.panda.activity.JoinRecordActivity;
import com.pridatra.panda.activity.MyFollowActivity;
import com.pridatra.panda.activity.RewardRecordActivity;
import com.pridatra.panda.activity.ServiceActivity2;
import com.pridatra.panda.activity.SettingActivity;
import com.pridatra.panda.activity.YueRecordActivity;
import com.pridatra.panda.base.BaseFragment;
import com.pridatra.panda.dialog.SimpleTipsDialog;
import com.pridatra.panda.entity.AssetsInfo;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.GlideUtils;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.util.ShareToWxUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /** 积分规则: shown by the "?" beside the points here and in the points shop. */
    public static final String JIFEN_RULES = "1.积分可以用于兑换熊猫社优惠券以及其他实物奖品\n" +
            "2.积分通过熊猫社抽奖中奖即可获得\n" +
            "3.积分每个月月底会进行清零\n" +
            "4.任何通过不正当手段(包括但不限于侵犯第三个合法权益、作弊、扰乱系统、实施网络攻击、批量注册、用机器注册账号、用机器模拟客户端等方式)获得积分，熊猫社有权冻结或撤销用户获得的幸运币并要求相关赔偿";

    ImageView head;
    TextView tvJifen;
    TextView tvYue;
    TextView tvName;
    TextView tvId;
    TextView tvJoinRecord;
    TextView tvRewardRecord;
    TextView tvFollow;
    TextView tvBindPhone;
    TextView tvShare;
    TextView tvAbout;
    TextView tvContact;
    TextView tvSetting;
    TextView tvPhontNum;
    ImageView imgQuestion;
    ImageView imgBindPhone;

    private TextView tvShareCode;
    /**
     * True while the assets request is pending. While it is set, getAssets returns before sending
     * anything, and the balance check is skipped too.
     */
    private boolean isLoadData = false;

    /**
     * Stays "" until an entry with coin type 1 arrives. It is what JifenRecordActivity receives on
     * a points tap.
     */
    String jifenAmout="";
    /**
     * Starts as "0" and is replaced with the formatted balance, or with the formatted zero from
     * checkRedpackge. YueRecordActivity receives it.
     */
    String yueAmount="0";

    public static MineFragment getInstance() {
        return new MineFragment();
    }
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_mine, viewGroup, false);
        head = view.findViewById(R.id.img_head);
        tvJifen = view.findViewById(R.id.tv_jifen);
        tvYue = view.findViewById(R.id.tv_yue);
        tvName = view.findViewById(R.id.tv_name);
        tvId = view.findViewById(R.id.tv_id);
        tvJoinRecord = view.findViewById(R.id.tv_join_record);
        tvRewardRecord = view.findViewById(R.id.tv_reward_record);
        tvFollow = view.findViewById(R.id.tv_my_follow);
        tvBindPhone = view.findViewById(R.id.tv_band_phone);
        tvPhontNum = view.findViewById(R.id.tv_phone);
        tvShare = view.findViewById(R.id.tv_share_app);
        tvAbout = view.findViewById(R.id.tv_about_me);
        tvContact = view.findViewById(R.id.tv_contact);
        tvSetting = view.findViewById(R.id.tv_setting);
        imgQuestion = view.findViewById(R.id.img_question);
        imgBindPhone =view.findViewById(R.id.img_bind_phone);

        tvShareCode = view.findViewById(R.id.tv_share_code);

        // Every row sends its taps to this fragment's onClick, which tells them apart by view id.
        tvJifen.setOnClickListener(this);
        tvYue.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvId.setOnClickListener(this);
        tvJoinRecord.setOnClickListener(this);
        tvRewardRecord.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        imgQuestion.setOnClickListener(this);
        // These three views are kept in no field because only their taps are needed.
        view.findViewById(R.id.img_question2).setOnClickListener(this);
        view.findViewById(R.id.tv_invite).setOnClickListener(this);
        view.findViewById(R.id.tv_jifen_shop).setOnClickListener(this);
        return view;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Read once from the cache here. Unlike the phone row, avatar, nickname and invite code
        // are not refreshed on resume.
        GlideUtils.load(getActivity(),UserInfoCache.getInstance().getUserInfo().getAvatar(),head);
        tvName.setText(UserInfoCache.getInstance().getUserInfo().getNickname());
        tvShareCode.setText(String.format("我的邀请码:%s",UserInfoCache.getInstance().getInviteCode()));
        initView();
        getAssets();
    }

    /**
     * A null or empty mobile hides the number and shows the bind icon. Otherwise the number is
     * shown through PandaUtils.formatMoblie and the icon is hidden.
     */
    private void initView() {
        String mobile = UserInfoCache.getInstance().getUserInfo().getMobile();
        if(mobile==null||mobile.length()==0){
            tvPhontNum.setVisibility(View.GONE);
            imgBindPhone.setVisibility(View.VISIBLE);
        }else {
            tvPhontNum.setText(PandaUtils.formatMoblie(mobile));
            tvPhontNum.setVisibility(View.VISIBLE);
            imgBindPhone.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Only showing the fragment again triggers a refresh; hiding it does nothing.
            getAssets();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes assets and the phone row on each resume. For example, after returning from
        // BindPhoneActivity the new number appears without recreating the fragment.
        getAssets();
        initView();

    }

    @Override
    public void onClick(View view) {
        // The points and balance screens get the strings last shown here. They are "" and "0" if
        // no fetch has succeeded yet.
        if(view.getId() == R.id.tv_jifen){
            JifenRecordActivity.actionStart(getActivity(),jifenAmout);
        }else if(view.getId() == R.id.tv_yue){
            YueRecordActivity.actionStart(getActivity(),yueAmount);
        }else if(view.getId() == R.id.tv_join_record){
            JoinRecordActivity.actionStart(getActivity());
        }else if(view.getId() == R.id.tv_reward_record){
            RewardRecordActivity.actionStart(getActivity());
        }else if(view.getId() == R.id.tv_my_follow){
            MyFollowActivity.actionStart(getActivity());
        }else if(view.getId() == R.id.tv_band_phone){
            String mobile = UserInfoCache.getInstance().getUserInfo().getMobile();
            // Once a number is bound, tapping shows it in a dialog instead of opening the bind
            // screen again.
            if(mobile!=null&&mobile.length()>0){
                new SimpleTipsDialog(getActivity(),"确定","您已绑定手机号："+mobile).show();
            }else{
                BindPhoneActivity.actionStart(getActivity());
            }
        }else if(view.getId() == R.id.tv_invite){
            InviteDetailActivity.actionStart(getActivity());
        }else if(view.getId() == R.id.tv_jifen_shop){
            JifenShopActivity.actionStart(getActivity());
        }
        else if(view.getId() == R.id.tv_share_app){
            new ShareToWxUtils(getActivity()).toShare();
        }else if(view.getId() == R.id.tv_about_me){
            AboutActivity.actionStart(getActivity());
        }else if(view.getId() == R.id.tv_contact){
            ServiceActivity2.actionStart(getActivity(),"我的页面");
        }else if(view.getId() == R.id.tv_setting){
            SettingActivity.actionStart(getActivity());
        }else if(view.getId() == R.id.img_question){
            new SimpleTipsDialog(getActivity(),"知道了",JIFEN_RULES).show();
        }else if(view.getId() == R.id.img_question2){
            // The second "?" is the balance rules dialog, with its text written inline rather than
            // in a constant like JIFEN_RULES.
            new SimpleTipsDialog(getActivity(),"知道了","1.现金通过熊猫社任务获取即可获得\n" +
                    "2.现金每周一(0点)清零,需尽快完成任务提现\n" +
                    "3.任何通过不正当手段(包括但不限于侵犯第三个合法权益、作弊、扰乱系统、实施网络攻击、批量注册、用机器注册账号、用机器模拟客户端等方式)获得现金，熊猫社有权冻结或撤销用户获得的现金并要求相关赔偿").show();
        }
    }
    /**
     * Only the assets request and the balance check go through here, so the flag also decides
     * whether the balance is refreshed.
     */
    private void getAssets(){
        if(isLoadData){
            return;
        }
        isLoadData= true;
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getAssets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<AssetsInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<List<AssetsInfo>> result) {
                        // Needs at least one entry; without, points and ID stay unchanged.
                        // Only coin type 1 sets the points, while the ID is rewritten for every
                        // entry, so the last entry's user id is the one shown.
                        if(result.getErrno()==0&&result.getData()!=null&&result.getData().size()>=1){
                            AssetsInfo assetsInfo;
                            for (int i = 0; i < result.getData().size(); i++) {
                                assetsInfo = result.getData().get(i);
                                if(assetsInfo.getCoinType()==1){
                                    jifenAmout=assetsInfo.getTotalAmount();
                                    tvJifen.setText(assetsInfo.getTotalAmount());
                                }
                                tvId.setText("ID:"+assetsInfo.getUserId());
                            }
                        }
                        // Cleared on both a response and an error, so the next resume or show can
                        // fetch again.
                        isLoadData=false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败："+e.getMessage());
                        isLoadData =false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Runs right after the assets request is subscribed, not after its response, so the two
        // requests run side by side.
        checkRedpackge();
    }
    /**
     * Reached only when checkRedpackge reports true. It formats the returned money with
     * PandaUtils.get2Money into yueAmount and the balance view. A nonzero errno or an error keeps
     * the previous value.
     */
    private void getMoneyInfo(){
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getMyRedPakage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> result) {
                        if(result.getErrno()==0){
                            yueAmount = PandaUtils.get2Money(result.getData().getMoney());
                            tvYue.setText(yueAmount);;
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

    /**
     * If the server answers true, the real balance is fetched. If it answers false or errno is not
     * 0, a formatted 0.0 is shown instead. An error only shows a toast and keeps the current
     * balance.
     */
    private void checkRedpackge() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .hasRedPakage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<Boolean> booleanBaseResult) {
                        // The Boolean payload is unboxed here, and only when errno is 0.
                        if(booleanBaseResult.getErrno() ==0&&booleanBaseResult.getData()){
                            getMoneyInfo();
                        }else{
                            yueAmount = PandaUtils.get2Money(0.0);
                            tvYue.setText(yueAmount);;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
