package com.android.settingslib.collapsingtoolbar;

public final class R {
  public static final class attr {
    public static final int collapsing_toolbar_title=0x7f04011a;
    public static final int content_frame_height_match_parent=0x7f040186;
  }
  public static final class dimen {
    public static final int expanded_title_margin_bottom=0x7f0700ce;
    public static final int expanded_title_margin_end=0x7f0700cf;
    public static final int expanded_title_margin_start=0x7f0700d0;
    public static final int settingslib_scrim_visible_height_trigger=0x7f0704a1;
    public static final int settingslib_toolbar_layout_height=0x7f0704ac;
  }
  public static final class drawable {
    public static final int settingslib_expressive_floating_toolbar_item_background=0x7f0801ea;
    public static final int settingslib_expressive_icon_back=0x7f0801ec;
  }
  public static final class id {
    public static final int action_bar=0x7f0a0039;
    public static final int action_button=0x7f0a0040;
    public static final int action_icon_only_button=0x7f0a0044;
    public static final int app_bar=0x7f0a0065;
    public static final int collapsing_toolbar=0x7f0a00d9;
    public static final int content_frame=0x7f0a00e3;
    public static final int content_parent=0x7f0a00e4;
    public static final int floating_toolbar=0x7f0a014c;
    public static final int floating_toolbar_items=0x7f0a014d;
    public static final int item_icon_frame=0x7f0a018c;
    public static final int primary_button=0x7f0a0237;
    public static final int secondary_button=0x7f0a026b;
    public static final int support_action_bar=0x7f0a0313;
    public static final int toolbar_buttons_container=0x7f0a0352;
    public static final int toolbar_item_container=0x7f0a0353;
  }
  public static final class layout {
    public static final int collapsing_toolbar_base_layout=0x7f0d0023;
    public static final int collapsing_toolbar_content_layout=0x7f0d0024;
    public static final int non_collapsing_toolbar_base_layout=0x7f0d007d;
    public static final int non_collapsing_toolbar_content_layout=0x7f0d007e;
    public static final int settingslib_expressive_collapsing_toolbar_appcompat_layout=0x7f0d00cc;
    public static final int settingslib_expressive_collapsing_toolbar_base_layout=0x7f0d00cd;
    public static final int settingslib_expressive_collapsing_toolbar_content_layout=0x7f0d00ce;
    public static final int settingslib_expressive_floating_toolbar_item=0x7f0d00cf;
    public static final int settingslib_expressive_floating_toolbar_layout=0x7f0d00d0;
    public static final int settingslib_expressive_support_toolbar=0x7f0d00e6;
    public static final int settingslib_expressive_support_toolbar_layout=0x7f0d00e7;
    public static final int settingslib_expressive_toolbar_buttons=0x7f0d00e8;
    public static final int support_toolbar=0x7f0d019d;
  }
  public static final class style {
    public static final int Base_CollapsingToolbarLayoutStyle_SettingsLib=0x7f12002e;
    public static final int CollapsingToolbarLayoutStyle_SettingsLib=0x7f120152;
    public static final int CollapsingToolbarTitle_Collapsed=0x7f120153;
    public static final int CollapsingToolbarTitle_Expanded=0x7f120154;
    public static final int SettingsLibCollapsingToolbarLayoutStyle=0x7f12020d;
    public static final int SettingsLibCollapsingToolbarLayoutStyle_Expressive=0x7f12020e;
    public static final int SettingsLibCollapsingToolbarTitle_Collapsed=0x7f12020f;
    public static final int SettingsLibCollapsingToolbarTitle_Expanded=0x7f120210;
    public static final int SettingsLibTheme_CollapsingToolbar_Expressive=0x7f120232;
    public static final int ThemeOverlay_MaterialComponents_PlatformBridge_CollapsingToolbar=0x7f120589;
    public static final int Theme_CollapsingToolbar_Settings=0x7f120486;
    public static final int Widget_SettingsLib_Material3Expressive_FloatingToolbar=0x7f120773;
  }
  public static final class styleable {
    public static final int[] CollapsingCoordinatorLayout={ R.attr.collapsing_toolbar_title, R.attr.content_frame_height_match_parent };
    public static final int CollapsingCoordinatorLayout_collapsing_toolbar_title=0;
    public static final int CollapsingCoordinatorLayout_content_frame_height_match_parent=1;
  }
}
