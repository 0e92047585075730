// Stands in for RenderScript's blur intrinsic (android.renderscript.ScriptIntrinsicBlur), which Robolectric runs as a
// no-op: a separable Gaussian blur in Java from the input Allocation's bitmap into the output's, so that
// BlurActivity.blurBitmap runs unchanged and gives real pixels.
package com.example.photoeditor_backgroundremover.activities;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private float radius = 5;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(output, "mBitmap");
        int w = in.getWidth();
        int h = in.getHeight();
        int[] pixels = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        // The intrinsic's kernel: sigma 0.4 r + 0.6, taps out to ceil(r).
        int r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        double[] kernel = new double[2 * r + 1];
        double sum = 0;
        for (int i = -r; i <= r; i++) {
            sum += kernel[i + r] = Math.exp(-i * i / (2 * sigma * sigma));
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        pixels = pass(pass(pixels, w, h, kernel, 1, w), w, h, kernel, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** One 1D pass along x (step 1, lines of w) or y (step w, lines of 1), clamping at the edges. */
    private static int[] pass(int[] src, int w, int h, double[] kernel, int step, int line) {
        int[] dst = new int[src.length];
        int r = kernel.length / 2;
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                double[] sums = new double[4];
                for (int k = -r; k <= r; k++) {
                    int p = src[l * line + Math.min(length - 1, Math.max(0, i + k)) * step];
                    for (int ch = 0; ch < 4; ch++) {
                        sums[ch] += kernel[k + r] * ((p >>> (ch * 8)) & 0xFF);
                    }
                }
                int v = 0;
                for (int ch = 0; ch < 4; ch++) {
                    v |= (int) Math.round(sums[ch]) << (ch * 8);
                }
                dst[l * line + i * step] = v;
            }
        }
        return dst;
    }
}
