/*
 * Draws the shadow of a 40×40 blue square at 30..69 onto a transparent 100×100 bitmap, once from a
 * bitmap icon and once from a path of the same rectangle. It checks that the shadow alpha is
 * present just below the square and absent in a far corner.
 */
package com.android.launcher3.icons

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShadowGeneratorTest {
    private val size = 100

    // The icon covers 30..70; its blurred shadow must show just outside it, and nothing far away.
    private fun assertShadowAround(out: Bitmap) {
        // The last filled row is 69, so row 72 is three pixels below the square, where only the
        // blur can reach.
        assertTrue(Color.alpha(out.getPixel(50, 72)) > 0)
        assertEquals(0, Color.alpha(out.getPixel(2, 2)))
    }

    @Test
    fun drawsShadowOfBitmapAndPath() {
        val icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        Canvas(icon).drawColor(Color.TRANSPARENT)
        for (x in 30 until 70) for (y in 30 until 70) icon.setPixel(x, y, Color.BLUE)
        val fromBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        ShadowGenerator(size).drawShadow(icon, Canvas(fromBitmap))
        assertShadowAround(fromBitmap)

        val path = Path().apply { addRect(30f, 30f, 70f, 70f, Path.Direction.CW) }
        val fromPath = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        ShadowGenerator(size).addPathShadow(path, Canvas(fromPath))
        assertShadowAround(fromPath)
    }
}
