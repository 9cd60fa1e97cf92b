/*
 * Builds a DemoToolEntry from three fixed strings and an action that, when run, starts
 * BaiduAdEntryActivity from the activity passed to entry.
 */
package com.torlenix.mediation.demo.scene

import android.app.Activity
import android.content.Intent

import com.torlenix.mediation.demo.bd.BaiduAdEntryActivity
import com.torlenix.mediation.demo.ui.main.DemoToolEntry

object BaiduSceneEntry {

    internal fun entry(activity: Activity): DemoToolEntry = DemoToolEntry(
        "nav_scene_baidu",
        "百青藤直测",
        "激励、插屏、开屏和信息流直连测试"
    ) {
        activity.startActivity(Intent(activity, BaiduAdEntryActivity::class.java))
    }

}
