/*
 * Passes native feed ads between screens by string key: put stores an ad under a fresh random
 * UUID, and get and remove ignore null or blank keys.
 */
package com.torlenix.mediation.demo.scene

import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object FeedItemAdStore {
    private val adCache = ConcurrentHashMap<String, DirichletNativeFeedAd>()

    fun put(ad: DirichletNativeFeedAd): String {
        val key = UUID.randomUUID().toString()
        adCache[key] = ad
        return key
    }

    fun get(key: String?): DirichletNativeFeedAd? {
        if (key.isNullOrBlank()) return null
        return adCache[key]
    }

    fun remove(key: String?) {
        if (key.isNullOrBlank()) return
        adCache.remove(key)
    }
}
