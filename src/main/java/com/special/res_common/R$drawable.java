/*
 * Integer resource ids for drawables of the common resource module, kept as public static final
 * constants so code can refer to each drawable by name instead of by its fixed numeric value.
 */
package com.special.res_common;

public final class R$drawable {
  public static final int cm_skin_new_main_header_broom_normal = 0x7f0801c5;
  public static final int cm_skin_new_main_header_broom_warn = 0x7f0801c6;
  public static final int cm_splashpage_logo_cn = 0x7f0801c7;
  public static final int header_snow = 0x7f0802b3;
  public static final int main_icon = 0x7f0803a2;
  public static final int main_icon_36 = 0x7f0803a3;
  public static final int main_icon_36_white = 0x7f0803a4;
  public static final int main_icon_48_danger = 0x7f0803a5;
  public static final int privacy_logo = 0x7f080415;
  public static final int splash_act_bg = 0x7f08045b;
  public static final int splash_ad_banner = 0x7f08045c;
}
