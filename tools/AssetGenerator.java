/*
 * AssetGenerator: writes the game's placeholder assets, the plainest forms its loaders accept.
 *
 * Run from the project root with a JDK 17 (no build, no libraries):
 *
 *     java tools/AssetGenerator.java
 *
 * It needs DejaVu Sans at FONT (Debian package fonts-dejavu-core) and writes:
 *  - src/main/assets: the images of the 13 texture lists in com.peldalor.games.TextureFiles (plain
 *    PNGs, region key = base name), the BMFont XML fonts Fonts/*.fnt, the .material scripts and
 *    the binary .data models, each stored DES/ECB/PKCS5-encrypted with the key bytes of "CHANGEME"
 *    as GameActivity.openEncryptedAsset reads it; Fonts/arial_0.ttf, a plain copy of FONT;
 *  - src/main/res/raw: the 8 sounds, short quiet 8 kHz WAV clips (plain).
 * Images here and the lists in TextureFiles must stay in step. The output is the same on each run.
 */

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Turns compact text tables into asset files: main walks IMAGES, CARS, FONTS, STRIPS and SOUNDS,
 * draws each entry with Java2D into an ARGB image or builds its bytes, and passes the result to
 * put, which encrypts it under the assets folder, or to write, which stores it as is. All text
 * drawing derives its font from the shared static base, so main must load that before anything is
 * drawn. Models are trees of N records built by g and m and serialised depth-first by data and
 * node through the little-endian Out stream. materials writes text scripts whose material names
 * match the texture keys those models carry.
 */
public class AssetGenerator {
	/**
	 * Read twice by main: once parsed as an AWT font for drawing, once copied byte for byte as the
	 * shipped TrueType file.
	 */
	static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
	/**
	 * Both paths are relative, so they resolve against the directory the tool is started from.
	 */
	static final Path ASSETS = Path.of("src/main/assets"), RAW = Path.of("src/main/res/raw");
	/**
	 * Null until main sets it; image, strip and font all call deriveFont on it, so none of them
	 * can run before main's first step.
	 */
	static Font base;

	/*
	 * Images: folder, then ", "-separated "key width height shape colour [word]"; colour is RGB or
	 * ARGB hex; in the word "_" is a space and a leading ">" puts it at the right end. Shapes: R
	 * rectangle, O rounded rectangle, C circle, T word only, S warning stripes. Buttons: normal
	 * bright, pressed darker, disabled grey; on green, off grey.
	 */
	static final String[][] IMAGES = {
		{"UI/Menu", "cover_bg 480 800 R 1b2a49 Moto_Racing, play_a 200 80 O 27ae60 Play, "
			+ "play_b 200 80 O 1e7e46 Play, share 64 64 C 2f80ed Share, share_press 64 64 C 1b4f9c Share, "
			+ "rate 64 64 C f2c94c Rate, rate_press 64 64 C c9a227 Rate, music_01 64 64 C 27ae60 On, "
			+ "music_02 64 64 C 8a8f98 Off, black 16 16 R 000000, loading_bg 480 800 R 14213d, "
			+ "loading 200 40 T ffffff Loading..., rotate 48 48 C f2994a \u21bb, Bombboxbg 407 277 O 34495e, "
			+ "btnblue_normal 160 60 O 2f80ed, btnblue_press 160 60 O 1b4f9c, btn_yes 120 40 T ffffff Yes, "
			+ "btn_no 120 40 T ffffff No, btn_rate 120 40 T ffffff Rate, btn_later 120 40 T ffffff Later"},
		{"UI/SelectMoto", "back_a 100 56 O 2f80ed Back, back_b 100 56 O 1b4f9c Back, b_start_a 200 70 O 27ae60 Start, "
			+ "b_start_b 200 70 O 1e7e46 Start, b_start_hui 200 70 O 8a8f98 Start, "
			+ "btn_unlock 200 70 O f2994a Unlock, b_zuo 60 60 C 2f80ed <, b_you 60 60 C 2f80ed >, "
			+ "select 200 56 O 9b51e0 Select, bottom_blackbg 480 130 R b4000000, icon_coin 32 32 C f2c94c $, "
			+ "icon_crystal 32 32 C 56ccf2 *, 3information_line 428 4 R bdbdbd, value_bg 60 26 O 333333, "
			+ "btn_recharge_normal 26 26 C 27ae60 +, btn_recharge_press 26 26 C 1e7e46 +"},
		{"UI/Panel", "boost_bg 140 70 O 80000000, L2 140 70 O 2ecc71, L3 140 70 O a3d139, L4 140 70 O f1c40f, "
			+ "L5 140 70 O f39c12, L6 140 70 O e67e22, L7 140 70 O e74c3c, L8 140 70 O c0392b, "
			+ "L_light 140 70 O 80ffffff, biaopan_bg 162 162 C 2c3e50, pointer 8 70 R e74c3c, "
			+ "warning_64_32 64 32 S e74c3c, little_boosts 200 40 O fff3c4, "
			+ "level_up 240 60 O f2994a Level_Up!, new_record 240 60 O 9b51e0 New_Record!, "
			+ "pause_bg 434 296 O 34495e Paused, resume_a 110 90 O 27ae60 Resume, "
			+ "resume_b 110 90 O 1e7e46 Resume, retry_a 110 90 O 2f80ed Retry, retry_b 110 90 O 1b4f9c Retry, "
			+ "menu2_a 110 90 O f2994a Menu, menu2_b 110 90 O b86b2a Menu"},
		{"UI/GameOver", "gameover_bg 369 369 O 34495e, btn_continue_normal 200 60 O 27ae60 Continue, "
			+ "btn_continue_press 200 60 O 1e7e46 Continue, btn_close_normal 52 52 C eb5757 X, "
			+ "btn_close_press 52 52 C a33a3a X"},
		{"UI/Tutorial", "tutorial_speedup 400 80 O b4000000 Hold_the_screen_to_speed_up, "
			+ "tutorial_boost 400 80 O b4000000 Keep_holding_to_boost, tutorial_tilt 400 80 O b4000000 Tilt_to_steer, "
			+ "tutorial_end 400 80 O b4000000 Well_done!_Tap_to_race"},
		{"UI/Rank", "weeklychart_bg 448 604 O 1f3a5f, title_wc 220 50 T ffffff Weekly_Chart, "
			+ "promptloginfb 400 260 O 2b4f7a, btn_bigfb_normal 260 64 O 3b5998 Log_in, "
			+ "btn_bigfb_press 260 64 O 2d4373 Log_in, btnfont_share 120 40 T ffffff Share, "
			+ "btnfont_retry 120 40 T ffffff Retry, bar 438 64 O 2b4f7a, rank_1 40 40 C f2c94c 1, "
			+ "rank_2 40 40 C bdbdbd 2, rank_3 40 40 C cd7f32 3, avator_guest 50 50 O 8a8f98 ?"},
		{"UI/Store", "title_store 220 50 T ffffff Store, tab_normal 150 50 O 8a8f98, tab_press 150 50 O 2f80ed, "
			+ "Theboothbar 454 79 O 2b4f7a, store_icon_coin 44 44 C f2c94c $, "
			+ "store_icon_tili 44 44 C 27ae60 +, store_icon_moshi 44 44 C 56ccf2 *, "
			+ "btn_buy_normal 150 44 O 27ae60 >Buy, btn_buy_press 150 44 O 1e7e46 >Buy, "
			+ "slide_bg 32 32 O 80000000, slide_fg 16 32 O ffffff"},
		// 3D textures: one colour each (flame frames are round); the models and materials name them
		{"Textures/Scene", "road_town 16 16 R 6b6f76, road_forest 16 16 R 5a6b4a, road_bridge 16 16 R 7a6a58, "
			+ "road_snow 16 16 R dfe6ee, road_tunnel 16 16 R 3b3f45, rail 16 16 R e0e0e0, "
			+ "trees 16 16 R 2e7d32, concrete 16 16 R 9e9e9e, tunnel_wall 16 16 R 5d4037, "
			+ "tunnel_portal 16 16 R 795548, tunnel_lamp 16 16 R fff59d"},
		{"Textures/Motos", "moto_body01 16 16 R d32f2f, moto_body02 16 16 R 1976d2, moto_body03 16 16 R 388e3c, "
			+ "moto_body04 16 16 R fbc02d, moto_body05 16 16 R 7b1fa2, moto_body06 16 16 R f57c00, "
			+ "moto_wheel 16 16 R 212121, moto_shadow 16 16 R 80000000, moto_boost 16 16 R 8080deff, "
			+ "moto_flame 16 16 R ff9800, lansehuoyan01 32 32 C 4fc3f7, lansehuoyan02 32 32 C 0288d1, "
			+ "zisehuoyan01 32 32 C ba68c8, zisehuoyan02 32 32 C 7b1fa2, huoyan_01 32 32 C ffeb3b, "
			+ "huoyan_02 32 32 C ff9800, huoyan_03 32 32 C f44336"},
		{"Textures/Cars", "car_light 16 16 R ffb300, chedeng_hong 16 16 R ff1744, chedeng_huang 16 16 R ffc400"},
		{"Textures/Man", "girl_suit 16 16 R e91e63"},
		{"Textures/Select", "select_floor 16 16 R 90a4ae, select_wall 16 16 R 263238"},
	};
	// Traffic: model file and group group_carN.data / Group_carN, width, length, height, skin colours
	static final String[][] CARS = {
		{"01", "110", "420", "150", "eceff1", "1565c0", "c62828"}, {"02", "85", "220", "70", "e53935", "fdd835", "43a047"},
		{"03", "90", "260", "90", "6d4c41", "546e7a", "ef6c00"}, {"04", "95", "280", "110", "fafafa", "5e35b1", "00897b"},
		{"05", "115", "500", "160", "ffb300", "1e88e5", "d81b60"}};
	// Fonts: name, pixel size, italic; the page image Fonts/<name>.png is keyed <name>
	static final String[][] FONTS = {{"enter_sansman", "22", "0"}, {"car_name", "32", "0"}, {"store_coin", "26", "0"},
		{"store_price", "22", "0"}, {"Arial_Italic", "20", "1"}, {"Arial_Regular", "20", "0"}};
	// Single-row digit fonts Fonts/number/<name>.png: glyphs, colour (24 x 32 cells)
	static final String[][] STRIPS = {{"shuzi_03", "0123456789", "ffffff"}, {"shuzi_01", "0123456789", "ffffff"},
		{"score_num", "0123456789", "ffd54f"}, {"boost_num", "x0123456789", "ff9800"},
		{"chart_rank_num", "0123456789", "ffffff"}, {"chart_score_num", "0123456789", "ffd54f"}};
	// Sounds: name, tone in Hz, length in ms
	static final String[][] SOUNDS = {{"clicknormal", "880", "60"}, {"clickengine", "220", "200"},
		{"overtake", "660", "150"}, {"tutorial_end", "990", "250"}, {"crash_short", "110", "250"},
		{"gearup_short", "330", "300"}, {"gearnormal_short", "260", "300"}, {"geardown", "180", "300"}};

	public static void main(String[] args) throws Exception {
		// Set before the first AWT call so no display is needed; later it would have no effect on
		// toolkit state already created.
		System.setProperty("java.awt.headless", "true");
		base = Font.createFont(Font.TRUETYPE_FONT, Path.of(FONT).toFile());
		write(ASSETS.resolve("Fonts/arial_0.ttf"), Files.readAllBytes(Path.of(FONT)));
		for (String[] folder : IMAGES) {
			for (String spec : folder[1].split(", ")) {
				String[] f = spec.split(" ");
				// The sixth field is optional, so a five-field spec draws a bare shape;
				// underscores become spaces here, so the word cannot contain "_" itself.
				String word = f.length > 5 ? f[5].replace('_', ' ') : null;
				// Example: "play_a 200 80 O 27ae60 Play" in UI/Menu becomes UI/Menu/play_a.png, a
				// 200 by 80 green rounded rectangle labelled Play.
				put(folder[0] + "/" + f[0] + ".png", png(image(i(f[1]), i(f[2]), f[3].charAt(0), f[4], word)));
			}
		}
		for (String[] c : CARS) {
			// Each car gets three 16 by 16 skins from columns 4 to 6, named carNN_1 to carNN_3;
			// these are the frame names the cars material lists.
			for (int k = 1; k <= 3; k++) {
				put("Textures/Cars/car" + c[0] + "_" + k + ".png", png(image(16, 16, 'R', c[3 + k], null)));
			}
		}
		for (String[] f : FONTS) {
			// Only the string "1" selects italic; any other value gives the plain face.
			font(f[0], i(f[1]), f[2].equals("1"));
		}
		for (String[] s : STRIPS) {
			put("Fonts/number/" + s[0] + ".png", png(strip(s[1], s[2])));
		}
		materials();
		models();
		for (String[] s : SOUNDS) {
			// Sounds skip put, so they land unencrypted under RAW with an "snd_" prefix.
			write(RAW.resolve("snd_" + s[0] + ".wav"), wav(i(s[1]), i(s[2])));
		}
	}

	/**
	 * Any malformed number in the tables throws NumberFormatException and stops the whole run.
	 */
	static int i(String s) {
		return Integer.parseInt(s);
	}

	static Color color(String hex) {
		// Parsed as a long because eight hex digits can exceed int range; the cast to int keeps
		// the low 32 bits, so "b4000000" yields alpha 0xb4 on black, while six digits get an
		// opaque 0xff alpha ORed in.
		long v = Long.parseLong(hex, 16);
		return new Color((int) (hex.length() > 6 ? v : v | 0xff000000L), true);
	}

	static Graphics2D graphics(BufferedImage img) {
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	/**
	 * Fills the whole canvas with the shape in the given colour, then optionally centres a bold
	 * word on it; shape T and any unknown letter leave the canvas transparent.
	 */
	static BufferedImage image(int w, int h, char shape, String hex, String word) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(img);
		Color c = color(hex);
		g.setColor(c);
		switch (shape) {
		case 'R': g.fillRect(0, 0, w, h); break;
		// Corner arc is half the shorter side capped at 48: 200 by 80 gives 40, 64 by 64 gives 32,
		// and 480 by 800 caps at 48.
		case 'O': g.fillRoundRect(0, 0, w, h, Math.min(Math.min(w, h) / 2, 48), Math.min(Math.min(w, h) / 2, 48)); break;
		case 'C': g.fillOval(0, 0, w, h); break;
		case 'S':
			g.fillRect(0, 0, w, h);
			g.setColor(new Color(0xffeb3b));
			g.setStroke(new BasicStroke(h / 3f));
			// Lines rise from bottom-left to top-right, spaced h apart and h/3 thick; starting at
			// -h and ending past w + h covers both edges. For 64 by 32 the lines start at x = -32,
			// 0, 32 and 64.
			for (int x = -h; x < w + h; x += h) {
				g.drawLine(x, h, x + h, 0);
			}
			break;
		}
		if (word != null) {
			// The length check keeps a lone ">" as literal text rather than an empty right-aligned
			// word.
			boolean right = word.length() > 1 && word.startsWith(">");
			word = right ? word.substring(1) : word;
			// Weighted brightness of the fill, ignoring alpha: f2c94c gives 199, so black text;
			// 27ae60 gives 124, so white. T words are always white, since their colour is never
			// drawn as a background.
			int luma = (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000;
			g.setColor(shape != 'T' && luma > 150 ? Color.BLACK : Color.WHITE);
			// Starting size is half the height capped at 28, so 80-pixel buttons start at 28 and
			// 40-pixel ones at 20.
			float size = Math.min(h * 0.5f, 28f);
			FontMetrics fm;
			// Sets a font, measures it, then lowers size; the exit test uses the already-lowered
			// size, so the smallest font ever chosen is 7, and a word still too wide at 7 is drawn
			// anyway.
			do {
				g.setFont(base.deriveFont(Font.BOLD, size));
				fm = g.getFontMetrics();
				size -= 1f;
			} while (fm.stringWidth(word) > w * (right ? 0.3f : 0.85f) && size > 6f);
			// Right-aligned words sit a twentieth of the width from the right edge: 150 wide gives
			// a margin of 7.
			int x = right ? w - w / 20 - fm.stringWidth(word) : (w - fm.stringWidth(word)) / 2;
			// Baseline is chosen so the ascent-plus-descent box is centred vertically in h.
			g.drawString(word, x, (h - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent());
		}
		g.dispose();
		return img;
	}

	/** A row of equal cells, one glyph centred in each, for FontData's single-row fonts. */
	static BufferedImage strip(String glyphs, String hex) {
		// Fixed 24 by 32 cells, so an 11-glyph strip such as "x0123456789" is 264 pixels wide.
		int cw = 24, ch = 32;
		BufferedImage img = new BufferedImage(cw * glyphs.length(), ch, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(img);
		g.setFont(base.deriveFont(Font.BOLD, 26f));
		FontMetrics fm = g.getFontMetrics();
		for (int k = 0; k < glyphs.length(); k++) {
			String s = glyphs.substring(k, k + 1);
			int x = k * cw + (cw - fm.stringWidth(s)) / 2, y = (ch - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent();
			g.setColor(Color.BLACK);
			// The black copy one pixel down-right is drawn first, so the coloured glyph lies over
			// it as a shadow.
			g.drawString(s, x + 1, y + 1);
			g.setColor(color(hex));
			g.drawString(s, x, y);
		}
		g.dispose();
		return img;
	}

	/** BMFont XML (the elements BmFontXmlHandler reads) and its white page, ASCII 32-126. */
	static void font(String name, int size, boolean italic) throws Exception {
		Font f = base.deriveFont(italic ? Font.ITALIC : Font.PLAIN, (float) size);
		FontMetrics fm = graphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)).getFontMetrics(f);
		// Line height is ascent plus descent; sizes above 24 get a 512-pixel page, the rest 256.
		int lh = fm.getAscent() + fm.getDescent(), w = size > 24 ? 512 : 256, x = 0, y = 0;
		// Indexed directly by character code; entries below 32 stay null and are never read.
		int[][] at = new int[127][];
		for (char c = 32; c < 127; c++) {
			// Each cell is the advance width plus 2, one pixel of padding on either side, matching
			// the draw offset of 1, xoffset -1 and xadvance cw - 2.
			int cw = fm.charWidth(c) + 2;
			// A glyph that would cross the page edge starts a new row one pixel below the previous
			// line.
			if (x + cw > w) {
				x = 0;
				y += lh + 1;
			}
			at[c] = new int[] {x, y, cw};
			x += cw + 1;
		}
		// Rounds the used height up to a power of two no smaller than it: 50 gives
		// highestOneBit(49) = 32, then 64; exactly 64 gives highestOneBit(63) * 2 = 64.
		int h = Integer.highestOneBit(y + lh - 1) * 2;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(img);
		g.setFont(f);
		g.setColor(Color.WHITE);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<font>\n");
		xml.append(String.format("  <info face=\"DejaVu Sans\" size=\"%d\" style=\"%s\" bold=\"0\" italic=\"%d\"/>\n",
				size, italic ? "Italic" : "Regular", italic ? 1 : 0));
		xml.append(String.format("  <common lineHeight=\"%d\" base=\"%d\" scaleW=\"%d\" scaleH=\"%d\" pages=\"1\"/>\n",
				lh, fm.getAscent(), w, h));
		xml.append("  <pages>\n    <page id=\"0\" file=\"" + name + ".png\"/>\n  </pages>\n  <chars count=\"95\">\n");
		for (char c = 32; c < 127; c++) {
			int[] a = at[c];
			// Drawn one pixel into its cell with the baseline at row top plus ascent, so every
			// glyph fills the full line-height box declared for it.
			g.drawString(String.valueOf(c), a[0] + 1, a[1] + fm.getAscent());
			// Quote, ampersand and less-than are escaped for the XML attribute; the space
			// character is written as the word "space".
			String letter = c == ' ' ? "space" : c == '"' ? "&quot;" : c == '&' ? "&amp;" : c == '<' ? "&lt;" : String.valueOf(c);
			xml.append(String.format("    <char id=\"%d\" x=\"%d\" y=\"%d\" width=\"%d\" height=\"%d\" xoffset=\"-1\" "
					+ "yoffset=\"0\" xadvance=\"%d\" page=\"0\" letter=\"%s\"/>\n", (int) c, a[0], a[1], a[2], lh, a[2] - 2, letter));
		}
		g.dispose();
		// The page image name must equal the file named in the pages element above so the loader
		// can pair them.
		put("Fonts/" + name + ".png", png(img));
		put("Fonts/" + name + ".fnt", (xml + "  </chars>\n</font>\n").getBytes(StandardCharsets.UTF_8));
	}

	/** One material named after each texture key the models use; frames fill a texture series. */
	static String mat(String name, int queue, boolean transparent, String... frames) {
		// Builds one material block; the transparent line appears only when flagged, and queue_id
		// is copied through unchanged.
		StringBuilder s = new StringBuilder("material " + name + " {\n\tqueue_id " + queue + "\n");
		s.append(transparent ? "\ttransparent true\n" : "");
		s.append("\tpass {\n\t\ttexture_unit {\n");
		// A single texture is named by the bare material name, while frame entries get a ".png"
		// suffix.
		if (frames.length == 0) {
			s.append("\t\t\ttexture ").append(name).append("\n");
		} else {
			s.append("\t\t\ttexture_frames {\n");
			for (String f : frames) {
				s.append("\t\t\t\ttexture ").append(f).append(".png\n");
			}
			s.append("\t\t\t}\n");
		}
		return s.append("\t\t}\n\t}\n}\n").toString();
	}

	static void materials() throws Exception {
		String scene = "// road stages (scene.data)\n";
		// All road-stage materials share queue 50 and are opaque; each name matches a
		// Textures/Scene key and the tex field of a scene.data mesh.
		for (String k : "road_town road_forest road_bridge road_snow road_tunnel rail trees concrete tunnel_wall tunnel_portal tunnel_lamp".split(" ")) {
			scene += mat(k, 50, false);
		}
		put("Fonts/Scene/scene.material", scene.getBytes(StandardCharsets.UTF_8));
		// Shadow, boost and flame are the transparent ones, at queues 45 and 60; moto_flame cycles
		// the two blue flame images as frames.
		put("Fonts/Motos/common.material", ("// parts all bikes share, the rider and the select backdrop\n" + mat("moto_wheel", 50, false)
				+ mat("moto_shadow", 45, true) + mat("moto_boost", 60, true) + mat("moto_flame", 60, true, "lansehuoyan01", "lansehuoyan02")
				+ mat("girl_suit", 50, false) + mat("select_floor", 50, false) + mat("select_wall", 50, false)).getBytes(StandardCharsets.UTF_8));
		String motos = "// bike bodies (cheti)\n";
		for (int n = 1; n <= 6; n++) {
			motos += mat("moto_body0" + n, 50, false);
		}
		put("Fonts/Motos/moto01.material", motos.getBytes(StandardCharsets.UTF_8));
		// Each body material is named carNN_1, the same key the car model's body mesh carries, and
		// lists all three skins as frames.
		String cars = "// traffic: a body's skins are a texture series, lights are set by MotoController\n" + mat("car_light", 60, false);
		for (String[] c : CARS) {
			cars += mat("car" + c[0] + "_1", 50, false, "car" + c[0] + "_1", "car" + c[0] + "_2", "car" + c[0] + "_3");
		}
		put("Fonts/Cars/cars.material", cars.getBytes(StandardCharsets.UTF_8));
	}

	/** A scene node: type 1 group or 4 mesh (a box of half sizes h around p), track = bone hash. */
	record N(int type, long handle, String name, float[] p, float[] h, String tex, long track, N... kids) {}

	/**
	 * A group node: type 1, handle 0, no box, no texture, no track.
	 */
	static N g(String name, float x, float y, float z, N... kids) {
		return new N(1, 0, name, new float[] {x, y, z}, null, null, 0, kids);
	}

	/**
	 * A mesh node: type 4 holding a box of half sizes hx, hy, hz centred on x, y, z, with handle 0
	 * and no track.
	 */
	static N m(String name, String tex, float x, float y, float z, float hx, float hy, float hz, N... kids) {
		return new N(4, 0, name, new float[] {x, y, z}, new float[] {hx, hy, hz}, tex, 0, kids);
	}

	static void models() throws Exception {
		// l is the stage length along y and c its half; meshes centred at y = c with half-length c
		// span 0 to l. Roads are 400 wide with their top at z = 0 (centre -5, half 5), and rails
		// at ±203 with half-width 3 sit on x 200 to 206.
		float l = 1968.5f, c = l / 2;
		put("Textures/scene.data", data(
				g("xiaozhen", 0, 0, 0, m("xiaozhen_lumian", "road_town", 0, c, -5, 200, c, 5),
						m("xiaozhen_gelidai_R", "rail", 203, c, 20, 3, c, 20), m("xiaozhen_gelidai_L", "rail", -203, c, 20, 3, c, 20)),
				g("senlin", 0, 0, 0, m("senlin_lumian", "road_forest", 0, c, -5, 200, c, 5),
						m("Object176", "trees", -260, c, 75, 50, c, 75), m("gelidai_liang02", "rail", 203, c, 20, 3, c, 20)),
				g("daqiao", 0, 0, 0, m("daqiao_lumian", "road_bridge", 0, c, -5, 200, c, 5),
						m("gelidun_L03", "concrete", -205, c, 30, 5, c, 30), m("gelidun_L06", "concrete", 205, c, 30, 5, c, 30)),
				g("xuedi", 0, 0, 0, m("xuedi_lumian", "road_snow", 0, c, -5, 200, c, 5),
						m("gelidai_L", "rail", -203, c, 20, 3, c, 20), m("gelidai_R", "rail", 203, c, 20, 3, c, 20)),
				g("suidao", 0, 0, 0, m("suidao_lumian", "road_tunnel", 0, c, -5, 200, c, 5),
						m("Object98", "tunnel_wall", -215, c, 150, 15, c, 150), m("Object97", "tunnel_wall", 215, c, 150, 15, c, 150)),
				g("suidao_rukou", 0, 0, 0, m("suidao_rukou_men", "tunnel_portal", 0, -15, 320, 240, 15, 40)),
				g("suidao_chukou", 0, 0, 0, m("suidao_chukou_men", "tunnel_portal", 0, l + 15, 320, 240, 15, 40)),
				g("qiaodun", 0, 0, 0, m("qiaodun_lumian", "road_bridge", 0, c, -5, 200, c, 5),
						m("gelidun_L04", "concrete", -150, c, -200, 20, 40, 190), m("gelidun_L05", "concrete", 150, c, -200, 20, 40, 190)),
				m("dengxiang", "tunnel_lamp", -195, c, 250, 4, c, 4)));
		// bikes run along x here; the race turns them 90 degrees about z
		for (int n = 1; n <= 6; n++) {
			// Bike bodies differ only by texture; the empty "dingwei" group marks a point 60 units
			// up with no geometry.
			put("Textures/Motos/group_moto0" + n + ".data", data(g("Group_moto0" + n, 0, 0, 0,
					m("cheti", "moto_body0" + n, 0, 0, 50, 55, 19, 25), m("qianlun", "moto_wheel", 40, 0, 25, 25, 6, 25),
					m("houlun", "moto_wheel", -40, 0, 25, 25, 6, 25), m("jiasuqiliu", "moto_boost", -80, 0, 45, 25, 14, 14),
					m("weiyan", "moto_flame", -62, 0, 38, 8, 5, 6), m("yingzi", "moto_shadow", 0, 0, 1, 60, 24, 0.5f),
					g("dingwei", 0, 0, 60))));
		}
		put("Textures/xuanchechangjing.data", data(g("Group_xuanchebeijing", 0, 0, 0,
				m("Plane01", "select_floor", 0, 0, -1, 600, 600, 1), m("beijing", "select_wall", 0, 700, 300, 1200, 10, 400))));
		// the rider: mesh "girl" (handle 7) whose track drives bone 1001 of the skeleton that follows
		put("Textures/Man/group_girl.data", data(new N(4, 7, "girl", new float[] {0, 0, 35}, new float[] {14, 10, 35}, "girl_suit", 1001)));
		// traffic: body at child 1 between the two rear lights (the car is turned 180 degrees about z)
		for (String[] v : CARS) {
			// Halves of the table sizes. For car 01 (110, 420, 150): w 55, len 210, h 75, so the
			// body spans z 10 to 160 and the lights sit at x ±43, y 212, just past the body end.
			float w = i(v[1]) / 2f, len = i(v[2]) / 2f, h = i(v[3]) / 2f;
			put("Textures/Cars/group_car" + v[0] + ".data", data(g("Group_car" + v[0], 0, 0, 0,
					m("weideng_L", "car_light", w - 12, len + 2, 35, 9, 2, 6), m("cheti", "car" + v[0] + "_1", 0, 0, h + 10, w, len, h),
					m("weideng_R", "car_light", 12 - w, len + 2, 35, 9, 2, 6))));
		}
	}

	/** Little-endian writer for SceneReader's format. */
	static final class Out extends ByteArrayOutputStream {
		/**
		 * One 8-byte scratch buffer per Out: clear() rewinds it, and only the first 2, 4 or 8
		 * bytes of its array are copied out.
		 */
		final ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

		Out i32(int v) { write(b.clear().putInt(v).array(), 0, 4); return this; }
		Out i16(int v) { write(b.clear().putShort((short) v).array(), 0, 2); return this; }
		Out i64(long v) { write(b.clear().putLong(v).array(), 0, 8); return this; }
		Out f(float... v) { for (float x : v) { write(b.clear().putFloat(x).array(), 0, 4); } return this; }
		/**
		 * The length prefix counts UTF-8 bytes, not characters.
		 */
		Out str(String s) { byte[] a = s.getBytes(StandardCharsets.UTF_8); i32(a.length); write(a, 0, a.length); return this; }
	}

	static byte[] data(N... nodes) {
		// Only the first node decides whether a skeleton is written; an empty argument list would
		// throw here.
		boolean skinned = nodes[0].track() != 0;
		// Header of three fixed ints, then the record count, plus one for the skeleton when
		// present.
		Out o = new Out().i32(1).i32(0).i32(0).i32(nodes.length + (skinned ? 1 : 0));
		for (N n : nodes) {
			node(o, n);
		}
		if (skinned) {
			// skeleton: one root bone with 19 rest-pose keyframes, 100 apart: the race plays 2 to 12 and
			// each bike's rider pose (MotoSpec.childStart) is one of 1 and 13 to 18
			o.i32(3).i64(nodes[0].track()).str("Bip01").i32(0).f(0, 0, 0, 0, 0, 0, 1, 1, 1).i32(19);
			for (int k = 0; k < 19; k++) {
				// Keyframe times run 0, 100, ..., 1800, all at the same rest pose.
				o.i64(k * 100L).f(0, 0, 0, 0, 0, 0, 1, 1, 1);
			}
			o.i32(0);
		}
		return o.toByteArray();
	}

	/**
	 * Twelve triangles, two per face, over corners numbered by bits (bit 0 x, bit 1 y, bit 2 z);
	 * 0, 2, 3 and 0, 3, 1 form the face at -z.
	 */
	static final int[] BOX = {0, 2, 3, 0, 3, 1, 4, 5, 7, 4, 7, 6, 0, 1, 5, 0, 5, 4, 2, 6, 7, 2, 7, 3, 0, 4, 6, 0, 6, 2, 1, 3, 7, 1, 7, 5};

	static void node(Out o, N n) {
		// Every node starts with type, handle, name, position and six fixed floats, whatever its
		// type.
		o.i32(n.type()).i64(n.handle()).str(n.name()).f(n.p()).f(0, 0, 0, 1, 1, 1);
		if (n.type() == 4) {
			float[] v = new float[24], uv = new float[16];
			for (int k = 0; k < 8; k++) {
				for (int a = 0; a < 3; a++) {
					// Corner k takes +h on each axis whose bit is set, else -h: k = 5 (binary 101)
					// gives (+hx, -hy, +hz).
					v[k * 3 + a] = ((k >> a & 1) == 1 ? 1 : -1) * n.h()[a];
				}
				// UVs come from the x and y bits only, so the two corners differing in z share a
				// UV.
				uv[k * 2] = k & 1;
				uv[k * 2 + 1] = k >> 1 & 1;
			}
			// Eight positions, then an identity index list 0 to 7 pointing at them.
			o.i32(8).f(v).i32(8);
			for (int k = 0; k < 8; k++) {
				o.i32(k);
			}
			// 36 indices, each written as a 16-bit value.
			o.i32(BOX.length);
			for (int k : BOX) {
				o.i16(k);
			}
			// vertex buffer, no normals, one UV set, no bone assignments, one texture stage
			o.i32(24).f(v).i32(-1).i32(16).f(uv).i32(-1).i32(0);
			// The texture is referenced by key, the same name the .material scripts give a
			// material.
			o.i32(0).str(n.tex()).f(0, 0, 1, 1).i32(-1);
			if (n.track() == 0) {
				// Unskinned meshes write a zero track count.
				o.i32(0);
			} else {
				// one track: all 8 vertices with weight 1, identity matrices
				o.i32(1).i64(n.track()).i32(0).i32(8);
				for (int k = 0; k < 8; k++) {
					o.i32(k);
				}
				// Eight unit weights, one per vertex, then two 3 by 3 identity matrices.
				o.f(1, 1, 1, 1, 1, 1, 1, 1).f(1, 0, 0, 0, 1, 0, 0, 0, 1).f(1, 0, 0, 0, 1, 0, 0, 0, 1);
			}
		}
		// Children follow their parent, so the file is a preorder walk of the tree.
		o.i32(n.kids().length);
		for (N k : n.kids()) {
			node(o, k);
		}
	}

	/** 8 kHz 8-bit mono: a quiet fading tone. */
	static byte[] wav(int hz, int ms) {
		// At 8000 Hz and one byte per sample, 8 samples per ms: 60 ms gives 480 bytes.
		int n = 8 * ms;
		Out o = new Out();
		o.write("RIFF".getBytes(), 0, 4);
		// The RIFF size is the file length minus 8: a 44-byte header plus n data bytes.
		o.i32(36 + n).write("WAVEfmt ".getBytes(), 0, 8);
		// fmt chunk of 16 bytes: PCM, mono, 8000 Hz, 8000 bytes per second, block align 1, 8 bits.
		o.i32(16).i16(1).i16(1).i32(8000).i32(8000).i16(1).i16(8).write("data".getBytes(), 0, 4);
		o.i32(n);
		for (int k = 0; k < n; k++) {
			// 8-bit PCM is unsigned around 128; amplitude 12 fading linearly to 0 keeps samples
			// between 116 and 140, and write(int) stores the low byte.
			o.write(128 + (int) Math.round(12 * (1 - (double) k / n) * Math.sin(2 * Math.PI * hz * k / 8000)));
		}
		return o.toByteArray();
	}

	static byte[] png(BufferedImage img) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void write(Path to, byte[] bytes) throws Exception {
		// Missing parent folders are created; an existing file is overwritten.
		Files.createDirectories(to.getParent());
		Files.write(to, bytes);
	}

	/** Stores an asset the way GameActivity.openEncryptedAsset reads it. */
	static void put(String path, byte[] plain) throws Exception {
		// A fresh cipher per asset; PKCS5 padding always adds 1 to 8 bytes, so n plain bytes
		// become (n / 8 + 1) * 8.
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(StandardCharsets.US_ASCII), "DES"));
		// Every put path is relative to ASSETS, so only the TrueType copy and the sounds are
		// stored unencrypted.
		write(ASSETS.resolve(path), des.doFinal(plain));
	}
}
