/*
 * Static helpers shared across the game: a launch-mode-dependent bottom margin, clock-style time
 * strings, puzzle file paths and save keys, and the product catalogue. The catalogue comes with a
 * mapping from a store product id to the level packs it unlocks. Launch modes 2 and 0 select
 * platform-specific puzzle directories. DailyPuzzleController writes the daily puzzles to the path
 * that getPuzzlePath returns.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.bravilor.tttl.progress.BuyableProduct;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.IapProduct;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.ProductLine;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {

    /**
     * Launch mode 2 always gets 100 density-scaled units; in other modes, screens under 720 pixels
     * tall get 60.
     */
    public static float getBottomOffset() {
        if (MainGame.getInstance().getLaunchMode() == 2)
            return 100f * Gdx.graphics.getDensity();
        else if (Gdx.graphics.getHeight() < 720)
            return 60f * Gdx.graphics.getDensity();
        else
            return 100f * Gdx.graphics.getDensity();
    }

    /**
     * Hours appear only when nonzero, and only then are minutes zero-padded: 125 gives "2:05" and
     * 3725 gives "1:02:05".
     */
    public static String formatTime(long totalSeconds) {
        int seconds = (int) totalSeconds % 60;
        int minutes = (int) totalSeconds / 60 % 60;
        int hours = (int) totalSeconds / 3600;

        String minute, second;

        second = ((seconds < 10) ? "0" + seconds : "" + seconds);
        minute = ((minutes < 10 && hours > 0) ? "0" + minutes : "" + minutes);
        String hour = ((hours == 0) ? "" : hours + ":");
        return hour + minute + ":" + second;
    }

    public static String formatRemaining(long totalSeconds) {
        if (GameProgress.isAllPacksPurchased())
            return "forever!";
        else
            return formatTime(totalSeconds);
    }

    /**
     * Launch mode 2 sends purchasable packs to puzzles/ios/ and launch mode 0 sends daily packs to
     * puzzles/desktop/. Every other case uses puzzles/, always with the lowercased pack name, as
     * in puzzles/desktop/dailytraditional.txt.
     */
    public static String getPuzzlePath(LevelPack lp) {
        if (MainGame.getInstance().getLaunchMode() == 2 && lp.isPurchasable())
            return "puzzles/ios/" + lp.name().toLowerCase() + ".txt";
        else if (MainGame.getInstance().getLaunchMode() == 0 && lp.isDaily())
            return "puzzles/desktop/" + lp.name().toLowerCase() + ".txt";

        return "puzzles/" + lp.name().toLowerCase() + ".txt";
    }

    public static String getFreePuzzlePath(LevelPack levelPack) {
        return "puzzles/" + levelPack.name().toLowerCase() + "_free.txt";
    }

    /**
     * Produces keys such as "save_DailyTraditional_2"; DailyPuzzleController removes these for
     * levels 1 to 3 on each daily reset.
     */
    public static String getSaveKey(LevelPack pack, int levelIndex) {
        return "save_" + pack.name() + "_" + levelIndex;
    }

    /**
     * Shared catalogue, built once by IapProductList when the class loads.
     */
    public static ArrayList<BuyableProduct> productList = new IapProductList();

    /**
     * Bundle ids select every purchasable pack in the matching product line and, for the narrower
     * bundles, the matching difficulty. Any other id is compared with each pack's getIapId. An
     * unknown id yields an empty list, and productId must not be null because equals is called on
     * it.
     */
    public static List<LevelPack> getPacksForProduct(String productId) {
        List<LevelPack> list = new ArrayList<LevelPack>();

        if (productId.equals("iap_all_packs")) {
            for (LevelPack pk : LevelPack.values())
                if (pk.isPurchasable())
                    list.add(pk);
        } else if (productId.equals("iap_t")) {
            for (LevelPack pk : LevelPack.values())
                if (pk.isPurchasable() && pk.getProductLine() == ProductLine.Traditional)
                    list.add(pk);
        } else if (productId.equals("iap_t_easy")) {
            for (LevelPack pk : LevelPack.values())
                if (pk.isPurchasable() && pk.getProductLine() == ProductLine.Traditional && pk.getDifficulty() == IapProduct.Easy)
                    list.add(pk);
        } else if (productId.equals("iap_t_hard")) {
            for (LevelPack pk : LevelPack.values())
                if (pk.isPurchasable() && pk.getProductLine() == ProductLine.Traditional && pk.getDifficulty() == IapProduct.Hard)
                    list.add(pk);
        } else if (productId.equals("iap_e")) {
            for (LevelPack pk : LevelPack.values())
                if (pk.isPurchasable() && pk.getProductLine() == ProductLine.Experimental)
                    list.add(pk);
        } else if (productId.equals("iap_e_w")) {
            for (LevelPack pk : LevelPack.values())
                if (pk.isPurchasable() && pk.getProductLine() == ProductLine.Experimental && pk.getDifficulty() == IapProduct.Wrapping)
                    list.add(pk);
        } else if (productId.equals("iap_e_d")) {
            for (LevelPack pk : LevelPack.values())
                if (pk.isPurchasable() && pk.getProductLine() == ProductLine.Experimental && pk.getDifficulty() == IapProduct.Diagonals)
                    list.add(pk);
        } else if (productId.equals("iap_e_wd")) {
            for (LevelPack pk : LevelPack.values())
                if (pk.isPurchasable() && pk.getProductLine() == ProductLine.Experimental && pk.getDifficulty() == IapProduct.WrapDiag)
                    list.add(pk);
        } else {
            // Stops at the first pack whose IAP id matches, so this branch returns at most one
            // pack.
            for (LevelPack levelPack : LevelPack.values())
                if (levelPack.isPurchasable() && levelPack.getIapId().equals(productId)) {
                    list.add(levelPack);
                    break;
                }
        }

        return list;
    }
}
