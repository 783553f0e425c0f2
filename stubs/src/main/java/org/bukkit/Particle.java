// Stand-in for the Bukkit API: the particles the plug-in draws.
package org.bukkit;

public enum Particle {
    FLAME, DUST, LAVA, SOUL_FIRE_FLAME, WARPED_SPORE;

    public static class DustOptions {

        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() { return "colour " + color + " size " + size; }
    }
}
