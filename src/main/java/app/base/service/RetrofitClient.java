package app.base.service;

import android.os.Build;

import app.prefs.PreferenceHelper;
import app.util.LogUtil;

import b.a.a.e_2;
import b.b.b.a.a.b.b_2;
import b.b.b.a.a.b.d_2;

import com.huawei.bonuspoint.system.context.BonusPointApplication;

import e.a0;
import e.c0;
import e.e0;
import e.x;

import h.a0.b.k;
import h.u;
import h.z.a.h_2;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    /**
     * Static and shared by all instances: the first getRetrofit() call builds it, and later
     * instances' base URL and builder are ignored.
     */
    public static volatile u retrofit;
    public u.b_2 retrofitBuilder = new u.b_2();
    public a0.a okHttpBuilder = new a0.a();

    public RetrofitClient(String baseServerUrl) {
        retrofitBuilder.b(k.f());
        e_2 gsonBuilder = new e_2();
        gsonBuilder.c();
        retrofitBuilder.b(h.a0.a.a.f(gsonBuilder.b()));
        retrofitBuilder.a(h_2.d());
        retrofitBuilder.g(createOkHttpClient());
        retrofitBuilder.c(baseServerUrl);
    }

    /**
     * Builds the trace id added to each http request,
     * format: userID-166-currentTimeMillis
     *
     * @param userID user id
     * @return String
     */
    public static String getTraceId(long userID) {
        return buildTraceId(userID);
    }

    /**
     * Example: userID 42 at 1000 ms gives "42-166-1000"; two calls in the same millisecond give
     * equal ids.
     */
    public static String buildTraceId(long userID) {
        return userID + "-166-"
                + Calendar.getInstance().getTimeInMillis();
    }

    public final a0 createOkHttpClient() {
        b_2 sslSocketFactory = null;
        d_2 x509TrustManager = null;
        // If the SSL setup throws, the error is only logged and the client is built without the
        // custom socket factory.
        try {
            sslSocketFactory = b_2.b(BonusPointApplication.getContext());
            x509TrustManager = new d_2(BonusPointApplication.getContext());
        } catch (CertificateException | NoSuchAlgorithmException | IOException | KeyStoreException
                | IllegalAccessException | KeyManagementException e) {
            LogUtil.logError("BaseRetrofitImpl", "getCommonOkHttp: error");
        }

        // Interceptors run in the order added, so the base URL is rewritten before headers are
        // attached.
        BaseUrlInterceptor baseUrlInterceptor  = new BaseUrlInterceptor();
        okHttpBuilder.a(baseUrlInterceptor);
        okHttpBuilder.a(new HeaderInterceptor());

        // Three separate 5-second timeouts on the client builder.
        okHttpBuilder.c(5L, TimeUnit.SECONDS);
        okHttpBuilder.J(5L, TimeUnit.SECONDS);
        okHttpBuilder.H(5L, TimeUnit.SECONDS);

        // Both objects are required; one without the other leaves TLS at the builder's defaults.
        if (sslSocketFactory != null && x509TrustManager != null) {
            okHttpBuilder.I(sslSocketFactory, x509TrustManager);
        }

        okHttpBuilder.G(b_2.i);

        return okHttpBuilder.b();
    }

    /**
     * Double-checked locking on the shared static field; volatile makes the built instance visible
     * across threads.
     */
    public u getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = retrofitBuilder.e();
                }
            }
        }
        return retrofit;
    }

    public static class HeaderInterceptor implements x {

        @Override
        public e0 a(x.a chain) {
            c0.a requestBuilder = chain.a().i();
            // With no stored userID, 0 is sent here and in the trace id.
            requestBuilder.a("x-huid", String.valueOf(PreferenceHelper.getInstance().getLong("userID", 0L)));
            requestBuilder.a("x-version", Build.DISPLAY);
            requestBuilder.a("x-traceId", getTraceId(PreferenceHelper.getInstance().getLong("userID", 0L)));
            // Set on every request, whatever the caller declared.
            requestBuilder.a("Content-Type", "application/json");
            c0 newRequest = requestBuilder.b();
            LogUtil.logDebug("BaseRetrofitImpl", "Request = ", newRequest);
            return chain.b(newRequest);
        }
    }
}
