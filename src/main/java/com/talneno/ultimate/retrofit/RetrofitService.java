package com.talneno.ultimate.retrofit;

import com.google.gson.JsonObject;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.profile.modelclass.SettingRoot;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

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
}
