/*
 * Read-only view over a Properties table: getString returns the raw text and getInt parses it
 * leniently.
 */
package com.u8.sdk;

import java.util.Properties;

/**
 * The channel settings (assets/u8_params.properties), loaded by U8Application.
 */
public class SDKParams {

    private final Properties props;

    public SDKParams(Properties props) {
        this.props = props;
    }

    /**
     * The value as written, or null when the key is absent.
     */
    public String getString(String key) {
        return props.getProperty(key);
    }

    /**
     * The value as an int, or 0 when the key is absent or not a number.
     */
    public int getInt(String key) {
        String value = props.getProperty(key);
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 7 " gives 7; "7a" or a value beyond the int
            // range throws and falls to 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
