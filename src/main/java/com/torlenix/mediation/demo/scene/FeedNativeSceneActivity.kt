/*
 * Lets the user request native feed ads for a numeric space ID, with an optional query, and lists
 * them in a RecyclerView through FeedItemNativeAdapter. The chosen radio button becomes a register
 * mode, which is pushed into the existing adapter. Each load first destroys the ads from the
 * previous load, so nativeAds holds only the latest result. onDestroy releases the ads the same
 * way. The load button's state and the toasts report progress, failure and the number of ads
 * returned.
 */
package com.torlenix.mediation.demo.scene

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torlenix.mediation.demo.DemoActivity
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.torlenix.mediation.demo.util.SafeToast
import com.tapsdk.tapad.group.DirichletAdManager
import com.tapsdk.tapad.group.DirichletAdNative
import com.tapsdk.tapad.group.DirichletAdRequest
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd

/**
 * 信息流原生广告 Demo：通过 [DirichletAdNative.loadNativeFeedAd] 拉取广告列表，交给 [FeedItemNativeAdapter] 在列表中展示。
 *
 * 通过 RadioGroup 切换三种注册模式：ITEM_AND_DETAIL（默认）、ITEM_SELF_WINDOW、DETAIL_ONLY。
 *
 * [rebindOnResume] 由 adapter 回调置 true，下次 onResume 时通知 adapter 复绑一次后复位。
 */
class FeedNativeSceneActivity : DemoActivity() {

    private lateinit var tapAdNative: DirichletAdNative
    private lateinit var spaceIdInput: EditText
    private lateinit var queryInput: EditText
    private lateinit var loadButton: Button
    private lateinit var registerGroup: RadioGroup
    private lateinit var feedRecycler: RecyclerView

    /**
     * Holds the ads from the latest load. The adapter is handed this same list, and destroyAds
     * destroys each entry before clearing it.
     */
    private val nativeAds: MutableList<DirichletNativeFeedAd> = mutableListOf()
    private lateinit var feedAdapter: FeedItemNativeAdapter
    private var registerMode: FeedItemRegisterMode = FeedItemRegisterMode.ITEM_AND_DETAIL

    /** 由 adapter 回调置 true，onResume 时复绑列表项后复位。 */
    private var rebindOnResume: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without consent, the saved state is dropped, so the activity starts fresh instead of
        // restoring it.
        super.onCreate(if (DemoPrivacy.hasConsent(this)) savedInstanceState else null)
        // Returning here leaves every lateinit view and the adapter unset, which is why onResume
        // and destroyAds check feedAdapter.isInitialized.
        if (!DemoPrivacy.requireConsent(this)) return
        setContentView(R.layout.activity_feed_native_scene)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        spaceIdInput = findViewById(R.id.feed_item_space_id)
        queryInput = findViewById(R.id.feed_item_query)
        loadButton = findViewById(R.id.feed_item_load_btn)
        registerGroup = findViewById(R.id.feed_item_register_group)
        feedRecycler = findViewById(R.id.feed_item_recycler)

        tapAdNative = DirichletAdManager.get().createAdNative(this)

        feedRecycler.layoutManager = LinearLayoutManager(this)
        // The adapter starts with the current mode. Its callback only raises rebindOnResume, which
        // defers the rebind to the next onResume.
        feedAdapter = FeedItemNativeAdapter(
            this,
            registerMode,
            { rebindOnResume = true },
        )
        feedRecycler.adapter = feedAdapter

        // Any checked ID other than the two listed maps to ITEM_AND_DETAIL, and the adapter is
        // updated in place rather than rebuilt.
        registerGroup.setOnCheckedChangeListener { _, checkedId ->
            registerMode = when (checkedId) {
                R.id.feed_item_register_custom_dialog -> FeedItemRegisterMode.ITEM_SELF_WINDOW
                R.id.feed_item_register_detail -> FeedItemRegisterMode.DETAIL_ONLY
                else -> FeedItemRegisterMode.ITEM_AND_DETAIL
            }
            feedAdapter.updateRegisterMode(registerMode)
        }

        loadButton.setOnClickListener { loadAd() }
    }

    override fun onResume() {
        super.onResume()
        if (rebindOnResume && ::feedAdapter.isInitialized) {
            // The flag is cleared before rebinding, so one callback triggers exactly one rebind.
            rebindOnResume = false
            feedAdapter.rebindItems()
        }
    }

    private fun setLoading(loading: Boolean) {
        loadButton.isEnabled = !loading
        loadButton.text = if (loading) "加载中..." else "加载"
    }

    private fun loadAd() {
        val spaceIdStr = spaceIdInput.text?.toString()?.trim().orEmpty()
        if (spaceIdStr.isEmpty()) {
            SafeToast.showShort(this, "请输入广告位 ID")
            return
        }
        // For example, " 123 " trims to "123" and becomes 123. "12a", or a number beyond the Long
        // range, gives null, and no request is sent.
        val spaceIdLong = spaceIdStr.toLongOrNull()
        if (spaceIdLong == null) {
            SafeToast.showShort(this, "广告位 ID 格式错误")
            return
        }
        // Old ads are released before the request, so a failed load leaves the list empty instead
        // of showing stale ads.
        destroyAds()
        setLoading(true)

        val requestBuilder = DirichletAdRequest.Builder()
            .withSpaceId(spaceIdLong)
        val query = queryInput.text?.toString()?.trim().orEmpty()
        // A blank query is left off the request entirely.
        if (query.isNotEmpty()) {
            requestBuilder.withQuery(query)
        }
        val request = requestBuilder.build()

        // The catch handles exceptions thrown while starting the request, and failures reported
        // later arrive through onError. Both paths re-enable the button.
        try {
            tapAdNative.loadNativeFeedAd(
                request,
                object : DirichletAdNative.NativeFeedAdListener {
                    override fun onError(code: Int, message: String?) {
                        setLoading(false)
                        SafeToast.showLong(this@FeedNativeSceneActivity, "加载失败")
                    }

                    override fun onNativeFeedAdLoad(ads: MutableList<DirichletNativeFeedAd>?) {
                        setLoading(false)
                        // A null result yields an empty list and a plain success toast, while
                        // three ads give the suffix " (3)".
                        nativeAds.clear()
                        if (ads != null) nativeAds.addAll(ads)
                        feedAdapter.updateData(nativeAds)
                        val countSuffix = if (nativeAds.isNotEmpty()) " (${nativeAds.size})" else ""
                        SafeToast.showShort(this@FeedNativeSceneActivity, "加载成功$countSuffix")
                    }
                }
            )
        } catch (_: Exception) {
            setLoading(false)
            SafeToast.showLong(this, "加载失败")
        }
    }

    private fun destroyAds() {
        nativeAds.forEach { it.destroy() }
        nativeAds.clear()
        if (::feedAdapter.isInitialized) {
            feedAdapter.updateData(emptyList())
        }
    }

    override fun onDestroy() {
        // This runs even when onCreate returned early, which relies on the isInitialized guard in
        // destroyAds.
        super.onDestroy()
        destroyAds()
    }
}
