/*
 * Builds the list of scene-test menu entries: first one whose action opens FeedNativeSceneActivity
 * from the given activity, then a second supplied by another scene entry helper.
 */
package com.torlenix.mediation.demo.scene

import android.app.Activity
import android.content.Intent

import com.torlenix.mediation.demo.ui.main.DemoToolEntry

object SceneEntryBinder {

    internal fun entries(activity: Activity): List<DemoToolEntry> = listOf(
        DemoToolEntry(
            "nav_scene_feed",
            "信息流场景测试",
            "混排、滚动和落地页场景"
        ) {
            activity.startActivity(Intent(activity, FeedNativeSceneActivity::class.java))
        },
        BaiduSceneEntry.entry(activity)
    )

}
