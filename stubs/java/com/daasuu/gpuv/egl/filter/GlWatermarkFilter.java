// Stand-in for GPUVideo (not served here), a renderer stand-in: the filter only holds its bitmap
// and position.
package com.daasuu.gpuv.egl.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter {

    public enum Position {
        LEFT_TOP
    }

    public final Bitmap bitmap;
    public final Position position;

    public GlWatermarkFilter(Bitmap bitmap, Position position) {
        this.bitmap = bitmap;
        this.position = position;
    }
}
