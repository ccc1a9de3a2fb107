/*
 * Tracks the player's total XP and the level derived from it, keeping the total under the "xp"
 * preference key. The constructor registers itself as the static instance, builds a cumulative
 * threshold table and reads the stored total. MainGame and its preferences must therefore exist
 * first, and the static calculateReward needs a constructed instance. addXp raises the total,
 * recomputes the level from the table and notifies listeners. The other methods derive progress
 * percentages, daily rewards and per-puzzle XP from the same table and counters.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;

import java.util.ArrayList;
import java.util.List;

public class ExperienceController {

    public interface ExperienceListener {
        void onXpChanged(int oldXp, int newXp, int oldLevel, int newLevel);

        void onLevelChanged(int oldLevel, int newLevel);
    }

    private static ExperienceController instance;

    public final int maxLevel = 1000;

    private List<ExperienceListener> listeners;

    /**
     * levelXp[i] is the total XP at which level i + 1 begins; levelXp[0] is 0 for level 1.
     */
    private int[] levelXp;
    private int level = 1;
    private int xp = 0;

    private Preferences preferences;

    public ExperienceController() {
        instance = this;
        listeners = new ArrayList<ExperienceListener>();

        preferences = MainGame.getInstance().getPreferences();

        initLevelTable();
    }

    private void initLevelTable() {
        double m_a = 0.04;
        double m_b = 26;
        double m_c = 0;
        double m_x = 0.35;

        levelXp = new int[maxLevel];
        levelXp[0] = 0;


        // Each step adds (int)(26 * 1.04^(0.35 * (i + 1))). For i = 1 that adds 26 and for i = 2
        // it adds 27, so level 2 starts at 26 XP and level 3 at 53.
        for (int i = 1; i < maxLevel; i++) {
            levelXp[i] = levelXp[i - 1] + (int) (m_b * Math.pow((1 + m_a), (i + 1) * m_x) - m_c);
        }

        xp = (int) preferences.getLong("xp");
        level = levelForXp(xp);
    }

    /**
     * Scans the whole table and keeps i + 1 for the last threshold not above totalXp, giving a
     * level from 1 to maxLevel. With 30 XP the scan passes 26 but not 53, so the level is 2.
     */
    private int levelForXp(int totalXp) {
        int result = 1;

        for (int i = 1; i < maxLevel; i++) {
            if (levelXp[i] <= totalXp) { result = i + 1; }
        }

        return result;
    }

    public int getXp() {
        return xp;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the percentage of the current level done, rounded to one decimal. At level 2 with 30
     * XP the span is 27 and 23 remain, so 1 - 23/27 gives 14.8. At maxLevel nothing remains and it
     * returns 100.0.
     */
    public double getLevelProgress() {
        double thisLevelBase = levelBase();
        return Math.round((1 - getXpToNextLevel() / thisLevelBase) * 1000.0) / 10.0;
    }

    /**
     * Cycles weekly from 40 on day 1 up to 100 on day 7, then back to 40 on day 8; day 0 gives 30
     * because Java's remainder keeps the sign.
     */
    public int getLevelBonus(int day) {
        return 40 + ((day - 1) % 7) * 10;
    }

    public int getXpToNextLevel() {
        return level == maxLevel ? 0 : levelXp[level] - xp;
    }

    /**
     * Scales the current level's span, capped at 750, by the day bonus: a span of 27 on day 3
     * gives 27 * 0.6 = 16.
     */
    public int getLevelReward(int day) {
        float dayBonus = getLevelBonus(day) / 100f;
        return (int) (Math.min(levelBase(), 750) * dayBonus);
    }

    // The XP span of the current level; the last level, which has no next, uses its own start.
    private int levelBase() {
        return (level == maxLevel) ? levelXp[level - 1] : (levelXp[level] - levelXp[level - 1]);
    }

    public void addXp(int val) {
        // Zero is rejected as well as negative amounts.
        if (val <= 0) {
            Gdx.app.error("ExperienceController", "Can't add negative amount of xp. use removeXp() instead.");
            return;
        }


        int oldLevel, oldXp;
        oldLevel = level;
        oldXp = xp;

        xp += val;
        // Caps the total at 1,750,000,000 before the level is recomputed.
        if (xp > 1750000000) xp = 1750000000;
        level = levelForXp(xp);
        MainGame.getInstance().getPreferences().putLong("xp", xp);

        // A level-up fires only onLevelChanged; onXpChanged is sent only when the level stays the
        // same.
        if (level > oldLevel) {
            for (ExperienceListener l : listeners)
                l.onLevelChanged(oldLevel, level);
        } else {
            for (ExperienceListener l : listeners)
                l.onXpChanged(oldXp, xp, oldLevel, level);
        }
    }

    public boolean isVideoAdActive() {
        // The stored time is in milliseconds. The bonus counts as active for 7200 seconds after
        // that time, or permanently once all packs are purchased; with the default 0 it is
        // inactive unless all packs are bought.
        long lastTime = (int) (preferences.getLong("last_video_ad_time", 0) / 1000);
        int timeDiff = (int) (lastTime + 60 * 60 * 2 - System.currentTimeMillis() / 1000);

        if (timeDiff > 0 || GameProgress.isAllPacksPurchased())
            return true;
        else
            return false;
    }

    /**
     * Re-reads the stored total and level without notifying listeners.
     */
    public void reloadXp() {
        xp = (int)preferences.getLong("xp");
        level = levelForXp(xp);
    }

    public static ExperienceController getInstance() {
        return instance;
    }

    public static int calculateReward(int width, int height, LevelPack pack, int levelIndex) {
        int reward;

        reward = calculateBaseXp(width, height, pack.usesWrapping(levelIndex), pack.usesDiagonals(levelIndex));
        int wins = GameProgress.getWins(pack, levelIndex);

        // The int is multiplied by 1.5 and truncated, then halved once per prior win. An 8x8
        // wrapping puzzle gives 24, 36 with the ad bonus, and 9 after two wins.
        if (instance.isVideoAdActive()) reward *= 1.5f;

        return (int)Math.floor(reward / Math.pow(2, wins));
    }

    /**
     * Takes a quarter of the cell count, times 1.5 for wrapping or diagonals alone and times 2 for
     * both, then floors it: a plain 6x6 board gives 9.
     */
    private static int calculateBaseXp(int width, int height, boolean hasWrapping, boolean hasDiagonal) {
        float xp = (width * height) / 4f;

        if (hasWrapping && hasDiagonal) xp *= 2.0f;
        else if (hasWrapping || hasDiagonal) xp *= 1.5f;

        return MathUtils.floor(xp);
    }

    public void addListener(ExperienceListener listener) {
        listeners.add(listener);
    }

}
