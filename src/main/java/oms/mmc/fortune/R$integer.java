package oms.mmc.fortune;

/**
 * Holder for integer resource ids. No entries are declared here.
 */
public final class R$integer {
}
