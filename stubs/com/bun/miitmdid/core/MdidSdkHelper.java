// Stand-in for outside code not available here: answers as a device without the OAID service.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    private static final int CODE_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logEnabled, IdListener listener) {
        return CODE_NOT_SUPPORTED;
    }
}
