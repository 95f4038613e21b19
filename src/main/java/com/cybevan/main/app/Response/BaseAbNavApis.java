/*
 * Declares Retrofit endpoints, each relative to the base URL of the Retrofit instance that creates
 * this interface. Each returns a Call of a raw Gson JsonObject, which leaves parsing of the body
 * to the caller.
 */
package com.cybevan.main.app.Response;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BaseAbNavApis {


    @GET("data_model/user/registration/get_all_category_db")
    Call<JsonObject> getMasterRegistrationResponse();

    @GET("data_model/version/version/get_version")
    Call<JsonObject> getAppVersion();


    /**
     * Retrofit accepts Field parameters only on a FormUrlEncoded method, so both POSTs send their
     * arguments as a form body rather than as a query string.
     */
    @FormUrlEncoded
    @POST("data_model/fanwall/master_hit/content")
    Call<JsonObject> getMasterFeedForUser(@Field("user_id") String userId, @Field("user_info") String userInfo);

    @FormUrlEncoded
    @POST("data_model/courses/course/get_trending")
    Call<JsonObject> getTrendingSearch(@Field("user_id") String user_id);

}
