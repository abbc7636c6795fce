package oms.mmc.fortune;

/**
 * Holder for dimension resource ids. No entries are declared here.
 */
public final class R$dimen {
}
