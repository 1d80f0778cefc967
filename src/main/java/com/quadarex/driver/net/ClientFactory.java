/*
 * Creates a new NetClient on every call: the no-argument form always returns the xUtils-based
 * HttpClient, and the typed form returns HttpClient for XUTILS or RetrofitClient for RETROFIT.
 */
package com.quadarex.driver.net;

import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.retrofit.RetrofitClient;

public class ClientFactory {

    private ClientFactory() {

    }

    public static NetClient getInstance() {
        return new HttpClient();
    }

    /**
     * The default branch leaves null, and a null etype makes the enum switch throw
     * NullPointerException.
     */
    public static NetClient getInstance(final ClientType etype) {
        NetClient nClient = null;
        switch (etype) {
            case XUTILS:
                nClient = new HttpClient();
                break;
            case RETROFIT:
                nClient = new RetrofitClient();
                break;
            default:
                break;
        }
        return nClient;
    }

    public enum ClientType {

        XUTILS("XUTILS"),

        RETROFIT("RETROFIT");

        private final String value;

        private ClientType(String value) {
            this.value = value;
        }

    }
}
