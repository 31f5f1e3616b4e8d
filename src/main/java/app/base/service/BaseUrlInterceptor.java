package app.base.service;

import app.config.ServerUrls;
import app.config.TestMode;
import app.util.LogUtil;

import e.c0;
import e.e0;
import e.w;
import e.x;

import java.util.List;
import java.util.Objects;

/**
 * Rewrites requests tagged with a BASE_URL_TYPE header; untagged requests pass through unchanged.
 */
public class BaseUrlInterceptor implements x {

    @Override
    public e0 a(x.a chain) {
        c0 request = chain.a();
        w oldHttpUrl = request.k();
        c0.a builder = request.i();
        List<String> targets = request.e("BASE_URL_TYPE");
        if (Objects.nonNull(targets) && targets.size() > 0) {
            // The tag is removed so it does not reach the server; only the first value is used.
            builder.f("BASE_URL_TYPE");
            String baseUrl = ServerUrls.getServerUrl(targets.get(0), TestMode.getInTest());
            w newBaseUrl = w.m(baseUrl);
            // On this path the original request goes out, tag header included.
            if (Objects.isNull(newBaseUrl)) {
                LogUtil.logWarn("BaseUrlInterceptor", "newBaseUrl is null, return!");
                return chain.b(request);
            }
            // Three parts of the new base URL are copied onto the old URL; the rest of the old URL
            // is kept.
            w.a newHttpUrl = oldHttpUrl.k();
            newHttpUrl.q(newBaseUrl.s());
            newHttpUrl.g(newBaseUrl.i());
            newHttpUrl.m(newBaseUrl.o());
            builder.h(newHttpUrl.c());
            return chain.b(builder.b());
        }

        return chain.b(request);
    }
}
