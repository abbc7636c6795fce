package oms.mmc.fortune;

/**
 * Holder for animation resource ids. No entries are declared here.
 */
public final class R$anim {
}
