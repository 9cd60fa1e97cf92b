/*
 * Starts an asynchronous preview load using the rit and image settings from the request, and
 * answers the bridge call from the loader's callback. A load that returns data is saved through
 * ConfigMapUtil, and the reply carries code 1. A failure replies with the loader's code and
 * message, and a null request replies at once with code 10000.
 */
package com.bytedance.tools.ui.webview.bridge;

import android.content.Context;

import com.bytedance.sdk.a.a.d;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.ui.webview.preview.PreviewCallback;
import com.bytedance.tools.ui.webview.preview.PreviewLoader;
import com.bytedance.tools.ui.webview.preview.PreviewResult;
import com.bytedance.tools.util.ConfigMapUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge handler that loads a preview for the given ad slot and reports the result asynchronously.
 */
public class PreviewHandler extends d<JSONObject, JSONObject> {

    private Context context;

    public PreviewHandler(Context context){
        this.context = context;
    }

    @Override
    public void a(JSONObject jsonObject, f iBridgeContext) throws Exception {
        // One result object is shared by both callbacks and the null-request branch; each path
        // fills it and hands it to a.
        JSONObject result = new JSONObject();
        if(jsonObject != null) {
            // optString yields an empty string for a missing key, so the loader receives "" rather
            // than null for any absent field.
            String ritId = jsonObject.optString("rit_id");
            String ritType = jsonObject.optString("rit_type");
            String imageMode = jsonObject.optString("image_mode");
            String previewExtra = jsonObject.optString("preview_extra");
            PreviewLoader.load(ritId, ritType, imageMode, previewExtra, new PreviewCallback() {
                @Override
                public void onSuccess(PreviewResult previewResult) {
                    // The preview config is saved only when the result and its data are both
                    // present. Otherwise onError reports code -3, once.
                    if(previewResult != null && previewResult.getData() != null){
                        // A JSONException from put is swallowed, and the reply below is still sent
                        // with whatever fields were set.
                        try {
                            result.put("code", 1);
                            result.put("msg", "success");
                            ConfigMapUtil.savePreviewConfig(context, ritId, imageMode, previewExtra, previewResult.getData());
                        }catch (JSONException e){

                        }
                    }else{
                        onError(-3 , "config is null");
                        return;
                    }
                    PreviewHandler.this.a(result);
                }

                @Override
                public void onError(int code, String msg) {
                    try {
                        result.put("code", code);
                        result.put("msg", msg);
                    }catch (JSONException e){

                    }
                    PreviewHandler.this.a(result);
                }
            });
        }else{
            result.put("code", 10000);
            result.put("msg", "params is null");
            a(result);
        }
    }
}
