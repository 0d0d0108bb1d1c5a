// Stand-in for Mojang's Lighting: nothing is lit here, so it only records that 3D item light was asked for.
package com.mojang.blaze3d.platform;

public final class Lighting {
    public static int setups3DItems;

    private Lighting() {
    }

    public static void setupFor3DItems() {
        setups3DItems++;
    }
}
