/*
 * Captures the current GL frame and saves it as a timestamped PNG on external storage.
 * takeScreenshot reads pixels through EngineContext.gl, so it has to run on the thread that holds
 * the GL context. It hands the buffer and path to ScreenSaveThread through static fields.
 */
package com.peldalor.games.screenshot;

import android.os.Environment;

import com.peldalor.games.racingengine.EngineContext;

import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

public final class ScreenShot {
    
    static String screenshotPath;
    static PixelBuffer pendingBuffer;

    public static String getScreenshotPath() {
        return screenshotPath;
    }
    
    public static void takeScreenshot() {
        int width = EngineContext.renderer.getWidth();
        int height = EngineContext.renderer.getHeight();
        
        PixelBuffer buffer = new PixelBuffer(width, height);
        EngineContext.gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(buffer.pixels));
        
        StringBuilder pathBuilder = new StringBuilder();
        // hh is a 12-hour field with no AM/PM marker, so captures exactly 12 hours apart get the
        // same file name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
        
        pathBuilder.append(Environment.getExternalStorageDirectory()).append("/screen_shootspeed_racing_").append(formatter.format(new Date())).append(".PNG");
      
        String path = pathBuilder.toString();
        // Both fields are set before start(), which makes them visible to the new thread; a
        // capture made before a save finishes overwrites them.
        pendingBuffer = buffer;
        screenshotPath = path;
        
        ScreenSaveThread saveThread = new ScreenSaveThread();
        saveThread.start();
    }
    
}
