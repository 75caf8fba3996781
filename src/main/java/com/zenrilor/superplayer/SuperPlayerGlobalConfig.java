/*
 * One shared, mutable set of player settings; SuperPlayerImpl reads enableHWAcceleration and
 * renderMode once, when each player is constructed.
 */
package com.zenrilor.superplayer;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }

    public boolean enableFloatWindow = true;
    /**
     * Starting rectangle of the floating window; the instance is shared, so changing its fields
     * changes it for every reader.
     */
    public TXRect floatViewRect = new TXRect(0, 0, 810, 540);
    public int maxCacheItem = 5;
    public boolean enableHWAcceleration = true;
    public int renderMode = 1;
    public String playShiftDomain = "";

    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;

        public TXRect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
