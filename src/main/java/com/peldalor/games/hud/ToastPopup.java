/*
 * Draws a full-screen warning border that flickers and then hides itself. Each time the anchor
 * point is recomputed, it rebuilds a textured mesh of eight triangles that forms a frame of
 * thickness s around the node's edges. show() stamps the time, and update() sets a random opacity
 * on every frame for 300 ms before hiding the node. Content size starts at 480 by 800.
 */
package com.peldalor.games.hud;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.util.BufferFactory;
import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.render.MathUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class ToastPopup extends SceneNode {
	/**
	 * Wall-clock milliseconds written by show(). It is zero until then, so the first update() sees
	 * a difference far above 300 and hides the node at once.
	 */
	protected long showTime;

	public ToastPopup() {

		setContentSize(480, 800);
	}

	@Override
	public final void update(long dt) {
		super.update(dt);

		// Flicker for 300 ms after show(), then hide
		if (System.currentTimeMillis() - showTime > 300) {
			setVisible(false);

		}

		else {

			this.setOpacity(MathUtil.random());
		}

	}

	@Override
	protected final void updateAnchorPointInPixels() {
		super.updateAnchorPointInPixels();

		float w = width;
		float h = height;
		// At the default width of 480 this is 32 * (480 / 480) = 32, so the frame is 32 units
		// thick.
		float s = 32 * (width / 480);

		Mesh g = new Mesh();
		g.setTexture(EngineContext.textureManager.getRegion("warning_64_32"));

		// Border frame of thickness s along the screen edges, 8 triangles
		float vertices[] = new float[] { -w / 2, -h / 2, 0, w / 2, -h / 2, 0,
				-(w / 2 - s), -(h / 2 - s), 0, w / 2, -h / 2, 0, w / 2 - s,
				-(h / 2 - s), 0, -(w / 2 - s), -(h / 2 - s), 0, -w / 2, h / 2,
				0, -(w / 2 - s), h / 2 - s, 0, w / 2 - s, h / 2 - s, 0,
				w / 2 - s, h / 2 - s, 0, w / 2, h / 2, 0, -w / 2, h / 2, 0,
				w / 2 - s, -(h / 2 - s), 0, w / 2, -h / 2, 0, w / 2 - s,
				h / 2 - s, 0, w / 2, -h / 2, 0, w / 2, h / 2, 0, w / 2 - s,

				h / 2 - s, 0, -w / 2, -h / 2, 0, -(w / 2 - s), -(h / 2 - s), 0,
				-w / 2, h / 2, 0, -(w / 2 - s), -(h / 2 - s), 0, -(w / 2 - s),
				h / 2 - s, 0, -w / 2, h / 2, 0 };

		// Holds two texture coordinates per vertex, in the same order as the 72 floats above (24
		// vertices of three floats each, making 48 floats here).
		float texturevs[] = new float[] { 0, 0, 7.5f, 0, 0.5f, 1, 7.5f, 0,
				7, 1, 0.5f, 1, 0, 0, 0.5f, 1, 7, 1, 7, 1, 7.5f, 0, 0, 0,

				0.5f, 1, 1, 0, -11, 1, 1, 0, -11.5f, 0, -11, 1, 0.5f, 0, 1, 1,
				-11, 0, 1, 1, -11.5f, 1, -11, 0 };

		// Indices 0 to 23 draw the vertices in listed order, three per triangle, so this length
		// has to match the vertex count.
		short indices[] = new short[24];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = (short) i;
		}

		g.setNormals(BufferFactory.toFloatBuffer(texturevs));

		g.setVertices(BufferFactory.toFloatBuffer(vertices));

		// Two bytes per short in a direct native-order buffer. The position is reset to 0 after
		// the put so the mesh reads from the first index.
		final ByteBuffer b = ByteBuffer.allocateDirect(indices.length * 2);
		b.order(ByteOrder.nativeOrder());
		final ShortBuffer buffer = b.asShortBuffer();

		buffer.put(indices);
		((Buffer) buffer).position(0);

		g.setIndices(buffer);

		g.rewindBuffers();

		g.useTriangles();

		setRenderer(g);

		setOffset(width / 2, height / 2);
	}

	/**
	 * Calling this again while the toast is already showing restarts the 300 ms flicker window.
	 */
	public final void show() {

		setVisible(true);

		showTime = System.currentTimeMillis();
	}
}
