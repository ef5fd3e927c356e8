package com.velmerel.uc;

import java.io.Serializable;

/**
 * One entry of assets/themes.json. Colours are hex strings without "#"; leftAligned and bigfont
 * are 0 or 1; font names a .ttf file in assets, without its extension. A theme with a
 * backgroundImageName is a premium one.
 */
public class Theme implements Serializable {

    private String color;
    private String background;
    private String shadowColor;
    private String backgroundImageName;
    private int leftAligned;
    private int bigfont;
    private String font;

    public String getColor() {
        return color;
    }

    public String getBackground() {
        return background;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public String getBackgroundImageName() {
        return backgroundImageName;
    }

    public int getLeftAligned() {
        return leftAligned;
    }

    public int getBigfont() {
        return bigfont;
    }

    public String getFont() {
        return font;
    }
}
