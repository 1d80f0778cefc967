/*
 * Builds the DriverService lazily on first use and caches it in a static field. The base URL comes
 * from ApiFactory, and a scalars converter hands bodies back as plain strings.
 */
package com.quadarex.driver.net.retrofit;

import com.quadarex.driver.net.ApiFactory;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitComponent {

    private static DriverService driverService;

    public static DriverService getService(){
        // The base URL is read only when the service is built, so later address changes do not
        // reach the cached service.
        if (driverService == null){
            driverService = new Retrofit.Builder()
                    .baseUrl(ApiFactory.getHttpAddress())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build().create(DriverService.class);
        }
        return driverService;
    }

}
