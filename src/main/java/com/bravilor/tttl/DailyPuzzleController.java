/*
 * Rotates the two daily puzzle packs once per calendar day. checkDailyReset compares today's month
 * and day of month with the pair stored in preferences. On a change it wipes both daily packs'
 * saved progress through resetDailyProgress. loadDailyPuzzles then copies three lines for today
 * from each bundled source file into the local file that getPuzzlePath names for that pack, and
 * only after that is the new date stored. Each source file is read as consecutive 366-line blocks,
 * one line per day of the year.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.TimeUtils;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class DailyPuzzleController {

    public DailyPuzzleController() {

    }

    /**
     * Clears levels 1 to 3 of both daily packs: completion, time, best time, and the save, last-xp
     * and win-count preference keys, so the new day's puzzles start with no progress.
     */
    public void resetDailyProgress() {
        Preferences prefs = MainGame.getInstance().getPreferences();

        for (int i = 1; i < 4; i++) {
            GameProgress.setCompleted(LevelPack.DailyTraditional, i, false);
            GameProgress.setTime(LevelPack.DailyTraditional, i, 0);
            GameProgress.setBestTime(LevelPack.DailyTraditional, i, 0);
            prefs.remove(PuzzleUtils.getSaveKey(LevelPack.DailyTraditional, i));
            prefs.remove("last_xp_" + LevelPack.DailyTraditional + "_" + i);
            prefs.remove("wins_" + LevelPack.DailyTraditional + "_" + i);

            GameProgress.setCompleted(LevelPack.DailyExperimental, i, false);
            GameProgress.setTime(LevelPack.DailyExperimental, i, 0);
            GameProgress.setBestTime(LevelPack.DailyExperimental, i, 0);
            prefs.remove(PuzzleUtils.getSaveKey(LevelPack.DailyExperimental, i));
            prefs.remove("last_xp_" + LevelPack.DailyExperimental + "_" + i);
            prefs.remove("wins_" + LevelPack.DailyExperimental + "_" + i);

            // The flush sits inside the loop, so preferences are written once per level index,
            // three times per reset.
            prefs.flush();
        }
    }

    public void checkDailyReset() {
        Preferences prefs = MainGame.getInstance().getPreferences();
        // Both keys default to -1, which no Calendar field returns, so the first run on a device
        // always triggers a reset and load.
        int lastDay = (int) prefs.getLong("last_daily_puzzle_day", -1);
        int lastMonth = (int) prefs.getLong("last_daily_puzzle_month", -1);
        Date date = new Date(TimeUtils.millis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Only month and day of month are compared; any difference in either counts as a new day.
        if (cal.get(Calendar.MONTH) != lastMonth || cal.get(Calendar.DATE) != lastDay) {

            resetDailyProgress();
            loadDailyPuzzles(cal.get(Calendar.DAY_OF_YEAR));

            // The date is recorded last, so this block runs once per day; it is recorded even when
            // loadDailyPuzzles returned early because a source file was absent.
            prefs.putLong("last_daily_puzzle_day", cal.get(Calendar.DATE));
            prefs.putLong("last_daily_puzzle_month", cal.get(Calendar.MONTH));
            prefs.flush();
        }
    }

    public void loadDailyPuzzles(int dayOfYear) {
        FileHandle tradPuzzleFile = Gdx.files.internal("puzzles/dailytraditional1.txt");
        FileHandle expPuzzleFile = Gdx.files.internal("puzzles/dailyexperimental1.txt");

        if (!tradPuzzleFile.exists() || !expPuzzleFile.exists()) {
            Gdx.app.error("DailyPuzzleController", "Daily puzzle file not found.");
            return;
        }

        BufferedReader tradReader = tradPuzzleFile.reader(1024);
        BufferedReader expReader = expPuzzleFile.reader(1024);

        try {
            // Skips dayOfYear - 1 lines so the next read returns line dayOfYear.
            for (int i = 0; i < dayOfYear - 1; i++) {
                tradReader.readLine();
                expReader.readLine();
            }

            String tradPuzzleString1 = tradReader.readLine();
            String expPuzzleString1 = expReader.readLine();

            // Runs 365 times, which together with the line just read moves past the rest of the
            // first 366-line block to the same day in the second block.
            for (int i = dayOfYear; i < dayOfYear - 1 + 366; i++) {
                tradReader.readLine();
                expReader.readLine();
            }

            String tradPuzzleString2 = tradReader.readLine();
            String expPuzzleString2 = expReader.readLine();

            // The same 365-line skip, this time into the third block.
            for (int i = dayOfYear + 366; i < dayOfYear - 1 + 732; i++) {
                tradReader.readLine();
                expReader.readLine();
            }

            String tradPuzzleString3 = tradReader.readLine();
            String expPuzzleString3 = expReader.readLine();

            FileHandle tradCurrentFile = Gdx.files.local(PuzzleUtils.getPuzzlePath(LevelPack.DailyTraditional));
            FileHandle expCurrentFile = Gdx.files.local(PuzzleUtils.getPuzzlePath(LevelPack.DailyExperimental));

            // Overwrites each local pack file (append false) with its three puzzles, one per line,
            // in block order.
            tradCurrentFile.writeString(tradPuzzleString1 + "\n" + tradPuzzleString2 + "\n" + tradPuzzleString3 + "\n", false);
            expCurrentFile.writeString(expPuzzleString1 + "\n" + expPuzzleString2 + "\n" + expPuzzleString3 + "\n", false);

            tradReader.close();
            expReader.close();

        } catch (IOException e) {
            Gdx.app.error("DailyPuzzleController", "IOException occured while loading daily puzzles.");
        }
    }

}
