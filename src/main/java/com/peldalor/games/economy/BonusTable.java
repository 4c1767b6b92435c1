/*
 * Eager singleton for bonus values; the static toBonus multiplies a level by ten, so level 3 gives
 * 30.
 */
package com.peldalor.games.economy;

public final class BonusTable {
    private static BonusTable instance = new BonusTable();

    private int[] currentBonus = new int[]{100, 1000, 2000, 3000, 4000};

    private BonusTable() {
    }

    public static int toBonus(int level) {
        return level * 10;
    }

    public static BonusTable getInstance() {
        return instance;
    }
}
