package oms.mmc.fortune;

/**
 * Drawable ids for the update dialog and its buttons. Each value must match the packaged
 * resources, so entries must not be renumbered by hand.
 */
public final class R$drawable {
    public static final int umeng_common_gradient_green = 2130837593;
    public static final int umeng_common_gradient_orange = 2130837594;
    public static final int umeng_common_gradient_red = 2130837595;
    public static final int umeng_update_button_cancel_normal = 2130837596;
    public static final int umeng_update_button_cancel_selector = 2130837597;
    public static final int umeng_update_button_cancel_tap = 2130837598;
    public static final int umeng_update_button_ok_normal = 2130837599;
    public static final int umeng_update_button_ok_selector = 2130837600;
    public static final int umeng_update_button_ok_tap = 2130837601;
    public static final int umeng_update_dialog_bg = 2130837602;
    public static final int umeng_update_title_bg = 2130837603;
    public static final int umeng_update_wifi_disable = 2130837604;
}
