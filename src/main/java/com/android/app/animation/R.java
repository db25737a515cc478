package com.android.app.animation;

public final class R {
    public static final class id {
        public static final int ongoing_animation = 2131362312;

    }

    public static final class interpolator {

        public static final int emphasized_accelerate_interpolator = 2131492870;

        public static final int emphasized_decelerate_interpolator = 2131492871;

        public static final int emphasized_interpolator = 2131492872;

        public static final int standard_accelerate_interpolator = 2131492891;

        public static final int standard_decelerate_interpolator = 2131492893;

        public static final int standard_interpolator = 2131492894;
    }
}
