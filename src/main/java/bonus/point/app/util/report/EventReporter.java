/*
 * Logs usage events instead of sending them. init and report each write one info line, and
 * report's line holds the event id and the value map.
 */
package bonus.point.app.util.report;

import app.util.LogUtil;

import java.util.Map;

/**
 * Reports usage events. The analytics service is the host's and is not part of this app, so the
 * reported events are recorded in the log.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void init() {
        LogUtil.logInfo(TAG, "init");
    }

    public static void report(String eventId, Map<String, String> values) {
        LogUtil.logInfo(TAG, "report event ", eventId, ", values = ", values);
    }
}
