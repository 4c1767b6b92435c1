/*
 * Defines the fixed set of bikes as static MotoSpec constants and gathers them in allSpecs, whose
 * order is the selection order. Arguments follow MotoSpec's constructor order; for giant, price is
 * 5000, childStart 14, childEnd 15, braking 15, acceleration 5, gripFactor 5 and tierIndex 4.
 */
package com.peldalor.games.moto;

/**
 * The position in allSpecs is the index used by PlayerMotoController and MotoLoader. It is not modelId;
 * for example, index 2 is hornet with modelId 3.
 */
public final class MotoCatalog {
	public static MotoSpec hurricane = new MotoSpec(1,
			"Textures/Motos/group_moto01.data",
			"Hurricane", 0,
			"Group_moto01",
			new String[] { "lansehuoyan01", "lansehuoyan02" }, 1, 2, 10f, 5f,
			5f, 3);
	public static MotoSpec giant = new MotoSpec(2,
			"Textures/Motos/group_moto02.data", "Giant",
			5000,
			"Group_moto02",
			new String[] { "lansehuoyan01", "lansehuoyan02" }, 14, 15, 15f, 5f,
			5f, 4);
	public static MotoSpec hornet = new MotoSpec(3,
			"Textures/Motos/group_moto05.data", "Hornet",
			50000,
			"Group_moto05",
			new String[] { "zisehuoyan01", "zisehuoyan02" }, 15, 16, 20f, 7f,
			7f, 5);
	public static MotoSpec lightning = new MotoSpec(4,
			"Textures/Motos/group_moto04.data",
			"Lightning", 100000, "Group_moto04",
			new String[] { "huoyan_01", "huoyan_02", "huoyan_03" }, 17, 18,
			20f, 9f, 5f, 6);
	public static MotoSpec phantom = new MotoSpec(5,
			"Textures/Motos/group_moto03.data",
			"Phantom", 200000, "Group_moto03",
			new String[] { "lansehuoyan01", "lansehuoyan02" }, 13, 14, 30f, 8f,
			5f, 7);
	public static MotoSpec sliver = new MotoSpec(6,
			"Textures/Motos/group_moto06.data", "Sliver",
			500000,
			"Group_moto06",
			new String[] { "zisehuoyan01", "zisehuoyan02" }, 16, 17, 35f, 10f,
			6f, 8);

	/**
	 * Static fields initialise top to bottom, so allSpecs must stay below the six constants;
	 * declared above them it would hold nulls.
	 */
	public static MotoSpec[] allSpecs = new MotoSpec[] { MotoCatalog.hurricane,
			MotoCatalog.giant, MotoCatalog.hornet, MotoCatalog.lightning,
			MotoCatalog.phantom, MotoCatalog.sliver };

	/**
	 * Read once at class load, and MotoLoader sizes its model cache from it.
	 */
	public static int specCount = allSpecs.length;

}
