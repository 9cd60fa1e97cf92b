package com.torlenix.mediation.demo

import android.content.Context
import androidx.test.core.app.ApplicationProvider

/** Stores the consent that the dialog's 同意并进入 stores, for tests that start past it. */
fun grantConsent(context: Context = ApplicationProvider.getApplicationContext()) {
    context.getSharedPreferences("dirichlet_demo_privacy", Context.MODE_PRIVATE)
        .edit().putBoolean("privacy_consent_accepted", true).commit()
}
