/*
 * Redirects requests that carry a BASE_URL_TYPE header: the first value is resolved to a base URL
 * through ServerUrls and the current test flag, and then only the scheme, host and port of the
 * request URL are swapped. Requests without the header go on unchanged.
 */
package app.base.service;

import app.config.ServerUrls;
import app.config.TestMode;
import app.util.LogUtil;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class BaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldHttpUrl = request.url();
        Request.Builder builder = request.newBuilder();
        List<String> targets = request.headers("BASE_URL_TYPE");
        if (Objects.nonNull(targets) && targets.size() > 0) {
            builder.removeHeader("BASE_URL_TYPE");
            String baseUrl = ServerUrls.getServerUrl(targets.get(0), TestMode.getInTest());
            HttpUrl newBaseUrl = HttpUrl.parse(baseUrl);
            // If the base URL cannot be parsed, the original request is sent with its header still
            // attached, because the builder is dropped.
            if (Objects.isNull(newBaseUrl)) {
                LogUtil.logWarn("BaseUrlInterceptor", "newBaseUrl is null, return!");
                return chain.proceed(request);
            }
            // The path and query of the original URL are kept, and any path in the base URL is
            // ignored.
            HttpUrl.Builder newHttpUrl = oldHttpUrl.newBuilder();
            newHttpUrl.scheme(newBaseUrl.scheme());
            newHttpUrl.host(newBaseUrl.host());
            newHttpUrl.port(newBaseUrl.port());
            builder.url(newHttpUrl.build());
            return chain.proceed(builder.build());
        }

        return chain.proceed(request);
    }
}
