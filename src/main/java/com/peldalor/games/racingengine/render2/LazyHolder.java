/*
 * Creates a single TextureMatrixState bound to the shared GlStateCache on the first getFirst call,
 * then returns that same instance on every later call.
 */
package com.peldalor.games.racingengine.render2;

public final class LazyHolder {
	final GlStateCache cache;
	private TextureMatrixState[] items;
	private int count;

	
	public LazyHolder(GlStateCache glStateCache) {
		cache = glStateCache;
		items = new TextureMatrixState[0];
		count = 0;
	}
	
	public final TextureMatrixState getFirst() {
		// count is 0 only before the first call; the branch sets it to 1, so it runs once.
		if (count <= 0) {
			TextureMatrixState[] temp = new TextureMatrixState[1];
			System.arraycopy (temp, 0, items, 0, count);

			for (int i = count; i <= 0; i++) {
				temp[i] = new TextureMatrixState (cache);
			}

			items = temp;
			count = 1;
		}
		
		return items[0];
	}
}
