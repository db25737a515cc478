/*
 * Animates the given pager to page index 1, suspending until done.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPageOneAlt(pagerState: PagerState) {
    pagerState.animateScrollToPage(1)
}
