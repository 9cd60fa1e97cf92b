/*
 * Applies one fixed light colour scheme to MaterialTheme, whatever the system's dark setting.
 * Several roles share a few colours: surfaceContainer from Low to High all use Background, Highest
 * uses Line, and Lowest stays white Surface, so cards built on surfaceContainerLowest stand out
 * against the page.
 */
package com.torlenix.demo.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The light palette of PrivacyUi, so the Compose screens and the privacy dialogs match.
private val Surface = Color(0xFFFFFFFF)
private val Background = Color(0xFFF3F6F8)
private val Ink = Color(0xFF182A35)
private val Muted = Color(0xFF526575)
private val Line = Color(0xFFDEE6EC)
private val Blue = Color(0xFF1766C5)
private val Accent = Color(0xFF08786F)

/**
 * Roles not named here keep the defaults of lightColorScheme.
 */
private val DemoLightColors = lightColorScheme(
    primary = Blue,
    onPrimary = Color.White,
    primaryContainer = Background,
    onPrimaryContainer = Blue,
    secondary = Accent,
    onSecondary = Color.White,
    background = Background,
    onBackground = Ink,
    surface = Surface,
    onSurface = Ink,
    surfaceVariant = Background,
    onSurfaceVariant = Muted,
    surfaceContainerLowest = Surface,
    surfaceContainerLow = Background,
    surfaceContainer = Background,
    surfaceContainerHigh = Background,
    surfaceContainerHighest = Line,
    outline = Muted,
    outlineVariant = Line,
)

@Composable
fun DirichletDemoTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = DemoLightColors, content = content)
}
