/*
 * Declares the server calls as Retrofit methods, each returning an RxJava Observable of a Response
 * wrapper, and the request classes call them through getService() inside loadDataFromNetwork. GET
 * calls carry their arguments as @Query parameters, which Retrofit turns into a query string such
 * as ?contentId=12&page=1 and leaves out when a String argument is null. POST calls take a ready
 * RequestBody, which the shown requests build from a JSONObject string with createRequestBody. Two
 * calls break the api/ plus method name rule: the two-int broadcastIndex overload goes to
 * api/homePage, and upload is a PUT to an address the caller gives.
 */
package com.net;

import com.net.model.chick.cloud.MoreTheatreListResponse;
import com.net.model.chick.cloud.SearchTheatreListResponse;
import com.net.model.chick.cloud.TheatrePageResponse;
import com.net.model.chick.login.AccountCaptchaResult;
import com.net.model.chick.login.LoginWithOauthResult;
import com.net.model.chick.login.ValidOldPhoneResult;
import com.net.model.chick.pay.CoinListResult;
import com.net.model.chick.pay.MyBalanceResult;
import com.net.model.chick.pay.OrderBuyBroadcastResult;
import com.net.model.chick.pay.OrderPayStatusResult;
import com.net.model.chick.room.AnnounceResult;
import com.net.model.chick.room.AppReportResult;
import com.net.model.chick.room.BarrageListResult;
import com.net.model.chick.room.BroadcastDetailResult;
import com.net.model.chick.room.BroadcastLikeResult;
import com.net.model.chick.room.BroadcastSeatResult;
import com.net.model.chick.room.CommentListResult;
import com.net.model.chick.room.CommentSendResult;
import com.net.model.chick.room.GetRankingListResult;
import com.net.model.chick.room.GetRedPacketInfoResult;
import com.net.model.chick.room.GiftRedPacketResult;
import com.net.model.chick.room.RefreshViewCountResult;
import com.net.model.chick.star.StarChooseListResult;
import com.net.model.chick.tab.BroadcastCodeVerifyResult;
import com.net.model.chick.tab.BroadcastHomeResult;
import com.net.model.chick.tab.BroadcastIndexResult;
import com.net.model.chick.tab.NewsListResult;
import com.net.model.chick.tim.UserSig;
import com.net.model.chick.update.AppPreloadResult;
import com.net.model.chick.update.VersionCheckResult;
import com.net.model.chick.upload.UploadToken;
import com.net.model.chick.user.ChickUserInfo;
import com.net.model.chick.user.QrCodeResponse;
import com.net.model.gift.GiftInfoResult;
import com.net.model.gift.GiftListInfo;
import com.net.model.home.HomePageResponse;
import com.net.model.home.TrailerListResponse;
import com.net.model.user.ConfigSettingResponse;
import com.net.model.user.UserBasicInfo;
import com.zenrilor.orc.john.model.Empty_data;
import com.zenrilor.orc.john.model.MOBILE_send_mobile_code;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The server's calls: GET with query values, POST with a JSON body; paths are "api/" + the method name.
 */
public interface ApiInterface {

    // cloud theatre
    @GET("api/getMoreTheatreResult")
    Observable<MoreTheatreListResponse.Response> getMoreTheatreResult(@Query("page") int page);

    /**
     * Retrofit URL-encodes keyWord, so spaces and non-ASCII text arrive encoded in the query.
     */
    @GET("api/getSearchResult")
    Observable<SearchTheatreListResponse.Response> getSearchResult(@Query("keyWord") String keyWord);

    /**
     * isYounger is an int rather than a boolean, so the server gets a number such as isYounger=1.
     * getTrailerList and the api/homePage overload of broadcastIndex use the same isYounger and
     * page pair.
     */
    @GET("api/getTheatrePageResult")
    Observable<TheatrePageResponse.Response> getTheatrePageResult(@Query("isYounger") int isYounger, @Query("page") int page);

    // account and login
    @POST("api/accountBindPhone")
    Observable<Empty_data.Response> accountBindPhone(@Body RequestBody body);

    @POST("api/bindWxAccount")
    Observable<Empty_data.Response> bindWxAccount(@Body RequestBody body);

    @GET("api/accountCaptcha")
    Observable<AccountCaptchaResult.Response> accountCaptcha();

    @POST("api/accountSignIn")
    Observable<LoginWithOauthResult.Response> accountSignIn(@Body RequestBody body);

    @POST("api/accountSms")
    Observable<MOBILE_send_mobile_code.Response> accountSms(@Body RequestBody body);

    @POST("api/accountUnBind")
    Observable<Empty_data.Response> accountUnBind(@Body RequestBody body);

    @POST("api/accountVerifyPhone")
    Observable<Empty_data.Response> accountVerifyPhone(@Body RequestBody body);

    /**
     * Unlike accountSignIn, this sign-in is a GET, so nickname and avatar go in the URL query
     * rather than in a JSON body, and seqId is written as a long.
     */
    @GET("api/loginWithOauth")
    Observable<LoginWithOauthResult.Response> loginWithOauth(@Query("nickname") String nickname, @Query("avatar") String avatar, @Query("seqId") long seqId);

    @POST("api/myChangePhone")
    Observable<Empty_data.Response> myChangePhone(@Body RequestBody body);

    @POST("api/myValidOldPhone")
    Observable<ValidOldPhoneResult.Response> myValidOldPhone(@Body RequestBody body);

    @POST("api/accountDestroy")
    Observable<Empty_data.Response> accountDestroy();

    // user
    @GET("api/myProfile")
    Observable<ChickUserInfo.Response> myProfile();

    @POST("api/editMyProfile")
    Observable<Empty_data.Response> editMyProfile(@Body RequestBody body);

    /**
     * ids is one comma-joined string, such as "3,7,9" as UserBasicInfoRequest builds it from a
     * list.
     */
    @GET("api/userBasicInfo")
    Observable<UserBasicInfo.Response> userBasicInfo(@Query("ids") String ids);

    /**
     * This is a POST even though it returns settings, so every caller has to pass a RequestBody.
     */
    @POST("api/getConfigSetting")
    Observable<ConfigSettingResponse.Response> getConfigSetting(@Body RequestBody body);

    @POST("api/pushSetting")
    Observable<Empty_data.Response> pushSetting(@Body RequestBody body);

    @POST("api/getQrCodeResult")
    Observable<QrCodeResponse.Response> getQrCodeResult(@Body RequestBody body);

    // pay
    @GET("api/myWallet")
    Observable<MyBalanceResult.Response> myWallet();

    @GET("api/coinList")
    Observable<CoinListResult.Response> coinList();

    @POST("api/orderBuyBroadcast")
    Observable<OrderBuyBroadcastResult.Response> orderBuyBroadcast(@Body RequestBody body);

    @GET("api/orderPayStatus")
    Observable<OrderPayStatusResult.Response> orderPayStatus(@Query("orderId") String orderId);

    /**
     * It is parsed into the same OrderBuyBroadcastResult model as orderBuyBroadcast.
     */
    @POST("api/productCreate")
    Observable<OrderBuyBroadcastResult.Response> productCreate(@Body RequestBody body);

    // room
    @POST("api/appReport")
    Observable<AppReportResult.Response> appReport(@Body RequestBody body);

    /**
     * start and end are sent as plain ints next to contentId, for example start=0&end=60.
     */
    @GET("api/barrageList")
    Observable<BarrageListResult.Response> barrageList(@Query("contentId") int contentId, @Query("start") int start, @Query("end") int end);

    @POST("api/createAppointment")
    Observable<Empty_data.Response> createAppointment(@Body RequestBody body);

    @GET("api/broadcastDetail")
    Observable<BroadcastDetailResult.Response> broadcastDetail(@Query("contentId") int contentId);

    @POST("api/broadcastLike")
    Observable<BroadcastLikeResult.Response> broadcastLike(@Body RequestBody body);

    @GET("api/broadcastSeat")
    Observable<BroadcastSeatResult.Response> broadcastSeat(@Query("contentId") int contentId);

    @POST("api/postSignIn")
    Observable<Empty_data.Response> postSignIn(@Body RequestBody body);

    @GET("api/getCommentList")
    Observable<CommentListResult.Response> getCommentList(@Query("contentId") int contentId, @Query("page") int page);

    @POST("api/commitBarrage")
    Observable<Empty_data.Response> commitBarrage(@Body RequestBody body);

    @POST("api/commitComment")
    Observable<CommentSendResult.Response> commitComment(@Body RequestBody body);

    /**
     * Retrofit writes the boolean as publish=true or publish=false.
     */
    @GET("api/getAnnounceList")
    Observable<AnnounceResult.Response> getAnnounceList(@Query("contentId") int contentId, @Query("publish") boolean publish);

    /**
     * PublishAnnounceRequest posts {"id": n} here.
     */
    @POST("api/publishAnnounce")
    Observable<Empty_data.Response> publishAnnounce(@Body RequestBody body);

    @GET("api/getRankingList")
    Observable<GetRankingListResult.Response> getRankingList(@Query("contentId") int contentId, @Query("contentType") int contentType);

    @GET("api/updateRedPacketInfo")
    Observable<GetRedPacketInfoResult.Response> updateRedPacketInfo(@Query("actionId") int actionId, @Query("broadcastId") int broadcastId);

    @GET("api/getRedPacketGift")
    Observable<GiftRedPacketResult.Response> getRedPacketGift(@Query("actionId") int actionId, @Query("actionType") int actionType);

    @GET("api/refreshViewCount")
    Observable<RefreshViewCountResult.Response> refreshViewCount(@Query("contentId") int contentId, @Query("contentType") int contentType);

    // lists
    @GET("api/getStarChooseList")
    Observable<StarChooseListResult.Response> getStarChooseList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("listType") String listType);

    @POST("api/broadcastCodeVerify")
    Observable<BroadcastCodeVerifyResult.Response> broadcastCodeVerify(@Body RequestBody body);

    @GET("api/broadcastHome")
    Observable<BroadcastHomeResult.Response> broadcastHome(@Query("categoryId") int categoryId, @Query("page") int page, @Query("size") int size);

    /**
     * reqType, page and size make three int arguments, which keeps this overload apart from the
     * two-int one below.
     */
    @GET("api/broadcastIndex")
    Observable<BroadcastIndexResult.Response> broadcastIndex(@Query("reqType") int reqType, @Query("page") int page, @Query("size") int size);

    /**
     * This shares the name broadcastIndex but calls api/homePage and returns HomePageResponse.
     * Java picks it by its two int arguments, so adding or removing a parameter on either overload
     * can move calls onto the other path.
     */
    @GET("api/homePage")
    Observable<HomePageResponse.Response> broadcastIndex(@Query("isYounger") int isYounger, @Query("page") int page);

    /**
     * This list is paged by a start id and a size rather than by a page number.
     */
    @GET("api/newsList")
    Observable<NewsListResult.Response> newsList(@Query("nextStartId") int nextStartId, @Query("size") int size);

    @GET("api/getTrailerList")
    Observable<TrailerListResponse.Response> getTrailerList(@Query("isYounger") int isYounger, @Query("page") int page);

    // app
    @POST("api/reportClickAd")
    Observable<Empty_data.Response> reportClickAd(@Body RequestBody body);

    @POST("api/appFeedBack")
    Observable<Empty_data.Response> appFeedBack(@Body RequestBody body);

    @GET("api/appPreload")
    Observable<AppPreloadResult.Response> appPreload();

    /**
     * VersionCheckRequest passes its version string; if the version is null, Retrofit leaves the
     * parameter out.
     */
    @GET("api/versionCheck")
    Observable<VersionCheckResult.Response> versionCheck(@Query("version") String version);

    @GET("api/userSig")
    Observable<UserSig.Response> userSig();

    @GET("api/uploadToken")
    Observable<UploadToken.Response> uploadToken();

    /** Sends a file to the address an UploadToken gives. */
    @PUT
    Observable<Empty_data.Response> upload(@Url String url, @Header("upload-token") String token, @Body RequestBody file);

    // gifts
    @GET("api/giftList")
    Observable<GiftListInfo.Response> giftList();

    @POST("api/giftSend")
    Observable<GiftInfoResult.Response> giftSend(@Body RequestBody body);
}
