/*
 * Closes the given drawer, suspending the caller until DrawerState.close returns.
 */
package com.torlenix.mediation.demo

import androidx.compose.material3.DrawerState

suspend fun privacyAcceptedClose1(container: DrawerState) = container.close()
