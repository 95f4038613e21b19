// Stand-in for TextDrawable (com.amulyakhare:com.amulyakhare.textdrawable), the letter/number avatar
// drawable used across the app's lists. The registry does not serve it; this stand-in draws the same
// kind of shape: a filled round or rounded-rectangle shape with centred text and an optional border.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Picks colours from a palette: the same key always gives the same colour. */
public class ColorGenerator {

    /** Material-design palette. */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6, 0xff4fc3f7,
            0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65, 0xffd4e157, 0xffffd54f,
            0xffffb74d, 0xffa1887f, 0xff90a4ae));

    private final List<Integer> colors;
    private final Random random = new Random(System.currentTimeMillis());

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }

    /** Colour for the key, by its hash code; a null key gets the first colour. */
    public int getColor(Object key) {
        return colors.get(key == null ? 0 : Math.abs(key.hashCode() % colors.size()));
    }
}
