/*
 * Keeps the player's energy, coins, gems, bonus count and owned item ids in one shared instance.
 * Energy, coin and gem changes are saved through GameLauncher and post event 12 so listeners
 * refresh; a purchase also posts 13 and stores the owned set as a bit mask. restoreState reloads
 * saved values, unpacks that mask and grants gems for time passed since the last regeneration.
 */
package com.peldalor.games.economy;

import com.peldalor.games.GameLauncher;
import com.peldalor.games.moto.MotoCatalog;
import com.peldalor.games.moto.MotoLoader;
import com.peldalor.games.moto.MotoSpec;
import com.peldalor.games.racingengine.event.EventManager;
import com.peldalor.games.racingengine.render.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlayerWallet {
    private static PlayerWallet peg = new PlayerWallet();
    protected ArrayList ownedItems;
    protected int energy;
    protected int coins;
    protected int gems;
    /**
     * Seconds since the epoch of the last gem regeneration; -1 until one is recorded or restored.
     */
    protected long lastRegenTime = -1L;
    protected int bonusCount;

    public PlayerWallet() {
        this.ownedItems = new ArrayList();
        // A new wallet starts with 1,000,000 energy, no coins or gems, and item 0 owned.
        this.energy = 1000000;
        this.ownedItems.add(0);
    }

    public static void initialize() {
    }

    public static PlayerWallet getInstance() {
        return peg;
    }

    private void regenGems(int amount) {
        this.gems += amount;
        // The regeneration clock restarts at now in whole seconds, so leftover time under 600 s is
        // not carried: 1300 s elapsed grants 2 gems, and the next one needs a full 600 s more.
        this.lastRegenTime = System.currentTimeMillis() / 1000L;
        GameLauncher.saveGems(this.gems, this.lastRegenTime);
        EventManager.getInstance().postEvent(12);
    }

    public final void addEnergy(int amount) {
        this.energy += amount;
        GameLauncher.saveEnergy(this.energy);
        EventManager.getInstance().postEvent(12);
    }

    public final void restoreState(int energy, int ownedMask, int coins, int gems, long lastRegenTime) {
        int count;
        this.energy = energy;
        // Prior ownership is discarded; only mask bits below MotoCatalog.specCount are read, and
        // higher bits are ignored.
        this.ownedItems.clear();

        // bit i of the mask marks item i as owned
        for(count = 0; count < MotoCatalog.specCount; ++count) {
            if ((((int) MathUtil.pow(2.0F, count) & ownedMask) != 0)) {
                this.ownedItems.add(count);
            }
        }

        this.coins = coins;
        this.gems = gems;
        this.lastRegenTime = lastRegenTime;
        long now = System.currentTimeMillis() / 1000L;
        // one point per 600 seconds elapsed, up to a total of 10
        if (this.gems < 10 && this.lastRegenTime < now) {
            // Example: with gems at 7, 1900 s elapsed gives a count of 3, and 7 + 3 ≤ 10 grants
            // all 3; 2500 s gives 4, which would pass 10, so only 3 are granted. A saved time of
            // -1 yields a huge count, capped the same way, and a saved time not before now grants
            // nothing.
            count = (int)((now - this.lastRegenTime) / 600L);
            if (count > 0) {
                if (this.gems + count <= 10) {
                    this.regenGems(count);
                } else {
                    this.regenGems(10 - this.gems);
                }
            }
        }

    }

    public final int getEnergy() {
        return this.energy;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final int getGems() {
        return this.gems;
    }

    public final int getBonusCount() {
        return this.bonusCount;
    }

    public final void addCoins(int amount) {
        this.coins += amount;
        GameLauncher.saveCoins(this.coins);
        EventManager.getInstance().postEvent(12);
    }

    /**
     * Linear scan of the owned list comparing by numeric value; an empty list returns false.
     */
    public final boolean ownsItem(int id) {
        Iterator iterator = this.ownedItems.iterator();

        Integer item;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            item = (Integer)iterator.next();
        } while(item != id);

        return true;
    }

    public final void purchaseItem(int id) {
        // The id is appended even if already owned. No balance check is made here, so a price
        // above the balance leaves it negative, and affordability is for the caller to decide.
        this.ownedItems.add(id);
        MotoLoader.getInstance();
        MotoSpec spec = MotoLoader.getSpec(id);
        // Locked specs are paid in coins and others in energy; both balances are saved afterwards,
        // whichever one changed.
        if (spec.locked) {
            this.coins -= spec.price;
        } else {
            this.energy -= spec.price;
        }

        GameLauncher.saveEnergy(this.energy);
        GameLauncher.saveCoins(this.coins);
        // The mask is rebuilt from the whole list by OR-ing 2^id for each entry, so a duplicate id
        // leaves it unchanged; restoreState reverses this.
        int mask = 0;
        for(Iterator iterator = this.ownedItems.iterator(); iterator.hasNext(); mask |= (int) MathUtil.pow(2.0F, (Integer)iterator.next())) {
        }

        GameLauncher.saveOwnedMask(mask);
        EventManager.getInstance().postEvent(12);
        // Only purchases post event 13, and it follows event 12.
        EventManager.getInstance().postEvent(13);
    }

    public final void resetBonusCount() {
        // Only the count is cleared and event 14 posted; nothing is saved.
        this.bonusCount = 0;
        EventManager.getInstance().postEvent(14);
    }
}
