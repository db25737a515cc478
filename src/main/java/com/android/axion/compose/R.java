package com.android.axion.compose;

public final class R {
    public static final class string {
        public static final int long_press_to_reset = 2131821095;
    }
}
