/*
 * Converts an RGB colour to hue, saturation and luminance, with hue in degrees and saturation and
 * luminance capped at 255.
 */
package com.fenlerix.sutudengjv.utils;

public class Converter {


    public static HSL RGB2HSL(RGB rgb) {
        if (rgb == null) {
            return null;
        }

        float minval = Math.min(rgb.red, Math.min(rgb.blue, rgb.green));
        float maxval = Math.max(rgb.red, Math.max(rgb.blue, rgb.green));
        float mdiff = maxval - minval;
        float msum = maxval + minval;

        float luminance = msum / 2;
        float saturation = 255;
        float hue = 0;
        // Equal channels give grey: hue and saturation stay 0 and only luminance carries the
        // value.
        if (mdiff == 0) {
            // r = g = b achromatic
            hue = 0; // Undefined
            saturation = 0; // Achromatic
        } else {
            // chromatic
            float rnorm = 0.0f;
            float gnorm = 0.0f;
            float bnorm = 0.0f;

            if (luminance < 128) {
                saturation = (256 * mdiff) / msum;
            } else {
                saturation = (256 * mdiff) / (512 - maxval - minval);
            }

            // Each norm is 60 times the channel's distance below the maximum over mdiff, plus 180.
            // For pure red (255,0,0), rnorm is 180 and gnorm and bnorm are both 240, so the red
            // branch gives hue 0.
            rnorm = (maxval - rgb.red) * 360 / 6 + 360 * mdiff / 2;
            rnorm /= mdiff;

            gnorm = (maxval - rgb.green) * 360 / 6 + 360 * mdiff / 2;
            gnorm /= mdiff;

            bnorm = (maxval - rgb.blue) * 360 / 6 + 360 * mdiff / 2;
            bnorm /= mdiff;

            if (rgb.red == maxval) {
                hue = bnorm - gnorm;
            } else if (rgb.green == maxval) {
                hue = 120 + rnorm;
                hue -= bnorm;
            } else if (rgb.blue == maxval) {
                hue = 240 + gnorm;
                hue -= rnorm;
            }

            if (hue < 0) {
                hue += 360;
            }

            if (hue >= 360) {
                hue -= 360;
            }
            if (luminance >= 256) {
                luminance = 255;
            }
            // Pure red reaches saturation 256 times 255 over 255, which is 256, and is capped to
            // 255 here.
            if (saturation >= 256) {
                saturation = 255;
            }
        }

        return new HSL(hue, saturation, luminance);

    }


}
