// Stand-in for outside code not available here: a synchronous bridge handler.
package com.bytedance.sdk.a.a;

public abstract class e<P, R> {

    public abstract R a(P params, f context) throws Exception;
}
