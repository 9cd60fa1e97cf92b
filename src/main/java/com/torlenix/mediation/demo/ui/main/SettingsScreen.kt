/*
 * Draws the settings screen as three card sections: media credentials, ad switches and privacy
 * links. The text fields edit SharedViewModel's mediaId, mediaName and mediaKey LiveData directly,
 * and initMedia reads those values later. The two switches read and write the
 * DemoPersonalizationSettings and DemoInitializationSettings preferences. The privacy buttons hand
 * off to DemoPrivacy, SettingsSection wraps each group in a titled card, and SwitchRow lays out a
 * label, detail text and switch.
 */
package com.torlenix.mediation.demo.ui.main

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.torlenix.demo.ui.DemoOrientationAction
import com.torlenix.mediation.demo.model.SharedViewModel
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.torlenix.mediation.demo.ui.main.ComposableSingletonsSettingsScreen as SettingsLambdas
import com.torlenix.mediation.demo.util.DemoInitializationSettings
import com.torlenix.mediation.demo.util.DemoPersonalizationSettings

/**
 * Opts in to the Material 3 APIs marked experimental that the top bar uses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsScreen(
    activity: Activity,
    sharedModel: SharedViewModel,
    onBack: () -> Unit,
    onToggleOrientation: () -> Unit,
) {
    // The empty-string initial is shown only until each LiveData delivers its current value on
    // first observation.
    val mediaId by sharedModel.mediaId.observeAsState("")
    val mediaName by sharedModel.mediaName.observeAsState("")
    val mediaKey by sharedModel.mediaKey.observeAsState("")
    // Both switches start from the saved preferences and write through on every change.
    var personalized by remember { mutableStateOf(DemoPersonalizationSettings.isPersonalizedAdEnabled(activity)) }
    var forceEager by remember { mutableStateOf(DemoInitializationSettings.isForceEagerEnabled(activity)) }
    // Read again whenever the switch changes, so the text always follows the saved choice.
    val personalizedStatus = remember(personalized) { DemoPersonalizationSettings.statusText(activity) }

    // testTagsAsResourceId set here covers the whole screen, so every testTag below, such as
    // settings_back, appears as a resource id to UI Automator. The top bar takes only the top and
    // side safe-drawing insets, and contentPadding then carries the bar height and the remaining
    // bottom inset. The column applies that padding and consumes it so inset-aware children do not
    // pad again. Its 16dp padding comes after verticalScroll, so it scrolls with the content.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        topBar = {
            TopAppBar(
                title = SettingsLambdas.title,
                navigationIcon = {
                    IconButton(
                        modifier = Modifier.testTag("settings_back"),
                        onClick = onBack,
                        content = SettingsLambdas.backIcon,
                    )
                },
                actions = { DemoOrientationAction(onClick = onToggleOrientation) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    scrolledContainerColor = MaterialTheme.colorScheme.surface,
                ),
                windowInsets = WindowInsets.safeDrawing
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .consumeWindowInsets(contentPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val sectionModifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 640.dp)
            SettingsSection(title = "媒体", modifier = sectionModifier) {
                // The field shows the LiveData value, so each keystroke goes into the model and
                // comes back through observeAsState before it appears. KeyboardType.Number only
                // asks for a numeric keyboard and filters nothing, and initMedia turns an id that
                // is not a number into 0.
                OutlinedTextField(
                    value = mediaId,
                    onValueChange = { sharedModel.mediaId.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("settings_media_id"),
                    label = SettingsLambdas.mediaIdLabel,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // Name and key are stored exactly as typed; initMedia passes them on, sending a
                // null value as an empty string.
                OutlinedTextField(
                    value = mediaName,
                    onValueChange = { sharedModel.mediaName.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .testTag("settings_media_name"),
                    label = SettingsLambdas.mediaNameLabel,
                    singleLine = true,
                )
                OutlinedTextField(
                    value = mediaKey,
                    onValueChange = { sharedModel.mediaKey.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .testTag("settings_media_key"),
                    label = SettingsLambdas.mediaKeyLabel,
                    singleLine = true,
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            SettingsSection(title = "广告", modifier = sectionModifier) {
                // The preference is written before personalized changes, and that change is the
                // remember key for personalizedStatus, so statusText is read after the write.
                // Turning the switch off, for example, saves false, then recomposes and reads the
                // status for the saved false.
                SwitchRow(
                    title = "个性化广告",
                    detail = personalizedStatus,
                    checked = personalized,
                    onCheckedChange = {
                        DemoPersonalizationSettings.setPersonalizedAdEnabled(activity, it)
                        personalized = it
                    },
                    tag = "settings_personalized_switch",
                    detailTag = "settings_personalized_status",
                )
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = MaterialTheme.colorScheme.outlineVariant,
                )
                // The saved flag is read in PrivacyApplication.initializeAfterConsent, which acts
                // only on its first call in a process, so a change here takes effect in a later
                // process.
                SwitchRow(
                    title = "立即初始化三方 SDK",
                    detail = "同意隐私协议后立即初始化，下次启动应用时生效",
                    checked = forceEager,
                    onCheckedChange = {
                        DemoInitializationSettings.setForceEagerEnabled(activity, it)
                        forceEager = it
                    },
                    tag = "settings_eager_switch",
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            SettingsSection(title = "隐私", modifier = sectionModifier) {
                // Opens PrivacyUi's settings dialog for this activity; the choices saved there are
                // what DemoPrivacy.privacySettings passes to the SDK's init.
                TextButton(
                    onClick = { DemoPrivacy.openSettings(activity) },
                    modifier = Modifier.testTag("settings_privacy"),
                    content = SettingsLambdas.privacySettingsLabel,
                )
                // Hands the agreement URL to whichever activity handles ACTION_VIEW for it.
                TextButton(
                    onClick = { DemoPrivacy.openAgreement(activity) },
                    modifier = Modifier.testTag("settings_agreement"),
                    content = SettingsLambdas.privacyAgreementLink,
                )
            }
        }
    }
}

/**
 * A titled card in the style of DemoDestinationSection.
 */
@Composable
private fun SettingsSection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier sizes the whole section, title included, and the title sits 10dp above
    // the card.
    Column(modifier = modifier) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 10.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            // content runs in this padded Column's scope, so a section's children stack vertically
            // inside the card.
            Column(modifier = Modifier.padding(16.dp), content = content)
        }
    }
}

/**
 * A controlled switch: it shows checked as given and only reports taps, so the switch moves only
 * after the caller updates its state.
 */
@Composable
private fun SwitchRow(
    title: String,
    detail: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    tag: String,
    detailTag: String? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the texts the width the switch leaves, so long detail text wraps and
        // the switch keeps its size at the end.
        Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )
            // then adds a test tag only when detailTag is given: the personalized row's status
            // gets settings_personalized_status, and the eager row's detail gets none.
            Text(
                text = detail,
                modifier = Modifier
                    .padding(top = 3.dp)
                    .then(if (detailTag != null) Modifier.testTag(detailTag) else Modifier),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.testTag(tag),
        )
    }
}
