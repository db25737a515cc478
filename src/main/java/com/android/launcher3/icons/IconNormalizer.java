package com.android.launcher3.icons;

/**
 * ICON_VISIBLE_AREA_FACTOR evaluates to 0.92, the smaller of its two operands.
 */
public class IconNormalizer {

    // The ratio of the diameter of an normalized circular icon to the actual icon size.
    public static final float ICON_VISIBLE_AREA_FACTOR = Math.min(.92f, .93f);
}
