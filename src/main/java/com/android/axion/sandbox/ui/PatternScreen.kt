/*
 * Draws a 3x3 pattern grid and turns a drag across it into a list of dot indices, used both to
 * unlock and, in setup mode, to create and then confirm a pattern. Drag callbacks hit-test the
 * pointer against dot centers that the Canvas records on each draw, and append each newly touched
 * dot to selectedDots. On release, a list of at least four dots goes to onVerifyPattern, and a
 * true result calls onUnlocked. A false result or a too-short pattern sets isError, which runs a
 * shake animation whose end clears the selection and the message. A non-null currentPattern
 * switches the setup texts and error message from the create step to the confirm step.
 */
package com.android.axion.sandbox.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.R
import com.android.axion.sandbox.security.SandboxSecurityManager
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The mode comes from isSetupMode and currentPattern: unlock when isSetupMode is false, create
 * when it is true with no currentPattern, and confirm when it is true with one. In every mode
 * onVerifyPattern alone decides success. The biometric button and forgot-password link appear only
 * outside setup mode.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun PatternScreen(
    isSetupMode: Boolean = false,
    prompt: String? = null,
    onUnlocked: () -> Unit,
    onVerifyPattern: (List<Int>) -> Boolean,
    currentPattern: List<Int>? = null,
    onCancel: (() -> Unit)? = null,
    biometricType: SandboxSecurityManager.BiometricType = SandboxSecurityManager.BiometricType.NONE,
    onBiometricTap: () -> Unit = {},
    onForgotPassword: (() -> Unit)? = null,
    onPatternSet: ((List<Int>) -> Unit)? = null
) {
    // Indices in the order they were touched; each appears at most once because both drag handlers
    // skip dots already in the list.
    var selectedDots by remember { mutableStateOf(listOf<Int>()) }
    // Null when no drag is active, which hides the trailing line from the last dot.
    var touchPosition by remember { mutableStateOf<Offset?>(null) }
    var isError by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    // Kept as a plain MutableState so the draw block can write it and the gesture lambdas read its
    // latest value; it is empty until the first draw, so an earlier touch selects nothing.
    val dotCenters = remember { mutableStateOf<Map<Int, Offset>>(emptyMap()) }

    val haptic = LocalHapticFeedback.current
    val motionScheme = MaterialTheme.motionScheme
    // stringResource is composable, so the messages are resolved here and captured for the
    // non-composable drag callbacks.
    val strMismatch = stringResource(R.string.pattern_error_mismatch)
    val strIncorrect = stringResource(R.string.pattern_error_incorrect)
    val strTooShort = stringResource(R.string.pattern_error_too_short)

    // A new currentPattern starts the confirm step, so the pattern drawn in the create step and
    // any error are cleared.
    LaunchedEffect(currentPattern) {
        selectedDots = emptyList()
        isError = false
    }

    // When isError turns true the value animates from 0 to 1, and the finished listener then
    // clears the error, the dots and the message. The return to 0 has no visible effect because
    // shakeOffset is zero whenever isError is false.
    val shakeAnim by animateFloatAsState(
        targetValue = if (isError) 1f else 0f,
        animationSpec = motionScheme.fastSpatialSpec(),
        label = "shake",
        finishedListener = {
            if (isError) {
                isError = false
                selectedDots = emptyList()
                errorMessage = ""
            }
        }
    )

    // Two sine cycles of up to 16 pixels each way: at shakeAnim 0.125 the offset is +16, at 0.375
    // it is -16, and at 1 it is back to 0.
    val shakeOffset = if (isError) sin(shakeAnim * 4 * Math.PI.toFloat()) * 16f else 0f

    val density = LocalDensity.current
    // Used as a radius, so an idle dot is 24dp across, while touches match within the larger 40dp
    // radius.
    val nodeSize = with(density) { 12.dp.toPx() }
    val nodeTouchRadius = with(density) { 40.dp.toPx() }

    val colorScheme = MaterialTheme.colorScheme
    val primaryColor = colorScheme.primary
    val outlineVariant = colorScheme.outlineVariant
    val surfaceContainer = colorScheme.surfaceContainer
    val onSurface = colorScheme.onSurface
    val onSurfaceVariant = colorScheme.onSurfaceVariant
    val primaryContainer = colorScheme.primaryContainer
    val errorColor = colorScheme.error

    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .background(surfaceContainer)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = if (isSetupMode) {
                    if(currentPattern == null) stringResource(R.string.pattern_title_create) else stringResource(R.string.pattern_title_confirm)
                } else {
                    stringResource(R.string.pattern_title_enter)
                },
                color = onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMediumEmphasized
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = prompt ?: if (isSetupMode) {
                    if(currentPattern == null) stringResource(R.string.pattern_prompt_create) else stringResource(R.string.pattern_prompt_confirm)
                } else {
                    stringResource(R.string.pattern_prompt_unlock)
                },
                color = onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(16.dp))

            // The fixed height keeps space reserved when the message is empty, so an error does
            // not push the grid down.
            Text(
                text = if (isError) errorMessage else "",
                color = errorColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.height(20.dp)
            )
            Spacer(modifier = Modifier.height(32.dp))

            Box(
                modifier = Modifier
                    .size(280.dp)
                    .graphicsLayer { translationX = shakeOffset }
                    .pointerInput(currentPattern) {
                        // pointerInput is keyed on currentPattern, so the detector restarts when
                        // the confirm step begins and onDragEnd picks the mismatch or incorrect
                        // message from the new value.
                        detectDragGestures(
                            onDragStart = { offset ->
                                isError = false
                                errorMessage = ""
                                selectedDots = emptyList()
                                touchPosition = offset
                                findClosestDot(offset, dotCenters.value, nodeTouchRadius)?.let {
                                    if (!selectedDots.contains(it)) {
                                        // The selection was just cleared, so a drag starting
                                        // within a touch radius begins a new pattern with that dot
                                        // alone.
                                        selectedDots = listOf(it)
                                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                    }
                                }
                            },
                            onDrag = { change, _ ->
                                touchPosition = change.position
                                findClosestDot(change.position, dotCenters.value, nodeTouchRadius)?.let {
                                    if (!selectedDots.contains(it)) {
                                        // Dots are only added, so crossing back over a selected
                                        // dot changes nothing. A path that passes between dots
                                        // without entering a touch radius skips the dot it passes.
                                        selectedDots = selectedDots + it
                                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                    }
                                }
                            },
                            onDragEnd = {
                                touchPosition = null
                                val hasMinDots = selectedDots.size >= 4
                                if (hasMinDots) {
                                    // For example, dragging over 0, 4, 8 and 5 sends [0, 4, 8, 5].
                                    val success = onVerifyPattern(selectedDots)
                                    if (success) {
                                        onUnlocked()
                                    } else {
                                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                        errorMessage = if (isSetupMode && currentPattern != null) {
                                            strMismatch
                                        } else {
                                            strIncorrect
                                        }
                                        isError = true
                                    }
                                } else if (selectedDots.isNotEmpty()) {
                                    // One to three dots give the too-short message, while a drag
                                    // that touched no dot ends with no error and no callback.
                                    errorMessage = strTooShort
                                    isError = true
                                }
                            },
                            onDragCancel = {
                                touchPosition = null
                                selectedDots = emptyList()
                            }
                        )
                    }
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // The Canvas fills the 280dp box, so spacing is about 93.3dp and centers sit
                    // at about 46.7dp, 140dp and 233.3dp along each axis.
                    val spacing = size.width / 3f
                    val offset = spacing / 2f

                    // 3x3 grid, dots indexed row by row
                    val dots = mutableMapOf<Int, Offset>()
                    for (row in 0..2) {
                        for (col in 0..2) {
                            // Row-major numbering, so row 1, column 2 is index 5. The indices 0 to
                            // 8 are what onVerifyPattern receives.
                            val index = row * 3 + col
                            val center = Offset(col * spacing + offset, row * spacing + offset)
                            dots[index] = center
                        }
                    }
                    // Rewritten on every draw so hit-testing follows the real layout size.
                    dotCenters.value = dots

                    // One segment per consecutive pair, so a single dot draws none; the !! holds
                    // because every selected index came from this same 0..8 map.
                    for (i in 0 until selectedDots.size - 1) {
                        val start = dots[selectedDots[i]]!!
                        val end = dots[selectedDots[i + 1]]!!
                        drawLine(
                            color = if (isError) errorColor else primaryColor,
                            start = start,
                            end = end,
                            strokeWidth = 8.dp.toPx(),
                            cap = StrokeCap.Round
                        )
                    }

                    // The half-transparent segment vanishes when the drag ends or is cancelled,
                    // because both handlers set touchPosition to null.
                    if (selectedDots.isNotEmpty() && touchPosition != null) {
                        val lastDot = dots[selectedDots.last()]!!
                        drawLine(
                            color = if (isError) errorColor.copy(alpha = 0.5f) else primaryColor.copy(alpha = 0.5f),
                            start = lastDot,
                            end = touchPosition!!,
                            strokeWidth = 8.dp.toPx(),
                            cap = StrokeCap.Round
                        )
                    }

                    // Dots are drawn after the lines so they cover the line ends, and in the error
                    // state every dot takes the error color.
                    dots.forEach { (index, center) ->
                        val isSelected = selectedDots.contains(index)
                        val dotColor = when {
                            isError -> errorColor
                            isSelected -> primaryColor
                            else -> outlineVariant
                        }

                        // The halo radius is 2.5 times nodeSize, or 30dp, and the solid dot drawn
                        // over it grows to about 15.6dp when selected.
                        drawCircle(
                            color = dotColor.copy(alpha = if (isSelected) 0.3f else 0.2f),
                            radius = nodeSize * 2.5f,
                            center = center
                        )

                        drawCircle(
                            color = dotColor,
                            radius = if (isSelected) nodeSize * 1.3f else nodeSize,
                            center = center
                        )
                    }
                }
            }

            // Any type other than NONE shows the button, with FACE getting the face icon and every
            // other type the fingerprint.
            if (!isSetupMode && biometricType != SandboxSecurityManager.BiometricType.NONE) {
                Spacer(modifier = Modifier.height(24.dp))
                IconButton(
                    onClick = onBiometricTap,
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(primaryContainer)
                ) {
                    Icon(
                        imageVector = if (biometricType == SandboxSecurityManager.BiometricType.FACE)
                            Icons.Filled.Face
                        else
                            Icons.Filled.Fingerprint,
                        contentDescription = stringResource(R.string.action_biometric_unlock),
                        modifier = Modifier.size(28.dp),
                        tint = colorScheme.onPrimaryContainer
                    )
                }
            }

            if (!isSetupMode && onForgotPassword != null) {
                Spacer(modifier = Modifier.height(24.dp))
                TextButton(onClick = onForgotPassword, content = patternForgotPasswordButtonText)
            }
        }
    }
}

/**
 * Returns the first dot within radius, not necessarily the nearest, or null for an empty map. With
 * about 93.3dp between centers and a 40dp radius, the circles never overlap, so at most one dot
 * can match.
 */
private fun findClosestDot(
    point: Offset,
    dotCenters: Map<Int, Offset>,
    radius: Float
): Int? {
    return dotCenters.entries.firstOrNull { (_, center) ->
        val distance = sqrt(
            (point.x - center.x).pow(2) + (point.y - center.y).pow(2)
        )
        distance <= radius
    }?.key
}
