// Stands in for Minecraft's Mth: math helpers.
package net.minecraft.util;

import java.util.Random;

public class Mth {
    public static int m_144928_(Random random, int min, int max) {
        return min >= max ? min : min + random.nextInt(max - min + 1);
    }
}
