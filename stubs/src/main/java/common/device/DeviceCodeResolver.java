/*
 * Stand-in for the device facility that maps a product name to its device code. It knows no
 * products, so it answers 0 (unknown) for every one.
 */
package common.device;

import android.content.Context;

/**
 * Device code lookup.
 */
public class DeviceCodeResolver {
    /**
     * Returns the device code of a product: always 0 (unknown) here.
     *
     * @param context context
     * @param product product name
     * @return 0
     */
    public static int resolve(Context context, String product) {
        return 0;
    }
}
