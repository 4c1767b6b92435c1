/*
 * Reward kinds; the labelled Reward constructor always uses Gem.
 */
package com.peldalor.games.rewards;

public enum RewardType {
    Stamina,
    Coin,
    Gem;
}
