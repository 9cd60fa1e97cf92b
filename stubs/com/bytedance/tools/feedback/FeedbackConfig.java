// Stand-in for outside code not available here: the feedback module is not part of this app.
package com.bytedance.tools.feedback;

public class FeedbackConfig {

    public static boolean isEnabled() {
        return false;
    }
}
