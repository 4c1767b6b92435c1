/*
 * Static shop listings held as Reward arrays: five stamina, five coin and five crystal packs, each
 * entry giving a kind and two numbers, in the order they are listed.
 */
package com.peldalor.games.config;

import com.peldalor.games.rewards.Reward;
import com.peldalor.games.rewards.RewardType;

public final class ShopCatalog {

    public static Reward[] staminaPacks = new Reward[]{
        new Reward(RewardType.Stamina, 10, 5),
        new Reward(RewardType.Stamina, 20, 9),
        new Reward(RewardType.Stamina, 50, 18),
        new Reward(RewardType.Stamina, 100, 30),
        new Reward(RewardType.Stamina, 200, 50),};
    public static Reward[] coinPacks = new Reward[]{
        new Reward(RewardType.Coin, 540, 3000),
        new Reward(RewardType.Coin, 720, 4000),
        new Reward(RewardType.Coin, 9000, 5000),
        new Reward(RewardType.Coin, 24000, 10000),
        new Reward(RewardType.Coin, 45000, 15000)
    };
    /**
     * Crystal entries name their kind with a string id instead of a RewardType, so they use a
     * different Reward constructor.
     */
    public static Reward[] crystalPacks = new Reward[]{
        new Reward("crystal1", 20, 199),
        new Reward("crystal2", 60, 499),
        new Reward("crystal3", 150, 999),
        new Reward("crystal4", 300, 1499),
        new Reward("crystal5", 500, 1999),
    };
}
