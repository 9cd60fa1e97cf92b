// Stand-in for outside code not available here.
package com.bytedance.tools.ui.webview.preview;

public interface PreviewCallback {
    void onSuccess(PreviewResult previewResult);

    void onError(int code, String msg);
}
