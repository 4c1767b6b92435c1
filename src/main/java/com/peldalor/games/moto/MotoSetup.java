/*
 * A fixed table of the traffic vehicle kinds. TrafficManager walks it in ordinal order: it loads
 * each modelPath, looks up groupName in the resource registry and hands skins to the prototype
 * car. ordinal() also indexes both the prototype array and the config slot counts, so reordering
 * the constants changes which count applies to which kind.
 */
package com.peldalor.games.moto;

/**
 * The traffic vehicle kinds, in the order of config.CarState.slots. Each has its model file and
 * group, its body textures, and the width and length of its collision box.
 */
public enum MotoSetup {
    Truck("Textures/Cars/group_car01.data", "Group_car01", 110.0F, 420.0F, "car01_1", "car01_2", "car01_3"),
    Car("Textures/Cars/group_car02.data", "Group_car02", 85.0F, 220.0F, "car02_1", "car02_2", "car02_3"),
    Pickup("Textures/Cars/group_car03.data", "Group_car03", 90.0F, 260.0F, "car03_1", "car03_2", "car03_3"),
    Van("Textures/Cars/group_car04.data", "Group_car04", 95.0F, 280.0F, "car04_1", "car04_2", "car04_3"),
    Bus("Textures/Cars/group_car05.data", "Group_car05", 115.0F, 500.0F, "car05_1", "car05_2", "car05_3");

    public final String modelPath;
    public final String groupName;
    /**
     * The boxes range from Car, the smallest at 85 by 220, to Bus, the largest at 115 by 500.
     */
    public final float width;
    public final float length;
    public final String[] skins;

    /**
     * skins is the varargs array, so each constant holds exactly the three names listed after
     * length.
     */
    MotoSetup(String modelPath, String groupName, float width, float length, String... skins) {
        this.modelPath = modelPath;
        this.groupName = groupName;
        this.width = width;
        this.length = length;
        this.skins = skins;
    }
}
