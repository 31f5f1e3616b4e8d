/*
 * Declares Retrofit HTTP endpoints for point data: three POST calls that each send a request body
 * and return one response, and a streaming GET for any full URL.
 */
package app.child;

import app.api.model.QueryHistoryRecordRequest;
import app.api.model.QueryHistoryRecordResponse;
import app.api.model.QueryTotalPointResponse;
import app.api.model.RuleConfigRequest;
import app.api.model.RuleConfigResponse;
import app.api.model.point.RequestBean;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface PointApi {
    /** {@link RuleConfigRequest} {@link RuleConfigResponse}*/
    @Headers("BASE_URL_TYPE:common_ability")
    @POST("/commonAbility/defaultconfig/getDefaultConfigDetails")
    Single<RuleConfigResponse> getDefaultConfigDetails(@Body RuleConfigRequest request);
    
    /** {@link QueryHistoryRecordRequest} {@link QueryHistoryRecordResponse}*/
    @Headers("BASE_URL_TYPE:child")
    @POST("/childcloudserver/watch/point/queryHistoryRecord")
    Single<QueryHistoryRecordResponse> queryHistoryRecord(@Body QueryHistoryRecordRequest request);
    
    /** {@link RequestBean} {@link QueryTotalPointResponse}*/
    @Headers("BASE_URL_TYPE:child")
    @POST("/childcloudserver/watch/point/queryTotalPoint")
    Single<QueryTotalPointResponse> queryTotalPoint(@Body RequestBean request);
    
    /** 入参必须是全路径 */
    @Streaming
    @GET
    Observable<ResponseBody> fetchUrl(@Url String url);
}
