/* Stand-in for the TextDrawable library's ColorGenerator (not served here): picks one of a few dark colours, so the white letter stays readable. */
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public class ColorGenerator {
    /**
     * Draws from five fixed colours, not the library's Material palette.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator();

    // The project's own darker fills (colors.xml and the placeholder drawables).
    private static final int[] COLORS = {0xff1565c0, 0xff2e7d32, 0xffef6c00, 0xff6a1b9a, 0xffc62828};

    private final Random random = new Random();

    public int getRandomColor() {
        return COLORS[random.nextInt(COLORS.length)];
    }
}
