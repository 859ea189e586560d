/*
 * Retrofit interface for the backend. Each method maps to one endpoint and returns an RxJava
 * Observable of BaseResult that wraps its payload type. Callers get an implementation from
 * RetrofitUtils and choose the schedulers themselves, as JifentemFragment does with io and the
 * main thread. GET methods send their arguments as query parameters. POST methods send a single
 * @Body, either a Map or a request object, encoded by the converter configured on the Retrofit
 * instance. Paged lists come back as BasePage, whose pages count tells callers when to stop
 * loading more.
 */
package com.pridatra.panda.http;

import com.pridatra.panda.entity.AddrInfo;
import com.pridatra.panda.entity.AssetsInfo;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.BrotherCategoryInfo;
import com.pridatra.panda.entity.CollectGoodsInfo;
import com.pridatra.panda.entity.DynamicInfo;
import com.pridatra.panda.entity.ExchangeInfo;
import com.pridatra.panda.entity.GoodsDetailInfo;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.entity.GoodsLotCodeInfo;
import com.pridatra.panda.entity.HomeGoodsInfo;
import com.pridatra.panda.entity.HomeInfo;
import com.pridatra.panda.entity.InviteInfo2;
import com.pridatra.panda.entity.JifenInfo;
import com.pridatra.panda.entity.LoginInfo;
import com.pridatra.panda.entity.LoginWxReq;
import com.pridatra.panda.entity.LotCodeInfo;
import com.pridatra.panda.entity.LotNamesInfo;
import com.pridatra.panda.entity.MoneyInfo;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.entity.RewardInfo;
import com.pridatra.panda.entity.ShareInfo;
import com.pridatra.panda.entity.SubmitOrderResult;
import com.pridatra.panda.entity.UpdateInfo;
import com.pridatra.panda.entity.UserInfo;
import com.pridatra.panda.entity.WithDrawDetailInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend API: every path is api/&lt;method name&gt;, answers are {errno, errmsg, data}.
 */
public interface ApiImService {

    /**
     * goodsId is sent as a query parameter, and the reply is the full GoodsDetailInfo.
     */
    @GET("api/getGoodsDetail")
    Observable<BaseResult<GoodsDetailInfo>> getGoodsDetail(@Query("goodsId") int goodsId);

    /**
     * The raw BaseResult leaves data untyped, so callers can only use errno and errmsg without
     * casting.
     */
    @POST("api/collection")
    Observable<BaseResult> collection(@Body Map<String, String> params);

    /**
     * Takes Map<String, Object>, so values may be numbers or strings; the keys have to match the
     * server's, since nothing here checks them.
     */
    @POST("api/submitOrder")
    Observable<BaseResult<SubmitOrderResult>> submitOrder(@Body Map<String, Object> params);

    /**
     * Pages with limit, where the other paged calls use size; the query name has to stay limit.
     */
    @GET("api/getAddrList")
    Observable<BaseResult<BasePage<AddrInfo>>> getAddrList(@Query("page") int page, @Query("limit") int limit);

    /**
     * coinType selects the asset, as in AssetsInfo, and the records come back as JifenInfo.
     */
    @GET("api/getAssetsRecord")
    Observable<BaseResult<BasePage<JifenInfo>>> getAssetsRecord(@Query("coinType") int coinType, @Query("page") int page, @Query("size") int size);

    @GET("api/getHomeIndex")
    Observable<BaseResult<HomeInfo>> getHomeIndex();

    @GET("api/getAssets")
    Observable<BaseResult<List<AssetsInfo>>> getAssets();

    @GET("api/getMyJoinList")
    Observable<BaseResult<BasePage<LotNamesInfo>>> getMyJoinList(@Query("page") int page, @Query("size") int size);

    /**
     * Sends LoginWxReq as the request body, so its single code field becomes the body's only
     * value.
     */
    @POST("api/loginByWx")
    Observable<BaseResult<LoginInfo>> loginByWx(@Body LoginWxReq req);

    @GET("api/getLotNames")
    Observable<BaseResult<List<LotNamesInfo>>> getLotNames(@Query("lotDate") String lotDate);

    @GET("api/getMyJLotWinByDate")
    Observable<BaseResult<BasePage<LotNamesInfo>>> getMyJLotWinByDate(@Query("page") int page, @Query("size") int size, @Query("lotDate") String lotDate);

    @GET("api/getVersionInfo")
    Observable<BaseResult<UpdateInfo>> getVersionInfo();

    /**
     * The payload is a boxed Boolean that can be null, and unboxing it without a check throws.
     */
    @GET("api/hasRedPakage")
    Observable<BaseResult<Boolean>> hasRedPakage();

    @GET("api/getMyRedPakage")
    Observable<BaseResult<RedpakegeInfo>> getMyRedPakage();

    /**
     * Takes the rpkId from an earlier RedpakegeInfo and returns the updated RedpakegeInfo.
     */
    @GET("api/converGold")
    Observable<BaseResult<RedpakegeInfo>> converGold(@Query("rpkId") int rpkId);

    @GET("api/getCollectGoodsList")
    Observable<BaseResult<BasePage<CollectGoodsInfo>>> getCollectGoodsList(@Query("type") int type, @Query("page") int page, @Query("size") int size);

    @GET("api/getMyJLotWin")
    Observable<BaseResult<BasePage<RewardInfo>>> getMyJLotWin(@Query("page") int page, @Query("size") int size);

    /**
     * The payload is a bare Object, so the caller only acts on errno.
     */
    @GET("api/logout")
    Observable<BaseResult<Object>> logout();

    @GET("api/getCheckStatus")
    Observable<BaseResult<Boolean>> getCheckStatus();

    @GET("api/getWithDrawList")
    Observable<BaseResult<BasePage<WithDrawDetailInfo>>> getWithDrawList(@Query("page") int page, @Query("size") int size);

    @GET("api/getRpgList")
    Observable<BaseResult<BasePage<MoneyInfo>>> getRpgList(@Query("page") int page, @Query("size") int size);

    /**
     * The payload is a boxed Integer and can be null.
     */
    @GET("api/getWrokType")
    Observable<BaseResult<Integer>> getWrokType(@Query("rpkId") int rpkId);

    /**
     * Takes rpkId and a type, and returns the updated RedpakegeInfo.
     */
    @GET("api/addRedMoney")
    Observable<BaseResult<RedpakegeInfo>> addRedMoney(@Query("rpkId") int rpkId, @Query("type") int type);

    /**
     * Returns an Integer payload for the goods; the goods' codes themselves come from
     * getLotCodesByGoodsId.
     */
    @GET("api/lotCode")
    Observable<BaseResult<Integer>> lotCode(@Query("goodsId") int goodsId);

    @GET("api/getLotCodesByGoodsId")
    Observable<BaseResult<List<GoodsLotCodeInfo>>> getLotCodesByGoodsId(@Query("goodsId") int goodsId);

    @GET("api/getGoodsRelated")
    Observable<BaseResult<List<GoodsInfo>>> getGoodsRelated(@Query("goodsId") int goodsId);

    @GET("api/getBrotherCategoryInfo")
    Observable<BaseResult<BrotherCategoryInfo>> getBrotherCategoryInfo(@Query("categoryId") int categoryId);

    @GET("api/getHomeGoods")
    Observable<BaseResult<BasePage<HomeGoodsInfo>>> getHomeGoods(@Query("categoryId") int categoryId, @Query("page") int page, @Query("size") int size);

    @GET("api/getDynamicList")
    Observable<BaseResult<BasePage<DynamicInfo>>> getDynamicList(@Query("page") int page, @Query("size") int size);

    @POST("api/zan")
    Observable<BaseResult<Object>> zan(@Body Map<String, String> params);

    @GET("api/getLotCodes")
    Observable<BaseResult<BasePage<LotCodeInfo>>> getLotCodes(@Query("page") int page, @Query("size") int size);

    /**
     * Retrofit writes the boolean isNew into the query as the text true or false.
     */
    @GET("api/getRemindGoodsList")
    Observable<BaseResult<BasePage<GoodsInfo>>> getRemindGoodsList(@Query("isNew") boolean isNew, @Query("page") int page, @Query("size") int size);

    @GET("api/getShareInfo")
    Observable<BaseResult<List<ShareInfo>>> getShareInfo();

    /**
     * mobile is sent in the query string of a GET.
     */
    @GET("api/loginByPhone")
    Observable<BaseResult<LoginInfo>> loginByPhone(@Query("mobile") String mobile);

    @GET("api/bindPhone")
    Observable<BaseResult<UserInfo>> bindPhone(@Query("mobile") String mobile);

    /**
     * Retrofit skips null query values, so a null keyword is left out of the URL entirely.
     */
    @GET("api/getGoodsList")
    Observable<BaseResult<BasePage<GoodsInfo>>> getGoodsList(@Query("keyword") String keyword, @Query("categoryId") int categoryId, @Query("page") int page, @Query("size") int size);

    /**
     * JifentemFragment calls this with page counted from 1 and a size of 20.
     */
    @GET("api/getJifenGoodsList")
    Observable<BaseResult<BasePage<GoodsInfo>>> getJifenGoodsList(@Query("channelId") int channelId, @Query("page") int page, @Query("size") int size);

    /**
     * Sends the whole AddrInfo as the body and gets an AddrInfo back.
     */
    @POST("api/addAddr")
    Observable<BaseResult<AddrInfo>> addAddr(@Body AddrInfo addrInfo);

    @GET("api/getOrderList")
    Observable<BaseResult<BasePage<ExchangeInfo>>> getOrderList(@Query("page") int page, @Query("size") int size);

    @GET("api/openRedPakage")
    Observable<BaseResult<RedpakegeInfo>> openRedPakage();

    /**
     * account and realName are sent as query parameters of a GET.
     */
    @GET("api/withDraw")
    Observable<BaseResult<WithDrawDetailInfo>> withDraw(@Query("account") String account, @Query("realName") String realName);

    @GET("api/bindInviteCode")
    Observable<BaseResult<Object>> bindInviteCode(@Query("inviteCode") String inviteCode);

    /**
     * Paged with page and size, returning InviteInfo2 rows.
     */
    @GET("api/getInviteList")
    Observable<BaseResult<BasePage<InviteInfo2>>> getInviteList(@Query("page") int page, @Query("size") int size);

    /**
     * The payload is a bare Object; only errno tells the caller whether the call succeeded.
     */
    @GET("api/cancelAccount")
    Observable<BaseResult<Object>> cancelAccount();
}
