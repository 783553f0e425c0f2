// Stand-in for the Bukkit API: an RGB colour.
package org.bukkit;

public final class Color {

    public static final Color GREEN = fromRGB(0, 128, 0);
    public static final Color AQUA = fromRGB(0, 255, 255);

    private final int red, green, blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Unchecked; Bukkit's fromRGB rejects values outside 0 to 255.
     */
    public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }

    @Override
    public String toString() { return "rgb(" + red + "," + green + "," + blue + ")"; }
}
