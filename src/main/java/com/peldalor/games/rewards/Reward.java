/*
 * Holds one reward's type, amount and value behind getters. The typed constructor gives an empty
 * label, while the labelled constructor fixes the type to Gem, so label-based rewards are always
 * gems.
 */
package com.peldalor.games.rewards;

public final class Reward {
    private RewardType type;
    private String label;
    private int amount;
    private int value;

    public Reward(RewardType type, int amount, int value) {
        this.type = type;
        this.label = "";
        this.amount = amount;
        this.value = value;
    }

    public Reward(String label, int amount, int value) {
        this.type = RewardType.Gem;
        this.label = label;
        this.amount = amount;
        this.value = value;
    }

    public final RewardType getType() {
        return this.type;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getAmount() {
        return this.amount;
    }
}
