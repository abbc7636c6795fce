package oms.mmc.fortune;

/**
 * Layout ids for the download notification and the update dialog.
 */
public final class R$layout {
    public static final int umeng_common_download_notification = 2130903080;
    public static final int umeng_update_dialog = 2130903081;
}
