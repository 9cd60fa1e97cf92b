package com.torlenix.mediation.demo.model

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlenix.mediation.demo.BuildConfig
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.torlenix.mediation.demo.util.DemoPersonalizationSettings
import com.tapsdk.tapad.group.DirichletSdk

class SharedViewModel : ViewModel() {
    private val _initSuccess = MutableLiveData<Boolean?>(null)
    private val _initMsg = MutableLiveData<String?>("")
    private val _initInProgress = MutableLiveData(false)

    /**
     * Null until the first attempt ends; afterwards it keeps the last result, also while a retry
     * is in progress.
     */
    val initSuccess: LiveData<Boolean?> = _initSuccess
    val initMsg: LiveData<String?> = _initMsg
    val initInProgress: LiveData<Boolean> = _initInProgress

    // Edited on the settings screen; read when initMedia runs.
    val mediaId = MutableLiveData(BuildConfig.DEMO_MEDIA_ID.toString())
    val mediaName = MutableLiveData(BuildConfig.DEMO_MEDIA_NAME)
    val mediaKey = MutableLiveData(BuildConfig.DEMO_MEDIA_KEY)

    fun initMedia(activity: Activity) {
        // The application context is captured, so the pending callback keeps no activity alive.
        val context = activity.applicationContext
        _initInProgress.setFromAnyThread(true)
        // A media id that is not a number is passed as 0, which the SDK rejects with its own
        // message.
        DirichletSdk.init(
            context,
            mediaId.value?.toLongOrNull() ?: 0L,
            mediaName.value.orEmpty(),
            mediaKey.value.orEmpty(),
            BuildConfig.DEMO_TAP_CLIENT_ID,
            BuildConfig.DEMO_GAME_CHANNEL,
            DemoPrivacy.privacySettings(context),
            object : DirichletSdk.InitCallback {
                override fun onSuccess() {
                    _initSuccess.setFromAnyThread(true)
                    _initMsg.setFromAnyThread("")
                    DemoPersonalizationSettings.applySavedToSdk(context)
                    _initInProgress.setFromAnyThread(false)
                }

                override fun onFail(code: Int, message: String?) {
                    _initSuccess.setFromAnyThread(false)
                    _initMsg.setFromAnyThread(message)
                    _initInProgress.setFromAnyThread(false)
                }
            }
        )
    }
}
