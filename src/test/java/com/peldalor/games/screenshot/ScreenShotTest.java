/*
 * Starts a race, opens the chart window over it and taps its share button. It then waits for the
 * share intent that the saving thread starts and checks the PNG saved in external storage against
 * the screen size. Last, a tap on the retry spot must bring up the garage scene.
 */
package com.peldalor.games.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.peldalor.games.GameHost;
import com.peldalor.games.racingengine.EngineContext;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {

	@Test
	public void chartShareSavesTheFrameAndSendsIt() throws Exception {
		GameHost host = new GameHost();
		host.tap("play_a");
		host.frames(30);
		host.tap("b_start_a");
		// The race runs for 30 frames before the chart is pushed over it.
		host.frames(30);
		// The chart over the race, as GameOver's continue button opens it.
		EngineContext.sceneSwitcher.getActiveScene().getRootNode().pushWindow("ChartWindow");
		host.frames(15);
		host.tap("btnblue_normal");

		// The frame is saved by a thread of its own, which then asks the race to share it.
		Intent intent = null;
		// Polls up to 100 times, 100 ms apart, about 10 s in all, because the saving thread starts
		// the activity at no fixed time; getNextStartedActivity gives null until it does.
		for (int i = 0; i < 100 && intent == null; i++) {
			host.waitMillis(100);
			intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(intent);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/png", intent.getType());
		File file = new File(ScreenShot.getScreenshotPath());
		assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
		// The stream extra must be the file URI of the saved path.
		assertEquals(Uri.parse("file://" + file), intent.getParcelableExtra(Intent.EXTRA_STREAM));
		BufferedImage image = ImageIO.read(file);
		// The image is exactly as large as the screen, so the whole frame was saved.
		assertEquals(GameHost.WIDTH, image.getWidth());
		assertEquals(GameHost.HEIGHT, image.getHeight());

		// Retry leaves the chart for the garage.
		host.tap(340, 642);
		host.frames(15);
		assertEquals("SelectMotoScene", GameHost.sceneName());
	}
}
