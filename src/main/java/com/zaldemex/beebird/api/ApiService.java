/*
 * Declares the app's server calls as a Retrofit interface that ApiProvider turns into a proxy.
 * Each method maps to one HTTP request, and its arguments become URL query parameters, multipart
 * parts or a path segment. Every method returns an RxJava Observable of HttpResult, so no request
 * is sent until a caller subscribes, and the response body is converted into the generic type
 * named in the signature. Several endpoints are declared more than once with different parameter
 * sets or result types, so callers pick the variant whose fields they need to send or read.
 */
package com.zaldemex.beebird.api;

import com.zaldemex.baselib.http.entity.HttpResult;
import com.zaldemex.baselib.user.BindInfoEntity;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308FirmwareInfo;
import com.zaldemex.beebird.http.entity.A108FirmwareInfo;
import com.zaldemex.beebird.http.entity.AppUpdateInfo;
import com.zaldemex.beebird.http.entity.FeedbackEntity;
import com.zaldemex.beebird.http.entity.QRCodeDataEntity;
import com.zaldemex.beebird.http.entity.QRCodeGetEntity;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
import com.zaldemex.beebird.http.entity.SosContactEntity;
import com.zaldemex.beebird.http.entity.SosMsgRecordEntity;
import com.zaldemex.beebird.ui.login.entity.TokenBean;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.PublicChCategoryBaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /***** 用户模块 *****/
    @POST("/user/login")
    Observable<HttpResult<UserInfo>> login(@Query("loginType") int loginType,
                                           @Query("account") String account,
                                           @Query("secret") String secret,
                                           @Query("os") String os);

    /**
     * Only phone is needed to form the request; passing null for codeType, sessionId, sig, token
     * or scene drops that key from the query string.
     */
    @POST("/sms/sendSms")
    Observable<HttpResult<Object>> sendSms(@Query("phone") String phone,
                                           @Query("codeType") Integer codeType,
                                           @Query("sessionId") String sessionId,
                                           @Query("sig") String sig,
                                           @Query("token") String token,
                                           @Query("scene") String scene);

    /**
     * The pass argument travels under the code key, and codeType is boxed so it can be left out.
     */
    @POST("/sms/checkSmsCode")
    Observable<HttpResult<String>> checkSmsCode(@Query("phone") String phone,
                                                @Query("code") String pass,
                                                @Query("codeType") Integer codeType);

    /**
     * As in checkSmsCode, pass is sent as code; success is converted into a UserInfo rather than a
     * plain string.
     */
    @POST("/user/register")
    Observable<HttpResult<UserInfo>> registerUser(@Query("phone") String phone,
                                                  @Query("code") String pass);

    /**
     * Unlike the other password calls, this one carries no userId, only phone, code and
     * newPassword.
     */
    @POST("/user/resetPassword")
    Observable<HttpResult<String>> resetPassword(@Query("phone") String phone,
                                                 @Query("code") String code,
                                                 @Query("newPassword") String newPassword);

    /**
     * Takes the user id as a String, while most other calls here use Long; the old password is
     * sent under the password key.
     */
    @POST("/user/checkPassword")
    Observable<HttpResult<String>> checkPassword(@Query("userId") String uid,
                                                 @Query("password") String oldPass);

    /**
     * Shares its path with changePasswordWithOld; this variant sends newPassword with an SMS code
     * and no oldPassword, and both return a TokenBean.
     */
    @POST("/user/changePassword")
    Observable<HttpResult<TokenBean>> changePassword(@Query("userId") String uid,
                                                     @Query("newPassword") String newPass,
                                                     @Query("code") String code);

    /**
     * Same endpoint as changePassword, but it sends oldPassword instead of code; only the three
     * listed keys go out, so code is absent here.
     */
    @POST("/user/changePassword")
    Observable<HttpResult<TokenBean>> changePasswordWithOld(@Query("userId") String uid,
                                                            @Query("oldPassword") String oldPassword,
                                                            @Query("newPassword") String newPass);

    @POST("/user/changePhone")
    Observable<HttpResult<String>> changePhone(@Query("userId") String uid,
                                               @Query("phone") String phone,
                                               @Query("code") String smsCode);

    /**
     * Uses the same three query keys as changePhone, but the reply is converted into a UserInfo
     * instead of a plain string.
     */
    @POST("/user/bindPhone")
    Observable<HttpResult<UserInfo>> bindPhone(@Query("userId") String uid,
                                               @Query("phone") String phone,
                                               @Query("code") String smsCode);

    /**
     * Three methods target /user/profile/update, each sending one field: gender here, nickname in
     * updateNickname and the avatar file in uploadUserAvatar, so changing several fields takes
     * several requests.
     */
    @POST("/user/profile/update")
    Observable<HttpResult<UserInfo>> updateUserGender(@Query("userId") Long id,
                                                      @Query("gender") int gender);

    @POST("/user/profile/update")
    Observable<HttpResult<UserInfo>> updateNickname(@Query("userId") Long id,
                                                    @Query("nickname") String nickname);

    @Multipart
    @POST("/user/profile/update")
    Observable<HttpResult<UserInfo>> uploadUserAvatar(@Query("userId") Long id, @Part MultipartBody.Part file);

    /**
     * Returns the bound devices as an ArrayList; id is boxed, so a null id sends the request with
     * no userId key at all.
     */
    @POST("/user/getBondedDevices")
    Observable<HttpResult<ArrayList<BindDeviceEntity>>> getBondedDevices(@Query("userId") Long id);

    /**
     * deviceType, deviceColor, devicePower and reset are boxed Integers, so any left null is
     * dropped from the query; the power argument is sent under the devicePower key.
     */
    @POST("/user/bindDevice")
    Observable<HttpResult<BindDeviceEntity>> bindDevice(@Query("userId") Long userId,
                                                        @Query("deviceType") Integer deviceType,
                                                        @Query("deviceId") String deviceId,
                                                        @Query("deviceMac") String deviceMac,
                                                        @Query("deviceName") String deviceName,
                                                        @Query("deviceColor") Integer deviceColor,
                                                        @Query("devicePower") Integer power,
                                                        @Query("reset") Integer reset);

    /**
     * Sends the caller's userId separately from targetUserId and targetDeviceId; the three are
     * independent query keys, and any null one is omitted.
     */
    @POST("/user/unbindDevice")
    Observable<HttpResult<String>> unbindDevice(@Query("userId") Long userId,
                                                @Query("targetUserId") Long targetUserId,
                                                @Query("targetDeviceId") String targetDeviceId);

    @POST("/user/bindSocialAccount")
    Observable<HttpResult<BindInfoEntity>> bindSocialAccount(@Query("userId") Long userId,
                                                             @Query("socialType") String socialType,
                                                             @Query("code") String code,
                                                             @Query("os") String accessToken);

    /**
     * Only userId and socialType are sent; no code goes with this request, unlike
     * bindSocialAccount.
     */
    @POST("/user/unbindSocialAccount")
    Observable<HttpResult<String>> unbindSocialAccount(@Query("userId") Long userId,
                                                       @Query("socialType") String socialType);

    /***** 服务模块 *****/
    @GET("/category/tree")
    Observable<HttpResult<ArrayList<PublicChCategoryBaseEntity>>> getCategoryTree();

    /***** 消息模块 *****/
    @POST("/msg/dialog")
    Observable<HttpResult<String>> sendDialogMessage(@Query("userId") Long userId,
                                                     @Query("dialogId") Long dialogId,
                                                     @Query("msg") String msg);

    /***** 二维码模块 *****/
    @POST("/qrcode/getQRCode")
    Observable<HttpResult<QRCodeGetEntity>> getQrCode(@Query("userId") Long userId,
                                                      @Query("schemeType") int schemeType,
                                                      @Query("codeId") Long codeId,
                                                      @Query("codeType") int codeType,
                                                      @Query("creatorId") Long creatorId);

    /**
     * Fetches the data behind a QR code by its key string; getQrCode above requests a
     * QRCodeGetEntity and always sends its int schemeType and codeType, while a null codeId or
     * creatorId is omitted.
     */
    @POST("/qrcode/getQRCodeData")
    Observable<HttpResult<QRCodeDataEntity>> getQrCodeData(@Query("userId") Long userId,
                                                           @Query("key") String key);

    /***** 升级模块 *****/
    @POST("/app/checkUpdate")
    Observable<HttpResult<AppUpdateInfo>> checkAppUpdate(@Query("userId") Long userId,
                                                         @Query("versionCode") int versionCode,
                                                         @Query("clientType") int clientType);

    /**
     * The A108 and A308 firmware checks hit the same GET /firmware/check with identical
     * parameters; only the declared result type differs, so here the JSON is converted into
     * A108FirmwareInfo.
     */
    @GET("/firmware/check")
    Observable<HttpResult<A108FirmwareInfo>> checkA108Firmware(@Query("category") String category,
                                                               @Query("version") int version,
                                                               @Query("hwVersion") int hwVersion,
                                                               @Query("appVersion") String appVersion);

    /**
     * Sends the same request as checkA108Firmware, but the response is converted into
     * A308FirmwareInfo, so callers must pick the method matching the model they read.
     */
    @GET("/firmware/check")
    Observable<HttpResult<A308FirmwareInfo>> checkA308Firmware(@Query("category") String category,
                                                               @Query("version") int version,
                                                               @Query("hwVersion") int hwVersion,
                                                               @Query("appVersion") String appVersion);

    /**
     * All five values, including the free-text message, travel URL-encoded in the query string
     * because the method has no body parameter; id goes out as productId.
     */
    @POST("/feedback/submit")
    Observable<HttpResult<String>> submitFeedback(@Query("userId") Long userId,
                                                  @Query("message") String message,
                                                  @Query("email") String email,
                                                  @Query("platform") String platform,
                                                  @Query("productId") String id);

    /**
     * Posts just the user id and gets the feedback entries back as an ArrayList of FeedbackEntity.
     */
    @POST("/feedback/list")
    Observable<HttpResult<ArrayList<FeedbackEntity>>> getFeedbackList(@Query("userId") Long id);

    /**
     * Unlike the numeric userId, feedbackId is a String and is sent as given.
     */
    @POST("/feedback/delete")
    Observable<HttpResult<String>> deleteFeedback(@Query("userId") Long id,
                                                  @Query("feedbackId") String feedbackId);

    /**
     * members is a single string that Retrofit sends unchanged, so several ids must already be
     * joined before the call; the same holds for groupIds, memberIds, receiverIds, contactIds and
     * ids elsewhere in this interface.
     */
    @POST("/device/group/addMember")
    Observable<HttpResult<String>> addGroupMember(@Query("userId") Long userId,
                                                  @Query("deviceId") String deviceId,
                                                  @Query("groupId") Long groupId,
                                                  @Query("members") String members);

    /**
     * Leaves one group identified by a Long groupId; leaveGroups below takes several ids as one
     * string instead.
     */
    @POST("/device/group/leave")
    Observable<HttpResult<String>> leaveDeviceGroup(@Query("userId") Long userId,
                                                    @Query("deviceId") String deviceId,
                                                    @Query("groupId") Long groupId);

    // 1.离开多个群组
    @POST("/device/group/leaveGroups")
    Observable<HttpResult<String>> leaveGroups(@Query("userId") Long userId,
                                               @Query("deviceId") String deviceId,
                                               @Query("groupIds") String groupIds);

    /**
     * Targets a single groupId, while memberIds may name several members in one pre-joined string.
     */
    @POST("/device/group/kick")
    Observable<HttpResult<String>> kickGroupMembers(@Query("userId") Long userId,
                                                    @Query("deviceId") String deviceId,
                                                    @Query("groupId") Long groupId,
                                                    @Query("memberIds") String memberIds);

    // 1.移交所有者
    @POST("/device/group/changeOwner")
    Observable<HttpResult<String>> changeGroupOwner(@Query("userId") Long userId,
                                                    @Query("deviceId") String deviceId,
                                                    @Query("groupId") Long groupId,
                                                    @Query("newOwner") Long newOwner);

    // 1.更新group
    @POST("/device/group/update")
    Observable<HttpResult<String>> updateGroup(@Query("userId") Long userId,
                                               @Query("deviceId") String deviceId,
                                               @Query("groupId") Long groupId,
                                               @Query("groupName") String groupName);

    // 新增分组
    @POST("/device/group/addGroups")
    Observable<HttpResult<String>> addGroups(@Query("userId") Long userId,
                                             @Query("deviceId") String deviceId,
                                             @Query("groupIds") String groupIds);

    // 获取组成员信息
    @POST("/device/group/getGroups")
    Observable<HttpResult<ArrayList<GroupEntity>>> getGroups(@Query("userId") Long userId,
                                                             @Query("deviceId") String deviceId);

    // 分组排序
    @POST("/device/group/sort")
    Observable<HttpResult<String>> sortGroups(@Query("userId") Long userId,
                                              @Query("deviceId") String deviceId,
                                              @Query("groupIds") String groupIds);

    // 1.分享管理权限
    @POST("/device/manager/add")
    Observable<HttpResult<String>> addDeviceManager(@Query("userId") Long userId,
                                                    @Query("deviceId") String deviceId,
                                                    @Query("receiverIds") String receiverIds,
                                                    @Query("verifyType") int verifyType);

    /**
     * Unlike addDeviceManager and ackDeviceManager, this call sends only userId and deviceId, with
     * no verification type, agree flag or counterpart id.
     */
    @POST("/device/manager/apply")
    Observable<HttpResult<String>> applyDeviceManager(@Query("userId") Long userId,
                                                      @Query("deviceId") String deviceId);

    // 1.回应管理权限
    @POST("/device/manager/ack")
    Observable<HttpResult<String>> ackDeviceManager(@Query("userId") Long userId,
                                                    @Query("deviceId") String deviceId,
                                                    @Query("initiatorId") Long initiatorId,
                                                    @Query("agree") int agree);

    // 1.分享管理权限记录
    @POST("/device/manager/record/list")
    Observable<HttpResult<ArrayList<ShareContactEntity>>> getShareRecordList(@Query("userId") Long userId,
                                                                             @Query("deviceId") String deviceId);

    /**
     * Same endpoint as getShareRecordList but without deviceId, so that key is absent rather than
     * empty; the reply has the same ShareContactEntity list type.
     */
    @POST("/device/manager/record/list")
    Observable<HttpResult<ArrayList<ShareContactEntity>>> getShareContactList(@Query("userId") Long userId);

    // 1.删除分享的管理权限记录
    @POST("/device/manager/record/delete")
    Observable<HttpResult<String>> deleteShareRecords(@Query("userId") Long userId,
                                                      @Query("ids") String ids);

    // 添加紧急呼叫联系人
    @POST("/device/sos/contact/add")
    Observable<HttpResult<String>> addSosContact(@Query("userId") Long userId,
                                                 @Query("deviceId") String deviceId,
                                                 @Query("contactIds") String contactIds);

    // 获取紧急呼叫联系人
    @POST("/device/sos/contact/get")
    Observable<HttpResult<ArrayList<SosContactEntity>>> getSosContacts(@Query("userId") Long userId,
                                                                       @Query("deviceId") String deviceId);

    // 删除紧急呼叫联系人
    @POST("/device/sos/contact/delete")
    Observable<HttpResult<String>> deleteSosContacts(@Query("userId") Long userId,
                                                     @Query("deviceId") String deviceId,
                                                     @Query("contactIds") String contactIds);

    // 1.获取紧急暗号，或者紧急呼叫的记录
    @POST("/sos/record/list")
    Observable<HttpResult<ArrayList<SosMsgRecordEntity>>> getSosRecordList(@Query("userId") Long userId);

    // 1.删除紧急记录
    @DELETE("/sos/record/{id}")
    Observable<HttpResult<String>> deleteSosRecord(@Path("id") Long id);

    /**
     * deleteSosRecord above is the only path-based call: id 42 becomes DELETE /sos/record/42, and
     * Retrofit rejects a null path value instead of dropping it. This upload puts userId and
     * deviceId in the URL and the file in a multipart body; like updateDeviceNickname, it returns
     * a raw Map, so fields are read by key without type checks.
     */
    @Multipart
    @POST("/device/profile/update")
    Observable<HttpResult<Map>> uploadDeviceAvatar(@Query("userId") Long id,
                                                   @Query("deviceId") String deviceId,
                                                   @Part MultipartBody.Part file);

    /**
     * Shares the device profile endpoint with uploadDeviceAvatar but sends nickname as a query
     * value and has no body.
     */
    @POST("/device/profile/update")
    Observable<HttpResult<Map>> updateDeviceNickname(@Query("userId") Long id,
                                                     @Query("deviceId") String deviceId,
                                                     @Query("nickname") String nickname);

    // 1.设备授权管理权限
    @POST("/device/authorize")
    Observable<HttpResult<String>> authorizeDevice(@Query("userId") Long userId,
                                                   @Query("deviceId") String deviceId,
                                                   @Query("authorized") Integer authorized);
}
