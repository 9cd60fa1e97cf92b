// Stand-in for outside code not available here.
package com.bun.miitmdid.core;

public interface IdListener {
    void onResult(boolean support, IdSupplier idSupplier);
}
