package com.dalbedex.Retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RetrofitApi {

    /**
     * This is the only call with an explicit JSON Accept header.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("members/login?")
    Call<getLoginresponse> login(@Field("email") String email,
                                 @Field("password") String password,
                                 @Field("fid") String fid,
                                 @Field("gid") String gid);

    @FormUrlEncoded
    @POST("members/logout?")
    Call<getResponse> logout(@Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("members/registration?")
    Call<getRegisterResponse> register(@Field("name") String name,
                                       @Field("email") String email,
                                       @Field("password") String password,
                                       @Field("phone") String phone,
                                       @Field("fid") String fid,
                                       @Field("gid") String gid);


    @FormUrlEncoded
    @POST("members/ForgotPassword?")
    Call<getResponse> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("members/memberdetail")
    Call<getUserProfile> getProfile(@Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("members/editprofile")
    Call<getUserProfile> editProfile(@Field("name") String name,
                                     @Field("email") String email,
                                     @Field("phone") String phone,
                                     @Field("homelocation") String homelocation,
                                     @Field("worklocation") String worklocation,
                                     @Field("home_lattitude") String home_lattitude,
                                     @Field("home_longitude") String home_longitude,
                                     @Field("work_lattitude") String work_lattitude,
                                     @Field("work_longitude") String work_longitude,
                                     @Field("time") String time,
                                     @Field("photo") String photo,
                                     @Field("extension") String extension,
                                     @Field("member_id") String member_id,
                                     @Field("isTrackingOn") String isTrackingOn);

    /**
     * The date is sent as a plain string, so its format must match what the server parses.
     */
    @FormUrlEncoded
    @POST("location/GetLocationByMemberId?")
    Call<getLocationResponse> getLocation(@Field("member_id") String member_id,
                                          @Field("date") String date);

    /**
     * This returns the same getRemoteApp shape as getDetailsOfApplication; app_type and
     * package_name are the only fields that differ.
     */
    @FormUrlEncoded
    @POST("social/getSocialdetailByMember?")
    Call<getRemoteApp> getRemoteApplication(@Field("member_id") String member_id,
                                            @Field("selected_date") String selected_date,
                                            @Field("start_date") String start_date,
                                            @Field("end_date") String end_date,
                                            @Field("app_type") String app_type);
    @FormUrlEncoded
    @POST("social/GetDetailOfApplication?")
    Call<getRemoteApp> getDetailsOfApplication(@Field("member_id") String member_id,
                                               @Field("selected_date") String selected_date,
                                               @Field("start_date") String start_date,
                                               @Field("end_date") String end_date,
                                               @Field("package_name") String package_name);
    /**
     * locationArray is one form field that holds the whole array already serialized to a string,
     * not repeated fields.
     */
    @FormUrlEncoded
    @POST("location/addNew?")
    Call<getLocationResponse> updateLocationChagnes(@Field("member_id") String member_id,
                                                    @Field("locationArray") String locationArray);
    @FormUrlEncoded
    @POST("social/SocialReport?")
    Call<getReportPercentage> getSocialReport(@Field("member_id") String member_id,
                                              @Field("start_date") String start_date,
                                              @Field("end_date") String end_date);

    /**
     * socialArray, like locationArray, is a single pre-serialized string.
     */
    @FormUrlEncoded
    @POST("social/addNewSocial?")
    Call<entSocialAdd> addSocial(@Field("member_id") String member_id,
                                 @Field("socialArray") String socialArray);

    @FormUrlEncoded
    @POST("location/GetLocationByType?")
    Call<getLocationResponse> GetLocationByType(@Field("member_id") String member_id,
                                                @Field("type") String type,
                                                @Field("date") String date);

    /**
     * The Java parameter mId is sent under the key "member_id".
     */
    @FormUrlEncoded
    @POST("members/ChangePassword?")
    Call<getResponse> changePassword(@Field("member_id") String mId,
                                     @Field("old_password") String oldPassword,
                                     @Field("new_password") String newPassword);

    /**
     * The path capitalization here and on the Alert calls differs from the other paths; keep it as
     * written. isTracking travels as a string, not a boolean.
     */
    @FormUrlEncoded
    @POST("Members/TrackingChange?")
    Call<getResponse> changeTracking(@Field("member_id") String mId,
                                     @Field("isTrackingOn") String isTracking);

    @FormUrlEncoded
    @POST("social/ExportReport?")
    Call<getResponse> exportReport(@Field("member_id") String mId,
                                   @Field("start_date") String start_date,
                                   @Field("end_date") String end_date,
                                   @Field("email") String email,
                                   @Field("params") String params);

    /**
     * Three groups of five fields each (message, date, time, duration, on-flag) for social,
     * location and app alerts, all sent as strings.
     */
    @FormUrlEncoded
    @POST("Alert/AddAlert?")
    Call<getAlertResponse> addAlert(@Field("member_id") String member_id,
                                    @Field("socialMessage") String socialMessage,
                                    @Field("socialdate") String socialdate,
                                    @Field("socialtime") String socialtime,
                                    @Field("socialduration") String socialduration,
                                    @Field("isOnsocial") String isOnsocial,
                                    @Field("locationMessage") String locationMessage,
                                    @Field("locationdate") String locationdate,
                                    @Field("locationtime") String locationtime,
                                    @Field("locationduration") String locationduration,
                                    @Field("isOnlocation") String isOnlocation,
                                    @Field("appMessage") String appMessage,
                                    @Field("appdate") String appdate,
                                    @Field("apptime") String apptime,
                                    @Field("appduration") String appduration,
                                    @Field("isOnapp") String isOnapp);

    @FormUrlEncoded
    @POST("Alert/getAlertByMemberId?")
    Call<getAlertResponse> getAlert(@Field("member_id") String member_id);

    /**
     * The request sends "time", while the response reads it back as "wakeuptime".
     */
    @FormUrlEncoded
    @POST("members/location?")
    Call<getLocationProfile> updateLocationProfile(@Field("homelocation") String homelocation,
                                                   @Field("worklocation") String worklocation,
                                                   @Field("time") String time,
                                                   @Field("member_id") String member_id);
}
