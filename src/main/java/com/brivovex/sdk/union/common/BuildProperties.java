/*
 * Loads the device's /system/build.prop into a Properties table on each newInstance and answers
 * lookups, falling back to the caller's default.
 */
package com.brivovex.sdk.union.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The system's /system/build.prop read as Properties. */
public class BuildProperties {
    private final Properties properties = new Properties();

    /**
     * A missing or unreadable file makes the constructor throw IOException, so no instance exists
     * without loaded properties; finally closes the stream even when load fails.
     */
    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File("/system/build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
