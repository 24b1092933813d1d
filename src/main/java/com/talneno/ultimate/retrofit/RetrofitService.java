package com.talneno.ultimate.retrofit;

import com.google.gson.JsonObject;
import com.talneno.ultimate.chat.modelclass.ChatRoot;
import com.talneno.ultimate.chat.modelclass.ChatUserRoot;
import com.talneno.ultimate.chat.modelclass.UploadImageRoot;
import com.talneno.ultimate.modelclass.RestResponse;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.profile.modelclass.SettingRoot;
import com.talneno.ultimate.room.RoomInfoRoot;
import com.talneno.ultimate.events.EventRankRoot;
import com.talneno.ultimate.events.EventRoot;
import com.talneno.ultimate.fake.FakeRoomMusicRoot;
import com.talneno.ultimate.gifts.GiftRoot;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.social.SocialRoot;
import com.talneno.ultimate.tasks.CheckInRoot;
import com.talneno.ultimate.tasks.TaskRoot;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** The app's API. */
public interface RetrofitService {

    /** Logs in, creating the user on the first login: {loginType, identity, name, email, image}. */
    @POST("user/loginSignup")
    Call<UserRoot> loginSignup(@Body JsonObject body);

    @GET("setting")
    Call<SettingRoot> getSetting();

    /** Saves the profile fields; the picture and the cover are optional file parts. */
    @Multipart
    @POST("user/update")
    Call<UserRoot> updateUser(@PartMap HashMap<String, RequestBody> values,
                              @Part MultipartBody.Part image,
                              @Part MultipartBody.Part coverImage);

    /** Another user's public profile, with whether the caller follows him. */
    @GET("user/profile")
    Call<UserRoot> getUserProfile(@Query("userId") String userId, @Query("targetId") String targetId);

    /** Follows or unfollows {targetId}; answers the target and the new state. */
    @POST("user/follow")
    Call<UserRoot> followUser(@Body JsonObject body);

    /** The social routes; the path keeps its "/" (family/<id>, relation/answer, ...). */
    @GET("{path}")
    Call<SocialRoot> socialGet(@Path(value = "path", encoded = true) String path,
                               @QueryMap Map<String, String> query);

    @POST("{path}")
    Call<SocialRoot> socialPost(@Path(value = "path", encoded = true) String path, @Body JsonObject body);

    @POST("deleteAccount")
    Call<RestResponse> deleteAccount(@Body JsonObject body);

    @GET("checkIn/status")
    Call<CheckInRoot> getCheckInStatus(@Query("userId") String userId);

    @POST("checkIn/claim")
    Call<CheckInRoot> claimCheckIn(@Body JsonObject body);

    @GET("task/list")
    Call<TaskRoot> getTasks(@Query("userId") String userId);

    @POST("task/claim")
    Call<TaskRoot> claimTask(@Body JsonObject body);

    /** Reports something the user did that tasks count (e.g. "share"). */
    @POST("task/event")
    Call<TaskRoot> taskEvent(@Body JsonObject body);

    @GET("event/list")
    Call<EventRoot> getEvents(@Query("userId") String userId);

    @GET("event/detail")
    Call<EventRoot> getEvent(@Query("eventId") String eventId, @Query("userId") String userId);

    @GET("event/ranking")
    Call<EventRankRoot> getEventRanking(@Query("eventId") String eventId, @Query("board") String board,
                                        @Query("period") String period, @Query("userId") String userId);

    /** The rooms the user joined, then the ones visited lately. */
    @GET("room/mine")
    Call<RoomInfoRoot> getMyRooms(@Query("userId") String userId);

    @GET("room/info")
    Call<RoomInfoRoot> getRoomInfo(@Query("hostId") String hostId, @Query("userId") String userId);

    /** A room action (play, pk/start, join, bag/open, moderate, ...); the path holds "/". */
    @POST("room/{path}")
    Call<RoomInfoRoot> roomAction(@Path(value = "path", encoded = true) String path, @Body JsonObject body);

    @GET("room/members")
    Call<RoomInfoRoot> getRoomMembers(@Query("hostId") String hostId, @Query("userId") String userId);

    /** Reports a room: userId, hostId and reason, with a screenshot part. */
    @Multipart
    @POST("room/report")
    Call<RestResponse> reportRoom(@PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part screenshot);

    /** The live rooms of a home tab: all, following, new, or a 2-letter country code. */
    @GET("live/list")
    Call<PkAudioLiveUserRoot> getLiveUsers(@Query("userId") String userId, @Query("tab") String tab);

    /** What a fake room's radio plays now (with the offset into it) and next. */
    @GET("fake/music")
    Call<FakeRoomMusicRoot> getFakeRoomMusic(@Query("roomId") String roomId);

    /** The gift catalogue of the room's gift grid. */
    @GET("gift/list")
    Call<GiftRoot> getGifts();

    /** Sends a gift in a room: {userId, hostId, receiverId, giftId, count}; answers the sender after it. */
    @POST("gift/send")
    Call<GiftRoot> sendGift(@Body JsonObject body);

    /** One conversation with {peerId}: its topic (made on the first open) and messages; marks them read. */
    @GET("chat/messages")
    Call<ChatRoot> getChat(@Query("userId") String userId, @Query("peerId") String peerId);

    /** Marks the conversation {topic}'s messages read (the live ones the open chat shows). */
    @POST("chat/read")
    Call<RestResponse> readChat(@Body JsonObject body);

    /** The user's conversations, the one with the newest message first. */
    @GET("chat/conversations")
    Call<ChatUserRoot> getConversations(@Query("userId") String userId);

    /** Stores a voice note (messageType, topic, senderId, duration; the "audio" part) to send over "chat". */
    @Multipart
    @POST("chat/uploadAudio")
    Call<UploadImageRoot> uploadChatAudio(@PartMap HashMap<String, RequestBody> fields, @Part MultipartBody.Part audio);
}
