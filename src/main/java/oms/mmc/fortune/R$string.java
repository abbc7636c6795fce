package oms.mmc.fortune;

/**
 * String ids for update prompts and download notification text. Both naming styles share one id
 * range, and each value must match the packaged resources.
 */
public final class R$string {
    public static final int UMAppUpdate = 2131361870;
    public static final int UMBreak_Network = 2131361862;
    public static final int UMDialog_InstallAPK = 2131361873;
    public static final int UMGprsCondition = 2131361868;
    public static final int UMNewVersion = 2131361864;
    public static final int UMNotNow = 2131361871;
    public static final int UMTargetSize = 2131361867;
    public static final int UMToast_IsUpdating = 2131361872;
    public static final int UMUpdateContent = 2131361865;
    public static final int UMUpdateNow = 2131361869;
    public static final int UMUpdateSize = 2131361866;
    public static final int UMUpdateTitle = 2131361863;
    public static final int umeng_common_action_cancel = 2131361858;
    public static final int umeng_common_action_continue = 2131361857;
    public static final int umeng_common_action_info_exist = 2131361854;
    public static final int umeng_common_action_pause = 2131361856;
    public static final int umeng_common_download_failed = 2131361861;
    public static final int umeng_common_download_notification_prefix = 2131361859;
    public static final int umeng_common_info_interrupt = 2131361855;
    public static final int umeng_common_network_break_alert = 2131361860;
}
