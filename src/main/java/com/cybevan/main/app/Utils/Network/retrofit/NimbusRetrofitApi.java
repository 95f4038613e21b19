package com.cybevan.main.app.Utils.Network.retrofit;

import com.cybevan.main.app.Login.Pojo.NimbusLogin;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The partner ("Nimbus") school portal, built by Helper.getApiV2() on {@link #BASE_URL} with the
 * AppController client. Its paths sit next to WebInterface's partner_login.
 */
public interface NimbusRetrofitApi {

    String BASE_URL = "https://www.partner-school.example/portal/";

    /**
     * Looks up a partner id (keys user_tokken, is_nimbus) and has the partner send an OTP; the
     * reply's data holds otp, email, sname, contact, course, sku and enrollmentno.
     */
    @FormUrlEncoded
    @POST("index.php/data_model/user/Registration/partner_signin")
    Call<NimbusLogin> signinWithNimbus(@FieldMap HashMap<String, String> params);
}
