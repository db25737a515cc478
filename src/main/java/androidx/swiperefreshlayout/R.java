package androidx.swiperefreshlayout;

public final class R {
  public static final class attr {
    public static final int swipeRefreshLayoutProgressSpinnerBackgroundColor = 2130970175;
  }

  public static final class styleable {
    public static final int[] SwipeRefreshLayout = new int[] { 2130970175 };

    public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
  }
}
