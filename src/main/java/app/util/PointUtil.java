/*
 * String helpers for point values. They check the sign, turn a comma list of points into a range
 * label, and pick one field from a pipe-separated string. Each returns an empty string or false on
 * empty input rather than throwing.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 积分工具类
 */
public class PointUtil {
    private static final String LOG_TAG = "PointUtil";

    /**
     * Only a leading minus counts as negative: "-5" gives true, while "5-" or an empty string
     * gives false.
     */
    public static boolean isNegative(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("-");
    }

    public static String formatPointRange(String pointValue) {
        if (TextUtils.isEmpty(pointValue)) {
            return "";
        }
        List<Integer> pointList = new ArrayList<>();
        String[] split = pointValue.split(",");
        // Input without a comma is returned unchanged, even if it isn't a number.
        if (split.length <= 1) {
            LogUtil.logWarn(LOG_TAG, "split.length <= 1");
            return pointValue;
        }
        int min = 0;
        int max = 0;
        try {
            for (String value : split) {
                int point = 0;
                try {
                    // An entry that won't parse keeps the value 0, so it is skipped like zero and
                    // negative values.
                    point = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    LogUtil.logError(LOG_TAG, "NumberFormatException. pointValue = ", pointValue);
                }
                if (point > 0) {
                    pointList.add(point);
                }
            }
            // With no positive entries the list is empty, min throws NoSuchElementException, and
            // min and max stay 0, so "" is returned. For example, "10,5,20" gives "5-20", "7,7"
            // gives "7", and "0,-3,x" gives "".
            min = Collections.min(pointList);
            max = Collections.max(pointList);
        } catch (NoSuchElementException exception) {
            LogUtil.logError(LOG_TAG, "NoSuchElementException. pointValue = ", pointValue);
        } catch (ClassCastException exception) {
            LogUtil.logError(LOG_TAG, "ClassCastException. pointValue = ", pointValue);
        }
        if (max == 0 && min == 0) {
            return "";
        }
        return max == min ? String.valueOf(max) : min + "-" + max;
    }

    public static String splitPart(String value, int index) {
        // The bar is escaped because split takes a regex. A bare "|" would match the empty string
        // and split between every character.
        String splitStr = "\\|";
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String[] splitValue = value.split(splitStr);
        // An index past the last field gives "": "a|b" with index 2 returns "", and with index 1
        // returns "b".
        if (splitValue.length <= index) {
            return "";
        }
        return splitValue[index];
    }
}
