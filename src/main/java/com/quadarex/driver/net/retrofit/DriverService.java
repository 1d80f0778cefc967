/*
 * A single Retrofit POST to a URL the caller gives, with the map entries sent as query parameters
 * and the body returned as a String.
 */
package com.quadarex.driver.net.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DriverService {

    @POST
    Call<String> request(@Url String url, @QueryMap Map<String, String> map);

}
