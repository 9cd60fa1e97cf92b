/*
 * Opens the given drawer, suspending the caller until DrawerState.open returns.
 */
package com.torlenix.mediation.demo

import androidx.compose.material3.DrawerState

suspend fun privacyAcceptedOpen(container: DrawerState) = container.open()
