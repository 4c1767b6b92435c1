/*
 * Lists the PNG paths of every texture the game loads, one array per texture group. Each array is
 * built once, when the class loads, by joining a folder, a space-separated name and ".png". Names
 * must match what the screens ask for. For example, "play_a" and "b_start_a" are the buttons
 * GameHost taps. The tutorial names must match TutorialOverlay's HINTS, and "level_up" and
 * "new_record" are RacePanel's pulses.
 */
package com.peldalor.games;

/**
 * The image files of the 13 texture groups that GameActivity.onCreate hands to
 * TextureManager.loadTextures. Each image becomes one region keyed by its base name, in the group
 * of the screen that uses it. tools/AssetGenerator.java writes these files.
 */
public final class TextureFiles {
	/**
	 * A name may carry a subfolder: "number/shuzi_03" gives "Fonts/number/shuzi_03.png". RacePanel
	 * looks fonts up by that path without ".png".
	 */
	public static final String[] FONTS = list("Fonts/", "enter_sansman car_name store_coin store_price Arial_Italic "
			+ "Arial_Regular number/shuzi_03 number/shuzi_01 number/score_num number/boost_num number/chart_rank_num "
			+ "number/chart_score_num");
	public static final String[] MENU = list("UI/Menu/", "cover_bg play_a play_b share share_press rate rate_press "
			+ "music_01 music_02 black loading_bg loading rotate Bombboxbg btnblue_normal btnblue_press btn_yes btn_no "
			+ "btn_rate btn_later");
	public static final String[] PANEL = list("UI/Panel/", "boost_bg L2 L3 L4 L5 L6 L7 L8 L_light biaopan_bg pointer "
			+ "warning_64_32 little_boosts level_up new_record pause_bg resume_a resume_b retry_a retry_b menu2_a menu2_b");
	public static final String[] GAME_OVER = list("UI/GameOver/", "gameover_bg btn_continue_normal btn_continue_press "
			+ "btn_close_normal btn_close_press");
	/**
	 * Four hints, in the same order as TutorialOverlay's HINTS and so as TutorialStep.
	 */
	public static final String[] TUTORIAL = list("UI/Tutorial/", "tutorial_speedup tutorial_boost tutorial_tilt "
			+ "tutorial_end");
	public static final String[] SELECT_MOTO = list("UI/SelectMoto/", "back_a back_b b_start_a b_start_b b_start_hui "
			+ "btn_unlock b_zuo b_you select bottom_blackbg icon_coin icon_crystal 3information_line value_bg "
			+ "btn_recharge_normal btn_recharge_press");
	public static final String[] RANK = list("UI/Rank/", "weeklychart_bg title_wc promptloginfb btn_bigfb_normal "
			+ "btn_bigfb_press btnfont_share btnfont_retry bar rank_1 rank_2 rank_3 avator_guest");
	public static final String[] STORE = list("UI/Store/", "title_store tab_normal tab_press Theboothbar store_icon_coin "
			+ "store_icon_tili store_icon_moshi btn_buy_normal btn_buy_press slide_bg slide_fg");
	public static final String[] SCENES = list("Textures/Scene/", "road_town road_forest road_bridge road_snow "
			+ "road_tunnel rail trees concrete tunnel_wall tunnel_portal tunnel_lamp");
	public static final String[] CARS = list("Textures/Cars/", "car_light chedeng_hong chedeng_huang car01_1 car01_2 "
			+ "car01_3 car02_1 car02_2 car02_3 car03_1 car03_2 car03_3 car04_1 car04_2 car04_3 car05_1 car05_2 car05_3");
	public static final String[] MOTOS = list("Textures/Motos/", "moto_body01 moto_body02 moto_body03 moto_body04 "
			+ "moto_body05 moto_body06 moto_wheel moto_shadow moto_boost moto_flame lansehuoyan01 lansehuoyan02 "
			+ "zisehuoyan01 zisehuoyan02 huoyan_01 huoyan_02 huoyan_03");
	public static final String[] MAN = list("Textures/Man/", "girl_suit");
	public static final String[] SELECT_MOTO_TEX = list("Textures/Select/", "select_floor select_wall");

	private TextureFiles() {
	}

	/** "UI/Menu/" and "play_a play_b" give "UI/Menu/play_a.png" and "UI/Menu/play_b.png". */
	private static String[] list(String folder, String names) {
		// Splits on single spaces only. A doubled space would produce an empty name and the path
		// "folder.png", so names must stay one space apart.
		String[] paths = names.split(" ");
		for (int i = 0; i < paths.length; i++) {
			paths[i] = folder + paths[i] + ".png";
		}
		return paths;
	}
}
