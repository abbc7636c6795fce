package oms.mmc.fortune;

/**
 * Holder for XML resource ids. No entries are declared here.
 */
public final class R$xml {
}
