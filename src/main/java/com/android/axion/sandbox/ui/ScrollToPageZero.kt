/*
 * Animates the given pager to the first page, index 0, suspending until done.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPageZero(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}
