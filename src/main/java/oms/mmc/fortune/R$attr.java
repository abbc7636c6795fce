package oms.mmc.fortune;

/**
 * Holder for attribute resource ids. No entries are declared here.
 */
public final class R$attr {
}
