package app.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.HwAccountManager;
import app.account.TokenInfo;
import app.api.model.QueryHistoryRecordRequest;
import app.api.model.QueryHistoryRecordResponse;
import app.api.model.QueryTotalPointResponse;
import app.api.model.RuleConfigRequest;
import app.api.model.RuleConfigResponse;
import app.api.model.point.RequestBean;
import app.config.ServerUrls;
import app.config.TestMode;
import app.prefs.PreferenceHelper;

import com.sun.net.httpserver.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PointServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Requests made through the app's own ChildService reach the points-server stand-in on the
 * configured port, which answers from a test ledger.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildServiceTest {
    private static final String TOKEN = "test-token";
    private static final String LEDGER = "{\"users\": {\"20190001\": {\"token\": \"" + TOKEN + "\", \"records\": ["
        + "{\"timeStamp\": 1000, \"reasonId\": \"10001|10002001|001\", \"pointChange\": \"+5\", \"transactionId\": 1},"
        + "{\"timeStamp\": 2000, \"reasonId\": \"10001|10003001|001\", \"pointChange\": \"+5\", \"transactionId\": 2},"
        + "{\"timeStamp\": 3000, \"reasonId\": \"10001|20001001|001\", \"pointChange\": \"-10\", \"transactionId\": 3},"
        + "{\"timeStamp\": 4000, \"reasonId\": \"10001|10005001|002\", \"pointChange\": \"+3\", \"transactionId\": 4},"
        + "{\"timeStamp\": 5000, \"reasonId\": \"10001|10005002|001\", \"pointChange\": \"+4\", \"transactionId\": 5}"
        + "]}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PointServer server;

    @Before
    public void setUp() throws IOException {
        File dataDir = folder.newFolder();
        Files.write(new File(dataDir, "ledger.json").toPath(), LEDGER.getBytes(StandardCharsets.UTF_8));
        server = PointServer.start(URI.create(ChildService.getServiceUrl()).getPort(), dataDir);
        PreferenceHelper.instance = null;
        HwAccountManager.instance = null;
        HwAccountManager.getInstance().updateTokenInfo(new TokenInfo("authAccount", "20190001", TOKEN, "udid", "model"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void totalIsTheLedgerSumAndAWrongTokenIsRefused() {
        assertEquals(7, ChildService.getPointApi().queryTotalPoint(new RequestBean()).blockingGet().getTotalPoint());

        RequestBean wrongToken = new RequestBean();
        wrongToken.setToken("other");
        QueryTotalPointResponse refused = ChildService.getPointApi().queryTotalPoint(wrongToken).blockingGet();
        assertNotEquals(0, refused.getResultCode());
        assertNotNull(refused.getResultDesc());
    }

    @Test
    public void historyPagesNewestFirstOlderThanTheQueryTime() {
        QueryHistoryRecordResponse first = history(6000L, 3);
        assertEquals(Arrays.asList(5000L, 4000L, 3000L), timeStamps(first));
        assertTrue(first.isHasMore());
        assertEquals(5, first.getTotal());

        QueryHistoryRecordResponse second = history(3000L, 3);
        assertEquals(Arrays.asList(2000L, 1000L), timeStamps(second));
        assertFalse(second.isHasMore());
    }

    @Test
    public void taggedRequestGoesToItsTargetWithTheAppHeaders() {
        RuleConfigResponse config = ChildService.getPointApi().getDefaultConfigDetails(new RuleConfigRequest()).blockingGet();
        assertEquals("pointRules", config.getDefaultConfigDetails().get(0).getAttribute());

        String target = URI.create(ServerUrls.getServerUrl("common_ability", TestMode.getInTest())).getAuthority();
        assertNotEquals(URI.create(ChildService.getServiceUrl()).getAuthority(), target);
        Headers headers = server.lastHeaders;
        assertEquals(target, headers.getFirst("Host"));
        assertNull(headers.getFirst("BASE_URL_TYPE"));
        assertEquals("20190001", headers.getFirst("x-huid"));
        assertTrue(headers.getFirst("x-traceId").startsWith("20190001-166-"));
        assertNotNull(headers.getFirst("x-version"));
    }

    private static QueryHistoryRecordResponse history(long queryTimeStamp, int limit) {
        QueryHistoryRecordRequest request = new QueryHistoryRecordRequest();
        request.setQueryTimeStamp(queryTimeStamp);
        request.setLimit(limit);
        return ChildService.getPointApi().queryHistoryRecord(request).blockingGet();
    }

    private static List<Long> timeStamps(QueryHistoryRecordResponse response) {
        return response.getPointBriefInfos().stream()
            .map(QueryHistoryRecordResponse.PointBriefInfo::getTimeStamp)
            .collect(Collectors.toList());
    }
}
