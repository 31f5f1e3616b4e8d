package app.child;

import app.api.model.QueryHistoryRecordRequest;
import app.api.model.QueryHistoryRecordResponse;
import app.api.model.QueryTotalPointResponse;
import app.api.model.RuleConfigRequest;
import app.api.model.RuleConfigResponse;
import app.api.model.point.RequestBean;

import e.f0;

import h.b0.i;
import h.b0.l;
import h.b0.t;
import h.b0.u;

/**
 * Two calls carry the "child" header value and one carries "common_ability". A new call should
 * carry the header value matching the service its path belongs to. Each body type pairs with the
 * response named in its link.
 */
public interface PointApi {
    /** {@link RuleConfigRequest} {@link RuleConfigResponse}*/
    @i("BASE_URL_TYPE:common_ability")
    @l("/commonAbility/defaultconfig/getDefaultConfigDetails")
    c.a.i<RuleConfigResponse> getDefaultConfigDetails(@h.b0.a RuleConfigRequest request);
    
    /** {@link QueryHistoryRecordRequest} {@link QueryHistoryRecordResponse}*/
    @i("BASE_URL_TYPE:child")
    @l("/childcloudserver/watch/point/queryHistoryRecord")
    c.a.i<QueryHistoryRecordResponse> queryHistoryRecord(@h.b0.a QueryHistoryRecordRequest request);
    
    /** {@link RequestBean} {@link QueryTotalPointResponse}*/
    @i("BASE_URL_TYPE:child")
    @l("/childcloudserver/watch/point/queryTotalPoint")
    c.a.i<QueryTotalPointResponse> queryTotalPoint(@h.b0.a RequestBean request);
    
    /** 入参必须是全路径 */
    @h.b0.e_2
    @t
    c.a.e_2<f0> fetchUrl(@u String url);
}
