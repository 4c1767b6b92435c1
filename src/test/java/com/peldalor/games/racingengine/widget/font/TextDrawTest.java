/*
 * Builds labels by both text paths: a bitmap font TextSprite and a LabelDrawable from the text
 * engine. It checks each renderer's vertex count and that each draw makes exactly one draw call on
 * the host's GL, which counts them.
 */
package com.peldalor.games.racingengine.widget.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.GameHost;
import com.peldalor.games.racingengine.render.mesh.TextStyle;
import com.peldalor.games.racingengine.widget.text.mesh.drawable.LabelDrawable;
import com.peldalor.games.racingengine.widget2.TextSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDrawTest {

	@Test
	public void bitmapFontAndTextEngineLabelsBuildTheirQuadsAndDraw() {
		GameHost host = new GameHost();

		// A BMFont label: one quad (6 vertices) per character, as wide as the advances.
		TextSprite label = new TextSprite(FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt"));
		label.setText("Rate it");
		// "Rate it" has 7 characters, the space included, so 7 * 6 = 42 vertices.
		assertEquals(7 * 6, label.getRenderer().getCount());
		assertTrue(label.getWidth() > 0 && label.getHeight() > 0);
		int before = host.gl.drawCalls;
		label.draw(host.gl);
		assertEquals(before + 1, host.gl.drawCalls);

		// A text engine label (the chart's name labels): its first draw renders each line into the
		// shared text texture and uploads one quad per line.
		LabelDrawable name = FontRegistry.getInstance().getText().createBatch(new TextStyle("arial_0", (byte) 0),
				"Rider\nNo. 2");
		before = host.gl.drawCalls;
		name.draw(host.gl);
		// The newline splits the text into two lines, which gives 2 quads and 12 vertices, still
		// drawn in one call; the count is read after the draw, since the first draw builds the
		// quads.
		assertEquals(2 * 6, name.getRenderer().getCount());
		assertEquals(before + 1, host.gl.drawCalls);

		// A text with more than 128 spaces lays out all its words on one line.
		String words = "go ".repeat(150);
		LabelDrawable longText = FontRegistry.getInstance().getText().createBatch(new TextStyle("arial_0", (byte) 0), words);
		longText.draw(host.gl);
		assertEquals(6, longText.getRenderer().getCount());
	}
}
