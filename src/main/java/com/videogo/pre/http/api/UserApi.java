/*
 * Declares the account endpoints: login and binding, verification codes, registration, password
 * reset, area, deletion, terminal binding, policy, weak users, area abilities and the wish list.
 * Most return rx Observables; the v3 deletion calls and the config and token reads return
 * RetrofitCall. POST methods send form fields, and GET and DELETE send query parameters. Retrofit
 * leaves null values out, so an optional string may be passed as null, while int and boolean
 * fields are always sent.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.CancellationCheckRespV3;
import com.videogo.pre.http.bean.user.CancellationRespV3;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.area.AreaAbilityResp;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.bean.user.PolicyResp;
import com.videogo.pre.http.bean.user.RegisterResp;
import com.videogo.pre.http.bean.user.SaveAreaResp;
import com.videogo.pre.http.bean.user.TokenListResp;
import com.videogo.pre.http.bean.user.UserConfigResp;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.http.bean.user.WeakUserResp;
import com.videogo.pre.http.bean.wish.WishListResp;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import unnamed.RetrofitCall;

/**
 * The account: login, register, verification codes, password reset, area, deletion and the
 * account's settings.
 */
public interface UserApi {

    /**
     * Seven form fields; a login that does not use smsCode, redirect or oauthToken can pass null
     * for them, and they are omitted.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<LoginResp> login(@Field("account") String account, @Field("password") String password,
                                @Field("smsCode") String smsCode, @Field("featureCode") String featureCode,
                                @Field("redirect") String redirect, @Field("hardwareModel") String hardwareModel,
                                @Field("oauthToken") String oauthToken);

    /**
     * Sends both the old and the new account in one form.
     */
    @FormUrlEncoded
    @POST("/api/user/bind")
    Observable<BaseResp> bind(@Field("oldAccount") String oldAccount, @Field("account") String account,
                              @Field("password") String password, @Field("smsCode") String smsCode,
                              @Field("randomCode") String randomCode);

    @FormUrlEncoded
    @POST("/api/user/area/save")
    Observable<SaveAreaResp> saveArea(@Field("areaId") String areaId);

    @FormUrlEncoded
    @POST("/api/user/vercode/email")
    Observable<GetVercodeResp> getEmailVerCode(@Field("email") String email, @Field("areaId") String areaId,
                                               @Field("type") String type);

    /**
     * The email and phone code requests share areaId and type but post to different paths.
     */
    @FormUrlEncoded
    @POST("/api/user/vercode/regist")
    Observable<GetVercodeResp> getVerCodeForRegister(@Field("phoneNumber") String phoneNumber,
                                                     @Field("areaId") String areaId, @Field("type") String type);

    @FormUrlEncoded
    @POST("/api/user/vercode/check")
    Observable<BaseResp> validatePhoneCode(@Field("account") String account, @Field("smsCode") String smsCode);

    /**
     * Fifteen fields: the three ints are always sent, even as 0, while null strings are dropped,
     * so optional ones such as graphCode can be left null.
     */
    @FormUrlEncoded
    @POST("/api/user/regist")
    Observable<RegisterResp> registerUser(@Field("userName") String userName, @Field("password") String password,
                                          @Field("isSafePrivacy") int isSafePrivacy, @Field("smsCode") String smsCode,
                                          @Field("regionCode") String regionCode, @Field("randomStr") String randomStr,
                                          @Field("accountType") int accountType, @Field("featureCode") String featureCode,
                                          @Field("hardwareModel") String hardwareModel, @Field("version") String version,
                                          @Field("osType") String osType, @Field("registerChannel") String registerChannel,
                                          @Field("graphCode") String graphCode, @Field("areaId") String areaId,
                                          @Field("regType") int regType);

    /**
     * The parameter order here is type, userName, phoneNumber, unlike the other code requests;
     * callers must match it.
     */
    @FormUrlEncoded
    @POST("/api/user/vercode/reset")
    Observable<GetVercodeForResetResp> getVerCodeForReset(@Field("type") String type, @Field("userName") String userName,
                                                          @Field("phoneNumber") String phoneNumber);

    @FormUrlEncoded
    @POST("/api/user/password/reset")
    Observable<BaseResp> resetPassword(@Field("account") String account, @Field("smsCode") String smsCode,
                                       @Field("newPassword") String newPassword);

    /**
     * Together with requestVerifyCode and deleteUser, these v3 calls return RetrofitCall rather
     * than Observable.
     */
    @GET("/v3/user/cancellation/check")
    RetrofitCall<CancellationCheckRespV3> checkCanCancellation();

    @FormUrlEncoded
    @POST("/v3/user/vercode")
    RetrofitCall<VerifyCodeRespV3> requestVerifyCode(@Field("type") String type);

    /**
     * DELETE carries the SMS code as a query parameter, since there is no form body here.
     */
    @DELETE("/v3/user")
    RetrofitCall<CancellationRespV3> deleteUser(@Query("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("/api/user/rating")
    Observable<BaseResp> commitUserRating(@Field("score") int score, @Field("type") int type);

    @GET("/api/user/config")
    RetrofitCall<UserConfigResp> fetchUserConfig(@Query("key") int key);

    /**
     * featureCode and count go in the query string.
     */
    @GET("/api/user/tokens")
    RetrofitCall<TokenListResp> getTokenList(@Query("featureCode") String featureCode, @Query("count") int count);

    /**
     * byEmail is a boolean field, sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("/api/user/terminal/vercode")
    Observable<BaseResp> terminalBindValidateByPhoneOrEmail(@Field("userId") String userId, @Field("password") String password,
                                                            @Field("type") int type, @Field("byEmail") boolean byEmail);

    /**
     * TerminalBindBiz passes its hardwareCode argument here as featureCode.
     */
    @FormUrlEncoded
    @POST("/api/user/terminal/bind")
    Observable<BaseResp> terminalBind(@Field("validateCode") String validateCode, @Field("featureCode") String featureCode,
                                      @Field("hardwareModel") String hardwareModel);

    /**
     * The same applies here: TerminalBindBiz's hardwareCode arrives as featureCode.
     */
    @FormUrlEncoded
    @POST("/api/user/terminal/delete")
    Observable<BaseResp> deleteBindTerminals(@Field("userName") String userName, @Field("password") String password,
                                             @Field("terminalCode") String terminalCode, @Field("featureCode") String featureCode);

    /**
     * Same reply type as getPolicy; PolicyBiz reads only needAgree from this one.
     */
    @GET("/api/user/policy/check")
    Observable<PolicyResp> checkPolicy();

    /**
     * No form encoding and no fields, so the POST body is empty.
     */
    @POST("/api/user/policy/agree")
    Observable<BaseResp> agreePolicy();

    @GET("/api/user/policy")
    Observable<PolicyResp> getPolicy();

    /**
     * PolicyBiz.trans treats resultCode 0 as success and anything else as false.
     */
    @FormUrlEncoded
    @POST("/api/user/transfer")
    Observable<BaseResp> transfer(@Field("areaDomain") String areaDomain, @Field("token") String token);

    /**
     * One WeakUserResp type serves both the open check and weakUserList; WeakUserBiz reads open
     * from one and weakUsers from the other.
     */
    @GET("/api/user/weak/open")
    Observable<WeakUserResp> openWeakUser();

    @FormUrlEncoded
    @POST("/api/user/weak/regist")
    Observable<BaseResp> weakRegister(@Field("areaId") int areaId);

    /**
     * A POST with no body; WeakUserBiz discards the reply and emits null.
     */
    @POST("/api/user/weak/validate")
    Observable<BaseResp> weakValidate();

    @GET("/api/user/weak/list")
    Observable<WeakUserResp> weakUserList(@Query("deviceSerial") String deviceSerial);

    /**
     * The path is under /api/area although the method is declared here; AreaSupportAbilityBiz
     * reads supportUnbindDevice from the reply.
     */
    @GET("/api/area/ability")
    Observable<AreaAbilityResp> getAreaAbility();

    /**
     * WishListBiz copies wishes from the reply into a new list, which is empty when the field is
     * absent.
     */
    @GET("/api/wish/list")
    Observable<WishListResp> getWishList(@Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("/api/wish/add")
    Observable<BaseResp> addWish(@Field("content") String content);
}
