/*
 * Checks under Robolectric that each texture list declared as a public field of TextureFiles loads
 * into its own TextureGroup with a region per file, that pending uploads bind a GL texture, and
 * that the bitmap and number fonts register with usable glyphs.
 */
package com.peldalor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.racingengine.texture.TextureGroup;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.font.text.Glyph;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetLoadTest {

	@Test
	public void everyTextureListAndFontLoads() throws Exception {
		// Constructed only, not kept; the test then reads the TextureManager and FontRegistry
		// singletons.
		new GameHost();
		TextureManager textures = TextureManager.getInstance();
		for (Field list : TextureFiles.class.getFields()) {
			TextureGroup group = new TextureGroup(list.getName());
			textures.loadTextures((String[]) list.get(null), group);
			for (String path : (String[]) list.get(null)) {
				// The region key is the file name without its folder or extension, so a path such
				// as ui/cover_bg.png gives cover_bg.
				String key = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
				TextureRegion region = textures.findRegion(key);
				assertNotNull(path, region);
				assertTrue(path, region.originalWidth > 0 && region.originalHeight > 0);
			}
			group.bind();
		}
		textures.processPending();
		// The GL bind id is checked only after processPending has run.
		assertTrue(textures.findRegion("girl_suit").getTextureFile().getGlBindId() > 0);

		FontRegistry fonts = FontRegistry.getInstance();
		for (String name : new String[] { "enter_sansman", "car_name", "store_coin", "store_price", "Arial_Italic",
				"Arial_Regular" }) {
			FontData font = fonts.findByName("Fonts/" + name + ".fnt");
			assertNotNull(name, font);
			assertNotNull(name, font.texture);
			assertTrue(name, font.size > 0);
			assertTrue(name, ((Glyph) font.glyphs.get('A')).width > 0);
		}
		for (String name : new String[] { "shuzi_03", "shuzi_01", "score_num", "boost_num", "chart_rank_num",
				"chart_score_num" }) {
			FontData font = fonts.findByName("Fonts/number/" + name);
			assertNotNull(name, font);
			Glyph nine = (Glyph) font.glyphs.get('9');
			// Each number font's texture is split into equal cells, ten, or eleven for boost_num,
			// so the width of the '9' glyph must be the texture width divided by that count; a
			// 200-pixel texture gives 20.
			assertEquals(name, font.texture.originalWidth / (name.equals("boost_num") ? 11 : 10), (int) nine.width);
			// The small tolerance absorbs float rounding while still keeping the glyph's right
			// edge within the texture's right edge.
			assertTrue(name, nine.u1 <= font.texture.u1 + 1e-4f);
		}
		assertNotNull(fonts.getText());
	}
}
