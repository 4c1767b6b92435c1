/*
 * Plays a standard race to a crash, continues past GameOver into ChartWindow, and checks the chart
 * while the test fills EntryRegistry itself. Until setLoaded(true) only the login prompt is drawn;
 * after it the rows show ranks, scores, names and avatars read from the registry entries and their
 * files, and a file written later replaces its guest avatar. The test then scrolls the list with
 * drags and flicks and closes the chart. drag feeds raw touch events a frame apart, and names
 * walks the visible node tree for label texts.
 */
package com.peldalor.games.garage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.MotionEvent;

import com.gamepromote.download.DownloadTask;
import com.peldalor.games.GameHost;
import com.peldalor.games.racingengine.render3.Node;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.widget.text.mesh.drawable.LabelDrawable;
import com.peldalor.games.registry.DownloadEntry;
import com.peldalor.games.registry.EntryRegistry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartWindowTest {

	@Test
	public void afterARaceTheChartShowsThePromptThenTheRankedRows() throws Exception {
		// With the tutorial marked done the race is a standard one.
		GameHost.prefs().edit().putBoolean("tutorial", true).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameHost host = new GameHost();
		host.tap("play_a");
		host.frames(30);
		host.tap("b_start_a");
		// A hard tilt steers the bike off the road, which crashes it.
		host.tilt(9);
		host.frames(100);
		// The crash opens GameOver on a 2 s timer.
		for (int i = 0; i < 50 && !GameHost.windows().contains("GameOver"); i++) {
			host.waitMillis(100);
		}
		host.frames(15);
		host.tap("btn_continue_normal");
		host.frames(15);
		assertEquals("[GamePanel, ChartWindow]", GameHost.windows());

		// The chart service fills the registry: nine players, the second one's avatar still downloading.
		File avatar = File.createTempFile("face", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", avatar);
		File late = new File(avatar.getParent(), "late" + avatar.getName());
		for (int i = 1; i <= 9; i++) {
			// The second argument ends up as the shown score: player1 gets 999 and player4 gets
			// 996, which the labels checked below confirm. Player 2's file does not exist yet.
			DownloadTask task = new DownloadTask(i == 2 ? late : avatar, 1000 - i);
			EntryRegistry.getInstance().getEntries().add(new DownloadEntry(i, task, "player" + i));
		}
		host.frames(2);
		// Until the entries are loaded, only the login prompt shows.
		assertTrue(GameHost.textures().containsAll(List.of("promptloginfb", "btn_bigfb_normal")));
		assertFalse(GameHost.textures().contains("bar"));

		EntryRegistry.getInstance().setLoaded(true);
		host.frames(2);
		List<String> shown = GameHost.textures();
		assertFalse(shown.contains("promptloginfb") || shown.contains("btn_bigfb_normal"));
		assertTrue(shown.containsAll(List.of("rank_1", "rank_2", "rank_3")));
		// Only player 2, whose avatar file is still missing, falls back to the guest picture.
		assertEquals(1, Collections.frequency(shown, "avator_guest"));
		String face = avatar.getName().replace(".png", "");
		String screen = host.describe();
		// The first three rows use the rank_1 to rank_3 textures; from the fourth on the rank is a
		// text label, as "4" here.
		assertTrue(screen, screen.contains("label \"4\" ") && screen.contains("label \"999\" ")
				&& screen.contains("label \"996\" "));
		assertTrue(names(GameHost.topWindow(), new ArrayList<>()).containsAll(List.of("player1", "player2", "player4")));
		// The late avatar takes the guest's place once its download is done.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", late);
		host.frames(2);
		assertFalse(GameHost.textures().contains("avator_guest"));
		// The texture takes its name from the file name without the .png ending.
		assertTrue(GameHost.textures().contains("late" + face));

		// The last row is below the list; dragging up scrolls it in and the first out.
		assertFalse(screen, screen.contains("label \"9\" "));
		// Moving the finger from 500 up to 200 drags the list up by 300.
		drag(host, 500, 200);
		host.frames(30);
		screen = host.describe();
		assertTrue(screen, screen.contains("label \"9\" "));
		assertFalse(GameHost.textures().contains("rank_1"));
		// A touch, then right after it a short drag down that flicks the first rows back in: the
		// flick takes its speed from this drag alone, not from the touch before.
		drag(host, 500, 510);
		// The first move, 300 to 380, follows a fresh press, so the flick's speed is measured from
		// these two moves only.
		drag(host, 300, 380, 450);
		host.frames(30);
		assertTrue(GameHost.textures().contains("rank_1"));

		host.tap("btn_close_normal");
		host.frames(15);
		// Closing the chart goes back to the garage scene.
		assertEquals("SelectMotoScene", GameHost.sceneName());
	}

	/** Presses at the first height, moves through the others a frame apart and lifts at the last. */
	private static void drag(GameHost host, float... ys) {
		// The frame before each move gives it its own time, which a flick's speed depends on.
		host.touch(MotionEvent.ACTION_DOWN, 240, ys[0]);
		for (int i = 1; i < ys.length; i++) {
			host.frames(1);
			host.touch(MotionEvent.ACTION_MOVE, 240, ys[i]);
		}
		host.frames(1);
		// The lift is at the last height, so it adds no movement of its own.
		host.touch(MotionEvent.ACTION_UP, 240, ys[ys.length - 1]);
	}

	/** Adds the player names shown by the visible rows under node. */
	private static List<String> names(Node node, List<String> names) throws Exception {
		if (node instanceof LabelDrawable) {
			// The label's text is a private field, read by reflection.
			Field text = LabelDrawable.class.getDeclaredField("text");
			text.setAccessible(true);
			names.add((String) text.get(node));
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			// Children that are not SceneNodes are always walked; a hidden SceneNode is skipped
			// with everything under it, so names of rows scrolled out of view are left out.
			if (!(node.getChild(i) instanceof SceneNode) || ((SceneNode) node.getChild(i)).isVisible()) {
				names(node.getChild(i), names);
			}
		}
		return names;
	}
}
