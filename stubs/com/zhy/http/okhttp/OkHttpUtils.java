/*
 * Holds one process-wide okhttp3 client behind a lazily created singleton, and the first
 * getInstance call decides the starting client. Each setter replaces that client with a copy
 * rebuilt through newBuilder, so settings add up in call order. A client taken earlier from
 * getOkHttpClient keeps the settings it had.
 */
package com.zhy.http.okhttp;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library, which no registry serves: only the members this app
 * calls. It holds one okhttp3 client and rebuilds it for each setting.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private OkHttpClient mClient;

    private OkHttpUtils(OkHttpClient client) {
        mClient = client != null ? client : new OkHttpClient();
    }

    /** The first call decides the client; later calls return the same instance. */
    public static OkHttpUtils getInstance(OkHttpClient client) {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(client);
                }
            }
        }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        return getInstance(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public void setHostNameVerifier(HostnameVerifier verifier) {
        mClient = mClient.newBuilder().hostnameVerifier(verifier).build();
    }

    /** Trusts only the given certificates; with none the platform's trust stays. */
    public void setCertificates(InputStream... certificates) {
        if (certificates.length == 0) {
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < certificates.length; i++) {
                keyStore.setCertificateEntry("cert" + i, factory.generateCertificate(certificates[i]));
                certificates[i].close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{trustManager}, null);
            mClient = mClient.newBuilder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalArgumentException("certificates not usable", e);
        }
    }

    /** Logs each request and its answer's status under tag. */
    public OkHttpUtils debug(final String tag) {
        mClient = mClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Log.d(tag, request.method() + " " + request.url() + " -> " + response.code());
                return response;
            }
        }).build();
        return this;
    }

    public void setConnectTimeout(long timeout, TimeUnit units) {
        mClient = mClient.newBuilder().connectTimeout(timeout, units).build();
    }

    /** Cancels the waiting and running calls whose request carries tag. */
    public void cancelTag(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
