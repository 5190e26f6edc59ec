package com.fenlerix.sutudengjv.utils;

/**
 * Hue in degrees [0, 360), saturation and luminance on a 0–255 scale, as Converter produces them.
 */
public class HSL {
    public float hue;
    public float saturation;
    public float luminance;

    public HSL(float hue, float saturation, float luminance) {
        this.hue = hue;
        this.saturation = saturation;
        this.luminance = luminance;
    }
}
