package com.peldalor.games.moto;

/**
 * Speed tuning data. braking and acceleration are per-second rates, scaled by 3.6 in
 * PlayerMotoController. gripFactor is divided by 100 when updating lean. locked always starts false.
 */
public final class MotoSpec {
	public int modelId;
	public String texturePath;
	public String displayName;
	public int price;
	public boolean locked;

	public String groupName;
	public String[] effectTextures;

	public int childStart;
	public int childEnd;

	public float braking;
	public float acceleration;
	public float gripFactor;

	public int tierIndex;

	public MotoSpec(int modelId, String texturePath, String displayName,
			int price, String groupName, String[] effectTextures,
			int childRange0, int childRange1, float braking, float acceleration, float gripFactor, int tierIndex) {
		this.modelId = modelId;
		this.texturePath = texturePath;
		this.displayName = displayName;
		this.price = price;
		this.locked = false;

		this.groupName = groupName;
		this.effectTextures = effectTextures;
		this.childStart = childRange0;
		this.childEnd = childRange1;

		this.braking = braking;
		this.acceleration = acceleration;
		this.gripFactor = gripFactor;

		this.tierIndex = tierIndex;
	}
}
