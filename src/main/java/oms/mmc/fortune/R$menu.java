package oms.mmc.fortune;

/**
 * Holder for menu resource ids. No entries are declared here.
 */
public final class R$menu {
}
