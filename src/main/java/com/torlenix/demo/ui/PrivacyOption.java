/*
 * Lists eleven privacy collection switches, each with a storage key, a display title, a detail
 * line and a group label.
 */
package com.torlenix.demo.ui;

public enum PrivacyOption {
    PHONE("phone_collection_enabled", "电话设备标识", "IMEI / DeviceId；ADN 不主动采集", "设备标识"),
    MAC("mac_collection_enabled", "MAC 地址", "支持此控制的广告平台；ADN 不主动采集", "设备标识"),
    ANDROID_ID("android_id_collection_enabled", "Android ID", "控制 Android ID 的允许使用路径", "设备标识"),
    OAID("oaid_collection_enabled", "OAID", "控制本 SDK 的 OAID 获取、缓存使用及向适配器提供", "设备标识"),
    WIFI("wifi_collection_enabled", "Wi-Fi 信息", "网络信息总开关", "网络与位置"),
    BSSID("bssid_collection_enabled", "BSSID", "Wi-Fi 接入点标识，受总开关限制", "网络与位置"),
    SSID("ssid_collection_enabled", "SSID", "Wi-Fi 名称，受总开关限制", "网络与位置"),
    LOCATION("location_collection_enabled", "位置信息", "需同时具备系统定位权限", "网络与位置"),
    APPS("apps_collection_enabled", "应用安装信息", "支持的安装列表 / 安装状态控制", "应用与交互"),
    SENSOR("sensor_collection_enabled", "传感器", "可能影响摇一摇等交互；厂商支持程度不同", "应用与交互"),
    STORAGE("storage_collection_enabled", "外部存储", "支持的存储权限控制，可能影响下载", "应用与交互");

    /**
     * group is shared text rather than a type. Constants with the same group are declared next to
     * each other, three groups in all, so iterating values() in order yields each group as one
     * run.
     */
    public final String key, title, detail, group;
    PrivacyOption(String key, String title, String detail, String group) {
        this.key = key;
        this.title = title;
        this.detail = detail;
        this.group = group;
    }
}
