// Stand-in for outside code not available here.
package com.bytedance.tools.ui.webview.preview;

import org.json.JSONObject;

public class PreviewResult {

    private final JSONObject data;

    public PreviewResult(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
