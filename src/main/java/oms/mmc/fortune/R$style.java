package oms.mmc.fortune;

/**
 * Holder for style resource ids. No entries are declared here.
 */
public final class R$style {
}
