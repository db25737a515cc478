/*
 * Animates the given pager to page index 2, suspending until done.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPageTwo(pagerState: PagerState) {
    pagerState.animateScrollToPage(2)
}
