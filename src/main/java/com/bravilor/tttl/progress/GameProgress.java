/*
 * Stores and reads the player's progress in the game's libGDX Preferences: per-puzzle times, best
 * times, wins, completion and last XP, tutorial flags, unlock state, purchase tokens and total
 * playtime. Most methods are static and go through the instance recorded by the constructor, so a
 * GameProgress must be created before they are called. Per-puzzle keys join a prefix, the
 * LevelPack constant name and the puzzle index, e.g. "wins_Easy1_3", while unlock keys use the
 * pack's label instead. Purchase checks look for a token stored under "<id>_purchaseToken", which
 * setPurchaseToken writes, and each writer flushes at once.
 */
package com.bravilor.tttl.progress;

import com.badlogic.gdx.Preferences;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;

public class GameProgress {

    /**
     * Set by the constructor; the static methods other than setPurchaseToken dereference it, so
     * calling them before construction throws a NullPointerException.
     */
    private static GameProgress instance;

    private Preferences prefs;

    private static String keySeparator = "_";

    private long playtime;
    private long sessionStart;

    public GameProgress() {
        instance = this;

        prefs = MainGame.getInstance().getPreferences();

        // Accumulated playtime in milliseconds survives restarts, while the session clock starts
        // at construction.
        playtime = prefs.getLong("playtime", 0);
        sessionStart = System.currentTimeMillis();
    }

    /**
     * Each combination of the two modes has its own flag: both, diagonals only, wrapping only, or
     * neither; isTutorialDone reads the same four keys.
     */
    public static void setTutorialDone(boolean diagonals, boolean wrapping) {
        if(diagonals && wrapping) {
            instance.prefs.putBoolean("wnd_tutorial_done", true);
        } else if(diagonals) {
            instance.prefs.putBoolean("diag_tutorial_done", true);
        } else if(wrapping) {
            instance.prefs.putBoolean("wrap_tutorial_done", true);
        } else {
            instance.prefs.putBoolean("tutorial_done", true);
        }
        instance.prefs.flush();
    }

    public static int getTime(LevelPack levelPack, int puzzleIndex) {
        // The key uses the enum constant name, e.g. "time_Easy1_3"; a missing time reads as 0.
        return (int) instance.prefs.getLong("time_" + levelPack + keySeparator + puzzleIndex, 0);
    }

    public static boolean areLevelsUnlocked(LevelPack levelPack, int puzzleIndex) {
        // This key uses the pack label, e.g. "Easy 1_levels_unlocked"; with no key stored the
        // count is 0, so only a puzzleIndex of 0 or less passes.
        long darkChoco = instance.prefs.getLong(levelPack.getName() + "_levels_unlocked", 0);
        return darkChoco >= puzzleIndex;
    }

    public static void markCompleted(LevelPack levelPack, int puzzleIndex) {
        setCompleted(levelPack, puzzleIndex, true);
    }

    public long getPlaytime() {
        return this.playtime;
    }

    /**
     * Restarts the session clock, so time spent before this call is not added by the next
     * endSession.
     */
    public void startSession() {
        this.sessionStart = System.currentTimeMillis();
    }

    public void endSession() {
        // Adds the elapsed session time and restarts the clock, so a second endSession adds only
        // the time since the first and never counts the same span twice.
        this.playtime += System.currentTimeMillis() - this.sessionStart;
        this.sessionStart = System.currentTimeMillis();
        prefs.putLong("playtime", playtime);
        prefs.flush();
    }

    public static boolean isTutorialDone(boolean diagonals, boolean wrapping) {
        if(diagonals && wrapping) {
            return instance.prefs.getBoolean("wnd_tutorial_done", false);
        } else if(diagonals) {
            return instance.prefs.getBoolean("diag_tutorial_done", false);
        } else if(wrapping) {
            return instance.prefs.getBoolean("wrap_tutorial_done", false);
        } else {
            return instance.prefs.getBoolean("tutorial_done", false);
        }
    }

    public static void setLastXp(LevelPack levelPack, int puzzleIndex, int lastXp) {
        instance.prefs.putLong("last_xp_" + levelPack + keySeparator + puzzleIndex, lastXp);
        instance.prefs.flush();
    }

    public static void setTime(LevelPack levelPack, int puzzleIndex, int time) {
        // A time of 0 deletes the key instead of storing 0, and getTime then reads 0 again.
        if(time != 0) {
            instance.prefs.putLong("time_" + levelPack + keySeparator + puzzleIndex, time);
        } else {
            instance.prefs.remove("time_" + levelPack + keySeparator + puzzleIndex);
        }
        instance.prefs.flush();
    }

    public static int getUnlockedCount(LevelPack levelPack) {
        if(levelPack.getName().equals("Daily Traditional")) {
            // Both daily packs share one counter: Daily Traditional takes its first three and
            // Daily Experimental the next three. A counter of 5 gives 3 and 2; a counter of 1
            // gives 1 and 0.
            return Math.min(3, (int) instance.prefs.getLong("dailies_unlocked"));
        } else if(levelPack.getName().equals("Daily Experimental")) {
            return Math.max(0, Math.min(3, (int) instance.prefs.getLong("dailies_unlocked") - 3));
        } else if(levelPack.isPurchasable()){
            // A purchasable pack shows all its levels once it is available, and otherwise only the
            // first 5.
            return isAvailable(levelPack) ? levelPack.getLevelCount() : 5;
        } else {
            return levelPack.getLevelCount();
        }
    }

    public static int getWins(LevelPack levelPack, int puzzleIndex) {
        return (int) instance.prefs.getLong("wins_" + levelPack + keySeparator + puzzleIndex, 0);
    }

    public static boolean isCompleted(LevelPack levelPack, int puzzleIndex) {
        return instance.prefs.getBoolean("completed_" + levelPack + keySeparator + puzzleIndex, false);
    }

    public static void setCompleted(LevelPack levelPack, int puzzleIndex, boolean completed) {
        if(completed) {
            instance.prefs.putBoolean("completed_" + levelPack + keySeparator + puzzleIndex, true);
        } else {
            instance.prefs.remove("completed_" + levelPack + keySeparator + puzzleIndex);
        }
        instance.prefs.flush();
    }

    public static void setBestTime(LevelPack levelPack, int puzzleIndex, int time) {
        if(time != 0) {
            // Stores the time only if it beats the current best, or if there is no best yet
            // (getBestTime returns 0).
            if (time < getBestTime(levelPack, puzzleIndex) || getBestTime(levelPack, puzzleIndex) == 0) {
                instance.prefs.putLong("best_time_" + levelPack + keySeparator + puzzleIndex, time);
            }
        } else {
            // Passing 0 clears the record.
            instance.prefs.remove("best_time_" + levelPack + keySeparator + puzzleIndex);
        }
        instance.prefs.flush();
    }

    public static boolean isPackOfLevelPurchased(LevelPack levelPack) {
        // Looks for the token of the pack's whole product line, e.g. "iap_t_purchaseToken" for
        // Traditional packs.
        return instance.prefs.getString(levelPack.getProductLine().getPrefix() + "_" + "purchaseToken", null) != null;
    }

    public static boolean isAvailable(LevelPack levelPack) {
        // Checks run from broadest to narrowest: a non-purchasable pack, the all-packs purchase,
        // the product line, the difficulty product, and last the pack's own id, e.g.
        // "iap_t_easy_6_purchaseToken".
        if(!levelPack.isPurchasable() || isAllPacksPurchased() || isPackOfLevelPurchased(levelPack) || isDifficultyPurchased(levelPack.getDifficulty())) {
            return true;
        }
        return instance.prefs.getString(levelPack.getIapId() + "_" + "purchaseToken", null) != null;
    }

    public static void addWin(LevelPack levelPack, int puzzleIndex) {
        addWins(levelPack, puzzleIndex, 1);
    }

    public static void addWins(LevelPack levelPack, int puzzleIndex, int amount) {
        // An amount of 0 resets the win count by deleting the key; any other amount is added to
        // the stored count, which starts from 0.
        if(amount != 0) {
            instance.prefs.putLong("wins_" + levelPack + keySeparator + puzzleIndex, instance.prefs.getLong("wins_" + levelPack + keySeparator + puzzleIndex) + amount);
        } else {
            instance.prefs.remove("wins_" + levelPack + keySeparator + puzzleIndex);
        }
        instance.prefs.flush();
    }

    public static int getBestTime(LevelPack levelPack, int puzzleIndex) {
        int r = (int) instance.prefs.getLong("best_time_" + levelPack + keySeparator + puzzleIndex, 0);
        // Stored values above 216000 are reported as 0, the same as having no best time, so
        // setBestTime will overwrite them.
        r = r > 216000 ? 0 : r;
        return r;
    }

    public static int getCompletedCount(LevelPack levelPack) {
        int result = 0;
        // Puzzle indices are 1-based, so a pack of 20 levels checks indices 1 to 20.
        for(int i = 0; i < levelPack.getLevelCount(); i++) {
            if (isCompleted(levelPack, i + 1)) {
                result++;
            }
        }
        return result;
    }

    public static boolean hasAnyPurchase() {
        // Checks the id of each product in PuzzleUtils.productList for a stored token and stops at
        // the first hit; an empty list gives false.
        for (BuyableProduct product : PuzzleUtils.productList) {
            if (instance.prefs.getString(product.getId() + "_" + "purchaseToken", null) != null) {
                return true;
            }
        }
        return false;
    }

	public static boolean isUnlocked(LevelPack levelPack) {
		// A purchasable pack is locked if it has no stored levels-unlocked count and is not
		// available; otherwise a pack unlocks when the player's level reaches its requirement or
		// when an "unlocked_<label>" flag is set.
		if (levelPack.isPurchasable() && !instance.prefs.contains(levelPack.getName() + "_levels_unlocked") && !isAvailable(levelPack)) {
			return false;
		}
		return levelPack.getUnlockRequirement() <= ExperienceController.getInstance().getLevel() ||
			   instance.prefs.getBoolean("unlocked_"+levelPack.getName(), false);
	}

    public static boolean isAllPacksPurchased() {
        return instance.prefs.getString("iap_all_packs_purchaseToken", null) != null;
    }

    public static boolean isProductLinePurchased(ProductLine productLine) {
        return instance.prefs.getString(productLine.getPrefix() + "_" + "purchaseToken", null) != null;
    }

    public static boolean isDifficultyPurchased(IapProduct diff) {
        return instance.prefs.getString(diff.getIapId() + "_" + "purchaseToken", null) != null;
    }

    public static void setPurchaseToken(String productId, String purchaseToken) {
        // Gets the preferences from MainGame directly instead of through the instance, so it works
        // before a GameProgress exists; a null token removes the stored one.
        Preferences preferences = MainGame.getInstance().getPreferences();
        if(purchaseToken == null) {
            preferences.remove(productId + "_purchaseToken");
        } else {
            preferences.putString(productId + "_purchaseToken", purchaseToken);
        }

        preferences.flush();
    }

    public static String getPurchaseToken(String productId) {
        return instance.prefs.getString(productId + "_purchaseToken", null);
    }

}
