/*
 * Loads a key from a UTF-8 properties file found on the classpath, with readConfigValue fixing the
 * file to the bundled URL config.
 */
package app.file;

import app.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AssetConfigReader {
    
    public static String readConfigValue(String key) {
        LogUtil.logInfo("AssetReader", "readFromPropertiesFileKey().");
        // The leading slash makes Class.getResourceAsStream resolve the name from the classpath
        // root rather than from this class's package.
        String filename = "/assets/http_url_config.properties";
        return readProperty(filename, key);
    }

    public static String readProperty(String filename, String key) {
        LogUtil.logInfo("AssetReader", "readFromPropertiesFileConfig().");
        // Null arguments give "" without touching the file.
        if (filename == null || key == null) {
            return "";
        }
        Properties properties = new Properties();
        // Try-with-resources closes the reader and the stream whether or not loading succeeds.
        try (InputStream inputStream = AssetConfigReader.class.getResourceAsStream(filename);
             Reader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            properties.load(inputStreamReader);
            // A key missing from the file also yields "", so callers cannot tell it apart from a
            // read failure.
            return properties.getProperty(key, "");
        } catch (IOException e) {
            LogUtil.logError("AssetReader", "conf file not found");
            return "";
        }
    }
}
