package util

import android.graphics.Bitmap

// The bitmap scaled to width x height pixels (at least 1 x 1).
fun bmpD(bitmap: Bitmap, width: Float, height: Float): Bitmap =
    Bitmap.createScaledBitmap(bitmap, width.toInt().coerceAtLeast(1), height.toInt().coerceAtLeast(1), true)
