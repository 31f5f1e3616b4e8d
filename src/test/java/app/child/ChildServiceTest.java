/*
 * Robolectric test that starts a local server through AppHarness and stores a token for the
 * harness user before the test, then stops the server afterwards. The single test fetches the
 * default rule configuration through ChildService's point API. It then checks the Host and app
 * headers that the server last received.
 */
package app.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.HwAccountManager;
import app.account.TokenInfo;
import app.api.model.RuleConfigRequest;
import app.api.model.RuleConfigResponse;
import app.config.ServerUrls;
import app.config.TestMode;

import com.huawei.bonuspoint.AppHarness;

import com.sun.net.httpserver.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PointServer;

import java.io.IOException;
import java.net.URI;

/**
 * Requests made through the app's own ChildService reach the points-server stand-in: a request
 * tagged with BASE_URL_TYPE moves to its target's address and carries the app's headers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildServiceTest {
    private PointServer server;

    @Before
    public void setUp() throws IOException {
        server = AppHarness.startServer();
        // The token carries AppHarness.USER_ID, the value the test later expects in x-huid and at
        // the start of x-traceId.
        HwAccountManager.getInstance().updateTokenInfo(
                new TokenInfo("child", AppHarness.USER_ID, AppHarness.TOKEN, "udid", "model"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void taggedRequestGoesToItsTargetWithTheAppHeaders() {
        // blockingGet waits for the response, so the request has reached the server before its
        // headers are read.
        RuleConfigResponse config = ChildService.getPointApi().getDefaultConfigDetails(new RuleConfigRequest()).blockingGet();
        // The first returned detail must carry the attribute pointRules, which shows the response
        // was parsed.
        assertEquals("pointRules", config.getDefaultConfigDetails().get(0).getAttribute());

        // The target is the authority of the common_ability address for the current test mode.
        String target = URI.create(ServerUrls.getServerUrl("common_ability", TestMode.getInTest())).getAuthority();
        // The two authorities differ, so a Host header equal to the target shows the request was
        // moved off the service's own address.
        assertNotEquals(URI.create(ChildService.getServiceUrl()).getAuthority(), target);
        Headers headers = server.lastHeaders;
        assertEquals(target, headers.getFirst("Host"));
        // The BASE_URL_TYPE tag must not be sent on.
        assertNull(headers.getFirst("BASE_URL_TYPE"));
        assertEquals(AppHarness.USER_ID, headers.getFirst("x-huid"));
        // Only the prefix of x-traceId is checked: the user id followed by -166-.
        assertTrue(headers.getFirst("x-traceId").startsWith(AppHarness.USER_ID + "-166-"));
        // x-version only has to be present; its value is not checked.
        assertNotNull(headers.getFirst("x-version"));
    }
}
