package oms.mmc.fortune;

/**
 * Holder for array resource ids. No entries are declared here.
 */
public final class R$array {
}
