package com.brivevik.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The configurations of the last successful init reply; empty until then.
 */
public class ConfigStore {
    static final Map<String, String> configs = new HashMap<>();

    public static Map<String, String> getConfigs() {
        return configs;
    }
}
