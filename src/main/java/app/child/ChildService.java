/*
 * Supplies Retrofit-backed PointApi clients from one shared instance. Its base URL is looked up
 * under "child" by the test-mode flag, once, when the class loads.
 */
package app.child;

import app.config.ServerUrls;
import app.config.TestMode;
import app.base.service.RetrofitClient;

public class ChildService extends RetrofitClient {
    public static ChildService instance = new ChildService(getServiceUrl());

    public ChildService(String baseUrl) {
        super(baseUrl);
    }

    public static String getServiceUrl() {
        return ServerUrls.getServerUrl("child", TestMode.getInTest());
    }

    /**
     * Builds a fresh proxy through Retrofit's create on each call, all backed by the shared
     * instance.
     */
    public static PointApi getPointApi() {
        return instance.getRetrofit().create(PointApi.class);
    }
}
