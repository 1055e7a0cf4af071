/*
 * Declares the server endpoints as a Retrofit interface, and ApiHolder builds its implementation
 * once from the shared client. Every method returns an RxJava Observable of HttpResult wrapping
 * the payload, and each subscription sends the request again. The older endpoints are POSTs that
 * send every argument as a URL query parameter, with lists packed into single strings. The v2
 * endpoints send JSON bodies or path segments and use GET, PUT or POST depending on the method.
 */
package com.zaldemex.talkie.api;

import com.zaldemex.baselib.http.entity.HttpResult;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.http.entity.CodeCreateGroupEntity;
import com.zaldemex.talkie.http.entity.CodeCreateGroupMemberEntity;
import com.zaldemex.talkie.http.entity.GroupQueryPagingEntity;
import com.zaldemex.talkie.http.entity.JoinGroupByCodeEntity;
import com.zaldemex.talkie.http.entity.MsgInfoEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TalkieApi {

    /**
     * condition is plain text; FriendManager puts a user id here, converted with String.valueOf.
     */
    @POST("/user/query")
    Observable<HttpResult<UserEntity>> queryUser(
            @Query("userId") Long loginId,
            @Query("condition") String condition);

    @POST("/group/getGroups")
    Observable<HttpResult<ArrayList<GroupEntity>>> queryMyGroups(
            @Query("userId") Long userId);

    /**
     * ope is a primitive int, so it is always sent, while a null userId or groupIds is simply
     * omitted.
     */
    @POST("/group/query")
    Observable<HttpResult<ArrayList<GroupEntity>>> queryGroups(
            @Query("userId") Long userId,
            @Query("groupIds") String groupIds,
            @Query("ope") int ope);

    /**
     * memberIds packs several ids into one query value; passing null leaves the parameter out.
     */
    @POST("/group/member/query")
    Observable<HttpResult<ArrayList<GroupMemberEntity>>> queryGroupMembers(
            @Query("userId") Long loginId,
            @Query("groupId") Long groupId,
            @Query("memberIds") String memberIds);

    @POST("/msg/queryAll")
    Observable<HttpResult<ArrayList<MsgInfoEntity>>> queryAllMsgs(
            @Query("userId") Long userId);

    /**
     * The message text travels in the query string, so Retrofit URL-encodes it and it adds to the
     * request URL length.
     */
    @POST("/msg/sendMsg")
    Observable<HttpResult<MsgInfoEntity>> sendMsg(
            @Query("userId") Long userId,
            @Query("toId") Long toId,
            @Query("msg") String msg);

    /**
     * type is a boxed Integer, so null leaves it out, and members is one packed string like
     * memberIds above.
     */
    @POST("/group/create")
    Observable<HttpResult<GroupEntity>> createGroup(
            @Query("userId") Long userId,
            @Query("type") Integer type,
            @Query("members") String members);

    /**
     * lock and unlock take the same two ids and differ only in path; the payload is a bare String.
     */
    @POST("/group/lock")
    Observable<HttpResult<String>> lockGroup(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId);

    @POST("/group/unlock")
    Observable<HttpResult<String>> unlockGroup(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId);

    @POST("/group/updateNicknameIn")
    Observable<HttpResult<String>> updateNickname(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId,
            @Query("nicknameIn") String nicknameIn);

    /**
     * Adding and kicking members share one shape: the acting user, the group and a packed members
     * string.
     */
    @POST("/group/addMember")
    Observable<HttpResult<String>> addGroupMembers(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId,
            @Query("members") String members);

    @POST("/group/kick")
    Observable<HttpResult<String>> kickMembers(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId,
            @Query("members") String members);

    /**
     * leaveGroup sends only the acting user and the group, so nothing chooses who leaves beyond
     * userId.
     */
    @POST("/group/leave")
    Observable<HttpResult<String>> leaveGroup(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId);

    @POST("/group/update")
    Observable<HttpResult<String>> updateGroupName(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId,
            @Query("groupName") String groupName);

    /**
     * newOwner is a boxed Long; null would omit it from the query string.
     */
    @POST("/group/changeOwner")
    Observable<HttpResult<String>> changeGroupOwner(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId,
            @Query("newOwner") Long newOwner);

    @POST("/friend/get")
    Observable<HttpResult<ArrayList<UserEntity>>> queryFriends(
            @Query("userId") Long userId);

    /**
     * Same path as generateUserGroupCode; this variant also sends groupId.
     */
    @POST("/group/code/generate")
    Observable<HttpResult<CodeCreateGroupEntity>> generateGroupCode(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId);

    /**
     * Checks a code and returns the member list tied to it, sent as a plain query value.
     */
    @POST("/group/code/check")
    Observable<HttpResult<ArrayList<CodeCreateGroupMemberEntity>>> checkGroupCode(
            @Query("userId") Long userId,
            @Query("code") String code);

    @POST("/group/code/joinGroup")
    Observable<HttpResult<JoinGroupByCodeEntity>> joinGroupByCode(
            @Query("userId") Long userId,
            @Query("code") String code);

    /**
     * Same endpoint as generateGroupCode, but no groupId parameter is sent at all.
     */
    @POST("/group/code/generate")
    Observable<HttpResult<CodeCreateGroupEntity>> generateUserGroupCode(
            @Query("userId") Long userId);

    /**
     * type is a primitive int and is therefore always present in the request.
     */
    @POST("/friend/add")
    Observable<HttpResult<String>> addFriend(
            @Query("userId") Long userId,
            @Query("friendId") Long friendId,
            @Query("type") int type);

    @POST("/friend/update")
    Observable<HttpResult<String>> updateFriend(
            @Query("userId") Long userId,
            @Query("friendId") Long friendId,
            @Query("alias") String alias);

    @POST("/friend/delete")
    Observable<HttpResult<String>> deleteFriend(
            @Query("userId") Long userId,
            @Query("friendId") Long friendId);

    /**
     * All four values go in the query string, including key.
     */
    @POST("/group/applyEnterGroup")
    Observable<HttpResult<String>> applyEnterGroup(
            @Query("userId") Long userId,
            @Query("groupId") Long groupId,
            @Query("creatorId") Long creatorId,
            @Query("key") String key);

    //create group v2
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v2/group")
    Observable<HttpResult<GroupEntity>> createGroupV2(@Body RequestBody body);

    //update group v2
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("/v2/group/{groupId}")
    Observable<HttpResult<GroupEntity>> updateGroup(@Path("groupId") String groupId, @Body RequestBody body);

    //search group by keyword
    @GET("/v2/group/search")
    Observable<HttpResult<GroupQueryPagingEntity>> searchGroups(
            @Query("keyword") String keyword,
            @Query("start") String start,
            @Query("count") String count);

    //query group by category
    @GET("/v2/group/by/category/{id}")
    Observable<HttpResult<GroupQueryPagingEntity>> queryGroupsByCategory(
            @Path("id") String categoryId,
            @Query("start") String start,
            @Query("count") String count);

    //join group
    @POST("/v2/group/{groupId}/join")
    Observable<HttpResult<String>> joinGroup(
            @Path("groupId") String groupId);

}
