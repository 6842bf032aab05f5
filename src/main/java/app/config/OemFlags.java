/*
 * Named boolean views of four bit positions, 0 to 3, of the OEM distribution flag; a bit reads as
 * on whenever ConfigFlags returns nonzero for it.
 */
package app.config;

/**
 * The OEM distribution bits of the assets config's flag_oem_distribute_control.
 */
public final class OemFlags {
    private OemFlags() {
    }

    public static boolean isGameBaoquFlagOn() {
        return ConfigFlags.getOemBit(0) != 0;
    }

    public static boolean isNewsAdFlagOn() {
        return ConfigFlags.getOemBit(1) != 0;
    }

    public static boolean isAdFlagOn() {
        return ConfigFlags.getOemBit(2) != 0;
    }

    public static boolean isScreensaverFlagOn() {
        return ConfigFlags.getOemBit(3) != 0;
    }
}
