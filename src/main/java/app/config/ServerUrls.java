/*
 * Maps a target name to a base URL read from asset config, choosing between a GRS-resolved URL and
 * a separate test key.
 */
package app.config;

import app.util.LogUtil;
import app.file.AssetConfigReader;

/**
 * Construct urls for app to use
 *
 */
public class ServerUrls {

    public static String getServerUrl(String target, boolean inTest) {
        // The child URL is the fallback returned for any unknown target.
        String serverUrl = AssetConfigReader.readConfigValue("keyChildCloudServerUrl");
        switch (target) {
            case "child":
                // When inTest is true, the plain key goes through GRS; when it is false, the Test
                // key is returned as read.
                serverUrl = inTest ? NetworkClient.getInstance().getServerUrl(AssetConfigReader.readConfigValue("keyChildCloudServerUrl"), "kidWatch") : AssetConfigReader.readConfigValue("keyChildCloudServerUrlTest");
                break;
            case "common_ability":
                serverUrl = inTest ? NetworkClient.getInstance().getServerUrl(AssetConfigReader.readConfigValue("keyCommonAbilityCloudServerUrl"), "commonAbility") : AssetConfigReader.readConfigValue("keyCommonAbilityCloudServerUrlTest");
                break;
            default:
                LogUtil.logError("TestVersionUrls", "invalid target");
                break;
        }
        return serverUrl;
    }
}
