// Stand-in for GPUVideo (not served here), a renderer stand-in: the filter draws nothing.
package com.daasuu.gpuv.egl.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter {

    public enum Position {
        LEFT_TOP
    }

    public GlWatermarkFilter(Bitmap bitmap, Position position) {
    }
}
