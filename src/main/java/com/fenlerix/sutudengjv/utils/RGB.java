package com.fenlerix.sutudengjv.utils;

/**
 * A colour as red, green and blue channels, each 0–255.
 */
public class RGB {
    public int red;
    public int green;
    public int blue;
}
