// Stand-in for outside code not available here: the context a bridge passes to its handlers.
package com.bytedance.sdk.a.a;

public interface f {
}
