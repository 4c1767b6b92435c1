/*
 * Compresses a bitmap into a new or overwritten file.
 */
package com.peldalor.games.screenshot;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file in the given format.
 */
final class BitmapSaver {

    static void saveBitmap(Bitmap bmp, Bitmap.CompressFormat format, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is the highest; the finally block closes the stream even if compress
            // throws.
            bmp.compress(format, 100, out);
        } finally {
            out.close();
        }
    }
}
