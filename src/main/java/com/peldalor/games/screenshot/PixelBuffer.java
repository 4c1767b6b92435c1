/*
 * Holds one frame read from GL and turns it into an Android Bitmap. toBitmap changes pixels in
 * place, so a second call would flip and swap the data back.
 */
package com.peldalor.games.screenshot;

import android.graphics.Bitmap;

public final class PixelBuffer {
	public int height;
	public int width;
	public int[] pixels;

	public PixelBuffer(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	// Flips the rows vertically and swaps the red and blue channels (GL RGBA to Android ARGB)
	public final Bitmap toBitmap() {
		// i starts at the last row and j at the first. Each pass swaps one row pair, then i steps
		// back to the row above. For height 3, the pointers meet at the middle row, which only
		// gets its channels swapped.
		int i = this.pixels.length - this.width;
		int j = 0;
		while (j < i) {
			for (int k = 0; k < this.width; k++) {
				int m = this.pixels[j];
				int n = this.pixels[i];
				this.pixels[j] = ((n & ~0xFF00FF) | ((n & 0xFF) << 16) | ((0xFF0000 & n) >> 16));
				this.pixels[i] = ((m & ~0xFF00FF) | ((m & 0xFF) << 16) | ((0xFF0000 & m) >> 16));
				j++;
				i++;
			}
			i -= 2 * this.width;
		}
		if (j == i)
			for (int k = 0; k < this.width; k++) {
				int m = this.pixels[j];
				this.pixels[j] = ((m & ~0xFF00FF) | ((m & 0xFF) << 16) | ((0xFF0000 & m) >> 16));
				j++;
			}
		return Bitmap.createBitmap(this.pixels, this.width, this.height, Bitmap.Config.ARGB_8888);
	}
}
