/*
 * Builds one shared Retrofit instance for the app's HTTP calls. The constructor sets up a Retrofit
 * builder with scalar and Gson converters, RxJava2 call adapters, an OkHttp client and the base
 * URL, and getRetrofit builds it once into a static field. Each request passes first through
 * BaseUrlInterceptor, which may move it to another host, and then through HeaderInterceptor, which
 * adds user, version, trace and content-type headers.
 */
package app.base.service;

import android.os.Build;

import app.prefs.PreferenceHelper;
import app.util.LogUtil;

import b.b.b.a.a.b.b_2;
import b.b.b.a.a.b.d_2;

import com.huawei.bonuspoint.system.context.BonusPointApplication;

import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    /**
     * This field is shared by all instances. Whichever instance calls getRetrofit first builds it,
     * and later instances get that same object, so their own builder and base URL go unused.
     */
    public static volatile Retrofit retrofit;
    public Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    public OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

    public RetrofitClient(String baseServerUrl) {
        // Retrofit tries converters in order, so the scalars converter takes String and primitive
        // bodies before Gson, which accepts any type.
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.client(createOkHttpClient());
        retrofitBuilder.baseUrl(baseServerUrl);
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
     * For example, userID 42 with a clock reading of 1234 ms gives 42-166-1234.
     */
    public static String buildTraceId(long userID) {
        return userID + "-166-"
                + Calendar.getInstance().getTimeInMillis();
    }

    public final OkHttpClient createOkHttpClient() {
        b_2 sslSocketFactory = null;
        d_2 x509TrustManager = null;
        // If either object fails to build, the error is only logged and the client keeps OkHttp's
        // default TLS setup below.
        try {
            sslSocketFactory = b_2.b(BonusPointApplication.getContext());
            x509TrustManager = new d_2(BonusPointApplication.getContext());
        } catch (CertificateException | NoSuchAlgorithmException | IOException | KeyStoreException
                | IllegalAccessException | KeyManagementException e) {
            LogUtil.logError("BaseRetrofitImpl", "getCommonOkHttp: error");
        }

        // The order matters because the URL is rewritten before the headers are added. Calling
        // this method again on the same instance adds both interceptors a second time.
        okHttpBuilder.addInterceptor(new BaseUrlInterceptor());
        okHttpBuilder.addInterceptor(new HeaderInterceptor());

        okHttpBuilder.connectTimeout(5L, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(5L, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(5L, TimeUnit.SECONDS);

        if (sslSocketFactory != null && x509TrustManager != null) {
            okHttpBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        }

        okHttpBuilder.hostnameVerifier(b_2.i);

        return okHttpBuilder.build();
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = retrofitBuilder.build();
                }
            }
        }
        return retrofit;
    }

    public static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            // A user id that has not been stored yet is sent as 0, both in this header and in the
            // trace id.
            requestBuilder.addHeader("x-huid", String.valueOf(PreferenceHelper.getInstance().getLong("userID", 0L)));
            requestBuilder.addHeader("x-version", Build.DISPLAY);
            requestBuilder.addHeader("x-traceId", getTraceId(PreferenceHelper.getInstance().getLong("userID", 0L)));
            // addHeader appends, so a Content-Type set by the caller stays next to this one.
            requestBuilder.addHeader("Content-Type", "application/json");
            Request newRequest = requestBuilder.build();
            LogUtil.logDebug("BaseRetrofitImpl", "Request = ", newRequest);
            return chain.proceed(newRequest);
        }
    }
}
