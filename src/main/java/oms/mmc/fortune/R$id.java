package oms.mmc.fortune;

/**
 * View ids used by the update dialog and the download notification layouts. The values must match
 * the packaged resources. Note that they are not in name order.
 */
public final class R$id {
    public static final int umeng_common_app = 2131165318;
    public static final int umeng_common_appIcon = 2131165319;
    public static final int umeng_common_description = 2131165326;
    public static final int umeng_common_notification = 2131165324;
    public static final int umeng_common_notification_controller = 2131165321;
    public static final int umeng_common_progress_bar = 2131165327;
    public static final int umeng_common_progress_text = 2131165320;
    public static final int umeng_common_rich_notification_cancel = 2131165323;
    public static final int umeng_common_rich_notification_continue = 2131165322;
    public static final int umeng_common_title = 2131165325;
    public static final int umeng_update_content = 2131165329;
    public static final int umeng_update_id_cancel = 2131165331;
    public static final int umeng_update_id_ok = 2131165330;
    public static final int umeng_update_wifi_indicator = 2131165328;
}
