package androidx.slidingpanelayout;

public final class R {
  public static final class attr {
    public static final int isChildClippingToResizeDividerEnabled = 2130969347;

    public static final int isOverlappingEnabled = 2130969354;

    public static final int isUserResizingEnabled = 2130969357;

    public static final int userResizeBehavior = 2130970405;

    public static final int userResizingDividerDrawable = 2130970406;
  }

  public static final class drawable {
    public static final int slidingpanelayout_divider = 2131231270;
  }

  public static final class id {
    public static final int relayoutWhenComplete = 2131362374;

    public static final int relayoutWhenMoved = 2131362375;
  }

  public static final class styleable {
    public static final int[] SlidingPaneLayout = new int[] { 2130969347, 2130969354, 2130969357, 2130970405, 2130970406 };

    public static final int[] SlidingPaneLayout_Layout = new int[] { 16843137 };

    public static final int SlidingPaneLayout_Layout_android_layout_weight = 0;

    public static final int SlidingPaneLayout_isChildClippingToResizeDividerEnabled = 0;

    public static final int SlidingPaneLayout_isOverlappingEnabled = 1;

    public static final int SlidingPaneLayout_isUserResizingEnabled = 2;

    public static final int SlidingPaneLayout_userResizeBehavior = 3;

    public static final int SlidingPaneLayout_userResizingDividerDrawable = 4;
  }

  public static final class style {
    public static final int Widget_SlidingPaneLayout = 2131887988;
  }
}
