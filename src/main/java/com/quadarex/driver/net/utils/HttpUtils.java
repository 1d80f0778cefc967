/*
 * Builds an SSLContext that trusts only one CA certificate bundled in the app assets, picked by
 * matching the request URL against known hosts. It also turns an HttpException into a user-facing
 * error message, falling back to a string resource when no exception is given.
 */
package com.quadarex.driver.net.utils;

import android.content.Context;

import com.quadarex.driver.R;
import com.quadarex.driver.net.ex.HttpException;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 功　　能：HTTPS请求工具类
 */
public class HttpUtils {

    /**
     * 功　　能：获取SSL上下文对象
     *
     * @param context 上下文对象
     * @param httpUrl 请求链接地址
     */
    public static SSLContext getSSLContext(Context context, String httpUrl) {
        // Every failure, including a missing or unreadable asset, is logged and turned into a null
        // return.
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The asset name comes from getSSLFileByUrl, so the URL decides which single
            // certificate is trusted.
            InputStream cert = context.getAssets().open(getSSLFileByUrl(httpUrl));
            Certificate ca;
            try {
                ca = cf.generateCertificate(cert);
            } finally {
                cert.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty in-memory key store that holds only the entry
            // added next.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent; only server checks against the
            // bundled CA are set up.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功　　能：根据请求地址获取对应的CA证书文件
     *
     * @param httpUrl 连接地址
     */
    private static String getSSLFileByUrl(String httpUrl) {
        // Matching is by substring, first branch wins; when no listed host matches, the empty name
        // is returned.
        String fileName = "";
        if (httpUrl.contains("http://api.driver.alpha.example") ||
                httpUrl.contains("https://driverapi1.local.beta.example") ||
                httpUrl.contains("https://osp.alpha.example") ||
                httpUrl.contains("https://osp.beta.example")) {
            fileName = "api.driver.quadarex.com-android.der";
        } else if (httpUrl.contains("https://api.driver.gamma.example") || httpUrl.contains("https://osp.gamma.example")) {
            fileName = "api.driver.yyordos.com.der";
        }
        return fileName;
    }

    /**
     * 功　　能：根据异常对象返回异常提示
     *
     * @param context 上下文对象
     * @param e       网络访问异常对象
     * @return 异常提示语
     */
    public static String getErrorMsg(Context context, HttpException e) {
        // Used only when e is null; otherwise the exception's own message replaces it.
        String msg = context.getString(R.string.network_error_msg);
        if (e != null) {
            msg = e.getErrorMessage();
            // A null HTTP code keeps the exception message; CONNECTION_ERROR alone is swapped for
            // a fixed Chinese retry hint.
            if (e.getHttpCode() != null)
                switch (e.getHttpCode()) {
                    case CONNECTION_ERROR:
                        msg = "服务器跑丢啦，请稍后重试";
                        break;
                    default:
                        msg = e.getErrorMessage();
                        break;
                }
        }
        return msg;
    }
}
