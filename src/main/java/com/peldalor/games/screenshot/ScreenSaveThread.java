/*
 * A background thread writes ScreenShot's pending buffer as a PNG to the recorded path, then posts
 * event 16. An IOException is only printed, and then no event is posted.
 */
package com.peldalor.games.screenshot;

import android.graphics.Bitmap;

import com.peldalor.games.racingengine.event.EventManager;

import java.io.File;
import java.io.IOException;

final class ScreenSaveThread extends Thread {
    @Override
    public final void run() {
        try {
            File path = new File(ScreenShot.screenshotPath);
            Bitmap bmp = ScreenShot.pendingBuffer.toBitmap();
            BitmapSaver.saveBitmap(bmp, Bitmap.CompressFormat.PNG, path);
            EventManager.getInstance().postEvent(16);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
