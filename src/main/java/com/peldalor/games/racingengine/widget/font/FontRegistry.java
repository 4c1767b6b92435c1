/*
 * Process-wide registry that keeps loaded fonts in a list and holds the most recently created text
 * engine; callers obtain it through getInstance, add fonts with register and look them up by name.
 */
package com.peldalor.games.racingengine.widget.font;

import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.render.mesh.TextEngine;
import com.peldalor.games.racingengine.widget.font.text.FontData;

import java.util.ArrayList;

public class FontRegistry {

	private static FontRegistry instance;
	private ArrayList entries = new ArrayList();
	private TextEngine text;

	private FontRegistry() {
	}

	public static FontRegistry getInstance() {
		if (instance == null) {
			synchronized (FontRegistry.class) {
				if (instance == null) {
					instance = new FontRegistry();
				}
			}
		}

		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public final FontData findByName(String name) {
		// Scans from the end, so a later registration shadows an earlier one with the same name;
		// returns null when none matches.
		for (int i = entries.size() - 1; i >= 0; --i) {
			FontData data = (FontData) entries.get(i);
			if (data.name.equals(name)) {
				return data;
			}
		}
		return null;
	}

	public final TextEngine createText(TextureRegion texRegion) {
		this.text = new TextEngine(texRegion);
		return text;
	}

	public final void register(FontData fontData) {
		entries.add(fontData);
	}
	
	public final TextEngine getText() {
		return text;
	}
}
