/*
 * Builds, once when the class loads, a read-only lookup from composite event key strings to
 * Android string resource IDs; several keys, such as the four 10005001 and 10005002 entries, share
 * one resource.
 */
package app.event;

import com.huawei.bonuspoint.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 摘要：多语言映射
 */
public class EventResourceMap {
    /**
     * 事件资源映射（key: 业务ID|事件ID|事件code, value: 对应的字符串资源ID）
     */
    public static final Map<String, Integer> EVENT_RESOURCE_MAP;

    static {
        Map<String, Integer> maps = new HashMap<>();
        maps.put("10001|10002001|001", R.string.task_liten);
        maps.put("10001|10003001|001", R.string.str_walk);
        maps.put("10001|10004001|001", R.string.app_sun_name);
        maps.put("10001|10005001|001", R.string.app_pk_name);
        maps.put("10001|10005001|002", R.string.app_pk_name);
        maps.put("10001|10005001|003", R.string.app_pk_name);
        maps.put("10001|10005002|001", R.string.app_pk_name);

        maps.put("10001|30001001|001", R.string.task_red_envelope_send);
        maps.put("10001|30001001|004", R.string.task_red_envelope_get);
        maps.put("10001|30001001|003", R.string.task_red_envelope_return);

        maps.put("10001|20001001|001", R.string.task_watch);

        // Wrapped after filling so callers cannot add or change entries; put on the result throws
        // UnsupportedOperationException, and the backing HashMap stays local.
        EVENT_RESOURCE_MAP = Collections.unmodifiableMap(maps);
    }
}
