/*
 * Runs a RoadGenerator through six levels while moving GameGlobals.playerY by hand. After each
 * update it records the stage named by the first child of the newest segment's node, so the
 * recorded string shows the order of stages and tunnels.
 */
package com.peldalor.games.roadscene;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.config.GameGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoadGeneratorTest {

	@Test
	public void eachLevelLeadsThroughATunnelToTheNextStage() {
		GameHost host = new GameHost();
		// A race loads the scenery's models and materials; paused, it leaves the distance to this road.
		host.tap("play_a");
		host.frames(30);
		host.tap("b_start_a");
		host.key(KeyEvent.KEYCODE_BACK);
		RoadGenerator road = new RoadGenerator();
		road.loadScene();
		road.reset();
		GameGlobals.playerY = 0;

		// Six levels of 555.6 m, that is 28 pieces of 19.68 m each; the stages met are listed once per stretch.
		StringBuilder stages = new StringBuilder();
		for (int level = 0; level < 6; level++) {
			if (level > 0) {
				// Every level after the first starts with advanceCycle, before its pieces are
				// ridden.
				road.advanceCycle();
			}
			for (int i = 0; i < 28; i++) {
				// 1968 units make one 19.68 m piece, so playerY counts centimetres here.
				GameGlobals.playerY += 1968;
				road.update();
				RoadSegment newest = (RoadSegment) road.segmentQueue.get(road.segmentQueue.size() - 1);
				String stage = newest.getNode().getChild(0).name + " ";
				// A stage is added only when it differs from the last one added, so a run of
				// pieces from one stage appears once.
				if (!stages.toString().endsWith(stage)) {
					stages.append(stage);
				}
			}
		}
		// Town, forest, bridge (a pier at each end), town, snow, town; a tunnel between each two.
		assertEquals("xiaozhen suidao senlin suidao qiaodun daqiao qiaodun suidao xiaozhen suidao xuedi suidao xiaozhen ",
				stages.toString());
	}
}
