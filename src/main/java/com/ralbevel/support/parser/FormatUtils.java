/*
 * Gives readable names for Bluetooth GATT characteristic property flags and builds the decimal
 * formatters the record parsers use for distances. Both rely on static state: a fixed map from
 * property bit to name, and the process-wide default format locale.
 */
package com.ralbevel.support.parser;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FormatUtils {
    private static HashMap<Integer, String> propertyNames = new HashMap<Integer, String>();

    static {
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_BROADCAST, "BROADCAST");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS, "EXTENDED_PROPS");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_INDICATE, "INDICATE");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_NOTIFY, "NOTIFY");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_READ, "READ");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, "SIGNED_WRITE");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_WRITE, "WRITE");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, "WRITE_NO_RESPONSE");
    }

    /**
     * An exact single-flag value maps straight to its name; a combination such as READ (0x02) with
     * NOTIFY (0x10) gives "READ|NOTIFY".
     */
    public static String propertiesToString(int properties) {
        return flagsToString(propertyNames, properties);
    }

    private static String flagsToString(HashMap<Integer, String> uuids, int flags) {
        String result = uuids.get(flags);
        if (TextUtils.isEmpty(result)) {
            // Used only when the whole value has no entry of its own; it splits the value into
            // single bits in ascending order and joins their names.
            List<Integer> values = splitFlags(flags);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                sb.append(uuids.get(values.get(i)));
                if (i < values.size() - 1) {
                    sb.append("|");
                }
            }
            return sb.toString();
        } else {
            return result;
        }
    }

    private static List<Integer> splitFlags(int flags) {
        final List<Integer> result = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            final int bit = (0x00000001 << i);
            if ((flags & bit) > 0) {
                result.add(bit);
            }
        }
        return result;
    }

    public static DecimalFormat createDecimalFormat(String pattern) {
        // Changes the default FORMAT locale for the whole process, not just this formatter, on API
        // 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(Locale.Category.FORMAT, Locale.US);
        }
        DecimalFormat format = new DecimalFormat(pattern);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // The decimal point is forced to '.' whatever the locale, so a value like 12.3 never
        // prints as "12,3".
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);
        return format;
    }
}
