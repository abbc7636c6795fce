package oms.mmc.fortune;

/**
 * Holder for color resource ids. No entries are declared here.
 */
public final class R$color {
}
