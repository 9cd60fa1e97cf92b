// Stand-in for outside code not available here.
package com.bytedance.tools.model;

public class ConfigItem {

    private final String value;

    public ConfigItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
