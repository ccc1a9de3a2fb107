/*
 * A logic-grid puzzle whose cells hold 0 (empty), 1 or 2 (player pieces) or 3 or 4 (fixed pieces
 * that count as the same kinds as 1 and 2). The level comes from a given string or a file. A saved
 * game in Preferences is laid over it, and each change goes through setCell, which keeps per-row
 * and per-column counts in step. After each change, refreshState marks overfull strips and finds
 * lines of three (plus diagonal lines of four when a level uses them), and the puzzle is solved
 * when none remain and no cell is empty. Solving records stats, awards XP and tells listeners.
 * Tutorial levels ignore clicks and are driven by nextStep and previousStep.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.bravilor.tttl.listeners.PuzzleCallback;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelData;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.LevelShape;
import com.bravilor.tttl.progress.PlayStats;
import com.bravilor.tttl.progress.Point2;
import com.bravilor.tttl.progress.PointCount;
import com.bravilor.tttl.progress.ProductLine;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Puzzle {

    private int width;
    private int height;
    /**
     * Indexed as grid[x][y], with x below width and y below height; y = height - 1 is the top row,
     * where level data starts.
     */
    private int[][] grid;

    // Cached column/row states. 1 = type one or three cells majority,
    // 2 = type two or four cells majority, 0 = neither.
    private int[] columnKinds;
    /**
     * Indexed by x and set when the cells at that x, across all y, are more than half one kind.
     */
    private int[] rowKinds;

    /**
     * The column arrays are indexed by y and sized by height, the row arrays by x and sized by
     * width; setCell adjusts them whenever a cell's kind changes.
     */
    private int[] column13Counts;
    private int[] row13Counts;
    private int[] column24Counts;
    private int[] row24Counts;

    /**
     * Cells highlighted by the current tutorial step; null until a step is applied.
     */
    private Point2[] hintCells;
    private String message;
    private final long autoSaveInterval = 60 * 1000; // Autosave interval in milliseconds.
    /**
     * Starts at zero, so the first autoSave call always saves.
     */
    private long lastSaveTime;

    public enum State {
        NotClickable, Clickable, Finished // Represents how clicking a cell will behave.
    }

    /**
     * Rebuilt on every refreshState; holds each cell of a forbidden line once.
     */
    private ArrayList<Point2> problemCells = new ArrayList<Point2>();
    /**
     * Holds a cell's value before a click; undo pops the newest entry first.
     */
    private ArrayList<PointCount> undoStack = new ArrayList<PointCount>();

    /**
     * When true, the click cycle runs the other way: 0 to 2 to 1 to 0.
     */
    private boolean swapped = false;

    /**
     * Set to -1 so that the first nextStep lands on step 0.
     */
    private int stepIndex = -1;

    private final ProductLine world;
    private final LevelPack level;
    private final int levelIndex;
    private State state;
    private boolean started;
    private boolean solved;
    private boolean tutorial;
    private Set<PuzzleCallback> listeners;
    private long startTime;

    private LevelShape[] tutorialSteps;

    public Puzzle(ProductLine world, LevelPack level, int levelIndex, String levelData) {
        this.world = world;
        this.level = level;
        this.levelIndex = levelIndex;
        this.state = State.Clickable;
        this.solved = false;
        this.started = false;
        // Only the first level of a pack whose name contains "Tutorial" is played as a tutorial.
        this.tutorial = level.name().contains("Tutorial") && levelIndex == 1;
        this.listeners = new HashSet<PuzzleCallback>();
        if (levelData == null) { // Load new puzzle from file.
            loadFromFile();
        }
        else { // Use the given level string.
            parseLevel(levelData);
        }
        // A restored save counts as started, so leaving asks before the save is dropped.
        started = restoreSave();
        // A restored save has already backdated startTime, so the timer only starts fresh here.
        if (!started) {
            startTime = TimeUtils.millis();
        }
        refreshState();
        notifyListeners();

        // Only these four difficulties get tutorial steps.
        if (tutorial) {
            switch (level.getDifficulty()) {
                case Easy:
                    tutorialSteps = LevelData.standardSteps;
                    break;
                case Wrapping:
                    tutorialSteps = LevelData.wrappingSteps;
                    break;
                case Diagonals:
                    tutorialSteps = LevelData.diagonalSteps;
                    break;
                case WrapDiag:
                    tutorialSteps = LevelData.wrappingDiagonalSteps;
                    break;
            }
            // Moves stepIndex from -1 to 0 and places the first step's piece and text.
            nextStep();
        }
    }

    /**
     * Recomputes all problem markers from the grid and then checks for a solve. A strip is
     * overfull when one kind fills more than half of it. For example, with width 6, four 1-or-3
     * cells at one y give 4 > 3, so columnKinds is 1 there.
     */
    private void refreshState() {
        int overfullStripCount = 0;
        // Update columnKinds based on current state.
        for (int y = 0; y < height; y++) {
            columnKinds[y] = 0;
            int c1 = 0;
            int c2 = 0;
            for (int x = 0; x < width; x++) {
                if (isTypeOneOrThree(grid[x][y])) {
                    c1++;
                } else if (grid[x][y] != 0) {
                    c2++;
                }
            }
            // Integer division means that for an odd width of 5 the limit is 2, so three cells of
            // one kind already count as overfull.
            if (c1 > width / 2) {
                columnKinds[y] = 1;
                overfullStripCount++;
            } else if (c2 > width / 2) {
                columnKinds[y] = 2;
                overfullStripCount++;
            }
        }
        // Update rowKinds based on current state.
        for (int x = 0; x < width; x++) {
            rowKinds[x] = 0;
            int c1 = 0;
            int c2 = 0;
            for (int y = 0; y < height; y++) {
                if (isTypeOneOrThree(grid[x][y])) {
                    c1++;
                } else if (grid[x][y] != 0) {
                    c2++;
                }
            }
            if (c1 > height / 2) {
                rowKinds[x] = 1;
                overfullStripCount++;
            } else if (c2 > height / 2) {
                rowKinds[x] = 2;
                overfullStripCount++;
            }
        }
        // Cleared first so that cells from lines that have since been broken do not stay marked.
        problemCells.clear();
        findTriplets(1, level.usesWrapping(levelIndex));
        findTriplets(2, level.usesWrapping(levelIndex));
        if (level.usesDiagonals(levelIndex)) {
            findQuadruplets(1, level.usesWrapping(levelIndex));
            findQuadruplets(2, level.usesWrapping(levelIndex));
        }
        // Solved only when there are no lines, no overfull strips and no empty cells; markSolved
        // then locks the board.
        if (problemCells.size() == 0 && overfullStripCount == 0 && countEmpty() == 0) {
            markSolved();
        }
    }

    // Returns number of empty cells.
    private int countEmpty() {
        int c = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (grid[x][y] == 0) {
                    c++;
                }
            }
        }
        return c;
    }

    /**
     * Looks in three places in turn: the internal puzzle path, the same path in local storage,
     * then the internal free-puzzle path.
     */
    private void loadFromFile() {
        FileHandle file = Gdx.files.internal(PuzzleUtils.getPuzzlePath(level));
        if (!file.exists()) {
            file = Gdx.files.local(PuzzleUtils.getPuzzlePath(level));
        }
        if (!file.exists()) {
            file = Gdx.files.internal(PuzzleUtils.getFreePuzzlePath(level));
        }
        if (!file.exists()) {
            Gdx.app.error("Puzzle", "File not found for " + level);
            throw new PuzzleLoadingException("File not found for " + level);
        }
        BufferedReader br = file.reader(1024);
        try {
            // levelIndex counts from 1, so index 1 reads the first line. If the file has too few
            // lines, readLine returns null and parseLevel throws.
            for (int i = 0; i < levelIndex - 1; i++) {
                br.readLine();
            }
            String line = br.readLine();
            parseLevel(line);
        } catch (IOException e) {
            e.printStackTrace();
            Gdx.app.error("Puzzle", "Something went wrong loading " + level + " " + levelIndex);
            throw new PuzzleLoadingException("IOException during reading file");
        } finally {
            StreamUtils.closeQuietly(br);
        }
    }

    /**
     * Empties the cell that the current step placed, so that stepping back does not leave its
     * piece behind.
     */
    private void resetCurrentStep() {
        Point2 coords = tutorialSteps[stepIndex].getCell();
        if (coords != null) {
            setCell(coords.x, coords.y, 0);
        }
    }

    // Records the time spent on this puzzle in the play statistics.
    private void recordStats() {
        // Runs before markCompleted in markSolved, so the first-time-solve time is only added on
        // the first win. Seconds are truncated.
        if (!GameProgress.isCompleted(level, levelIndex)) {
            PlayStats.addFirstTimeSolved(level, (int) ((TimeUtils.millis() - getStartTime()) / 1000));
        }
        PlayStats.addTotalTime(level, (int) ((TimeUtils.millis() - getStartTime()) / 1000));
    }

    /**
     * Expects "width-height-letters". Each letter moves a cursor forward by its place in the
     * alphabet (a = 1) and drops a fixed piece there: 3 for an uppercase letter, 4 for a lowercase
     * one.
     */
    private void parseLevel(String line) {
        if (line == null) {
            Gdx.app.error("Puzzle", "Level string null for " + level + " " + levelIndex);
            throw new PuzzleLoadingException("Level string null for " + level + " " + levelIndex);
        }
        line = line.trim();

        String[] data = line.split("-");
        width = Integer.parseInt(data[0]);
        height = Integer.parseInt(data[1]);
        row13Counts = new int[width];
        row24Counts = new int[width];
        column13Counts = new int[height];
        column24Counts = new int[height];
        grid = new int[width][height];
        columnKinds = new int[height];
        rowKinds = new int[width];

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                setCell(x, y, 0);
            }
        }

        // Worked example for 3-3-Ab: A moves the cursor from -1 to 0 and puts 3 at x 0, y 2; b
        // moves it to 2 and puts 4 at x 2, y 2.
        char[] levelData = data[2].toCharArray();
        int dataIndex = -1;
        for (int i = 0; i < levelData.length; i++) {
            boolean type1 = Character.isUpperCase(levelData[i]);
            dataIndex += Character.toLowerCase(levelData[i]) - 'a' + 1;
            // A 'z' moves the cursor 26 and then back by one, a skip of 25 with no piece placed.
            if (Character.toLowerCase(levelData[i]) == 'z') {
                dataIndex--;
            }
            else if (dataIndex < width * height) {
                int x = dataIndex % width;
                // The row comes from dataIndex / width and is flipped so that index 0 lands on
                // the top row, y = height - 1.
                int y = (height - (dataIndex / width)) - 1;
                if (type1) {
                    setCell(x, y, 3);
                }
                else {
                    setCell(x, y, 4);
                }
            }
            else {
                break;
            }
        }
    }

    /**
     * Keeps problemCells free of duplicates, since lines of three can overlap.
     */
    private void addProblemCell(int x, int y) {
        Point2 point = new Point2(x, y);
        if (!problemCells.contains(point)) {
            problemCells.add(point);
        }
    }

    /**
     * Type 1 matches cells 1 and 3, and type 2 matches cells 2 and 4; any other type matches
     * nothing.
     */
    private boolean matchesType(int type, int piece) {
        return (type == 1 && isTypeOneOrThree(piece)) || (type == 2 && isTypeTwoOrFour(piece));
    }

    /**
     * Places the step's piece, where given, with getValue as the cell value, then shows the step's
     * hint cells and text.
     */
    private void applyStep() {
        LevelShape step = tutorialSteps[stepIndex];
        Point2 coords = step.getCell();
        if (coords != null) {
            setCell(coords.x, coords.y, step.getValue());
        }
        refreshState();
        // The hint cells and text are replaced even when the new step has none.
        hintCells = step.getCells();
        message = step.getText();
    }

    /**
     * Removes this level's save key and flushes, so the removal persists at once.
     */
    public void clearSave() {
        Preferences prefs = MainGame.getInstance().getPreferences();
        prefs.remove(PuzzleUtils.getSaveKey(level, levelIndex));
        prefs.flush();
    }

    public int getHeight() {
        return height;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public LevelPack getLevel() {
        return level;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getMessage() {
        // Returns an empty string until a tutorial step has set a message.
        return message == null ? "" : message;
    }

    public int getWidth() {
        return width;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isSolved() {
        return solved;
    }
    /**
     * Reports whether this level uses wrapping, the same flag that line checks in refreshState
     * use.
     */
    public boolean isSpecial() {
        return level.usesWrapping(levelIndex);
    }

    /**
     * Lays a saved grid over the freshly parsed level and backdates the timer; returns whether the
     * save was used. Tutorials never restore.
     */
    public boolean restoreSave() {
        if (tutorial) {
            return false;
        }
        try {
            Preferences prefs = MainGame.getInstance().getPreferences();
            // libGDX Preferences return an empty string for a missing key, which is treated as no
            // save.
            String saveData = prefs.getString(PuzzleUtils.getSaveKey(level, levelIndex));
            if (saveData.isEmpty()) {
                return false;
            }
            // The save must be exactly width, height and the cell digits, separated by dots.
            String[] data = saveData.split("\\.");
            if (data.length != 3) {
                Gdx.app.error("Puzzle", level + " " + levelIndex + " saved data is corrupt.");
                return false;
            } else {
                width = Integer.parseInt(data[0]);
                height = Integer.parseInt(data[1]);
                String g = data[2];

                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        // Cells are read at x + y * width, the order saveProgress writes.
                        int fromSave = Integer.parseInt(String.valueOf(g.charAt(x + y * width)));
                        int fromLevel = grid[x][y];
                        if ((fromSave == 3 || fromSave == 4)
                                && fromLevel != 3
                                && fromLevel != 4) {
                            // Puzzle save data is out of date.
                            Gdx.app.log("Puzzle", "Removing outdated puzzle save.");
                            clearSave();
                            return false;
                        }
                    }
                }
                // Cells are set only once the whole save has passed the check above.
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        setCell(x, y, Integer.parseInt(String.valueOf(g.charAt(x + y * width))));
                    }
                }
            }
            // Backdates the timer by the saved seconds; with 90 saved seconds, startTime becomes
            // now minus 90000 ms, so elapsed time continues from 90.
            startTime = TimeUtils.millis() - (GameProgress.getTime(level, levelIndex) * 1000);

            return true;
        } catch (Exception e) {
            Gdx.app.error("Puzzle", "Something went wrong loading a " + level + " " + levelIndex);
            e.printStackTrace();
            // Clear the save data as it's not usable at this point.
            clearSave();
            return false;
        }
    }

    /**
     * Stops at the last step; calling it there reapplies the same step.
     */
    public void nextStep() {
        if (stepIndex < tutorialSteps.length - 1) {
            stepIndex++;
        }
        applyStep();
    }

    protected void notifyListeners() {
        for (PuzzleCallback pc: listeners) {
            pc.onChanged();
        }
    }

    /**
     * Persists the grid when the app is paused.
     */
    public void onPause() {
        System.err.println("on pause");
        saveProgress();
    }

    /**
     * Reapplies the stored save over the current grid.
     */
    public void onResume() {
        restoreSave();
    }

    public void markFinished() {
        state = State.Finished;
    }

    /**
     * Clears the current step's piece before moving back; at step 0 it clears and then reapplies
     * step 0.
     */
    public void previousStep() {
        resetCurrentStep();
        if (stepIndex > 0) {
            stepIndex--;
        }
        applyStep();
    }

    public void resetStartTime() {
        startTime = TimeUtils.millis();
    }

    /*
     * Saved data format:
     * String of [width].[height].[each cell]
     */
    public void saveProgress() {
        // Tutorials are never saved, and a solved puzzle has already had its save cleared.
        if (tutorial || solved) {
            return;
        }
        Preferences prefs = MainGame.getInstance().getPreferences();
        StringBuilder builder = new StringBuilder();
        builder.append(width + ".");
        builder.append(height + ".");
        // Writes y outer and x inner, so cell (x, y) sits at x + y * width, the order restoreSave
        // reads.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                builder.append(grid[x][y]);
            }
        }
        // Stores the elapsed whole seconds, which restoreSave later uses to backdate startTime.
        int time = (int) ((TimeUtils.millis() - getStartTime()) / 1000);
        GameProgress.setTime(level, levelIndex, time);
        prefs.putString(PuzzleUtils.getSaveKey(level, levelIndex), builder.toString());
        prefs.flush();
    }

    /**
     * recordStats must run before markCompleted so it can tell a first solve. The save is cleared
     * before solved is set, and saveProgress then skips this puzzle for good.
     */
    public void markSolved() {
        recordStats();
        GameProgress.markCompleted(level, levelIndex);
        int time = (int) ((TimeUtils.millis() - getStartTime()) / 1000);
        // Clamped so a best time is never stored as zero.
        if (time < 1) {
           time = 1;
        }
        GameProgress.setBestTime(level, levelIndex, time);
        markFinished();
        clearSave();
        solved = true;

        ExperienceController exp = ExperienceController.getInstance();
        double progressBefore = exp.getLevelProgress();
        int levelBefore = exp.getLevel();
        int reward = ExperienceController.calculateReward(width, height, level, levelIndex);
        if (level.isDaily()) {
            // The compound assignment truncates back to int: a reward of 10 becomes 12, not 12.5.
            reward *= 1.25f;
        }
        exp.addXp(reward);
        // Submits the player's total XP, not this puzzle's reward.
        MainGame.getInstance().getPlatform().submitScore(exp.getXp());

        for (PuzzleCallback pc: listeners) {
            pc.onSolved(this, reward, progressBefore, levelBefore);
        }
        GameProgress.setLastXp(level, levelIndex, reward);
        GameProgress.addWin(level, levelIndex);
        MainGame.getInstance().getPlatform().shareText(level.getName(), levelIndex + "");
        MainGame.getInstance().getSaveManager().saveProgress();
    }

    /**
     * Restores the previous value of the last player-changed cell and refreshes state. It does not
     * call notifyListeners.
     */
    public void undo() {
        if (undoStack.size() > 0) {
            PointCount pc = undoStack.remove(undoStack.size() - 1);
            Point2 coords = pc.getPoint();
            setCell(coords.x, coords.y, pc.getValue());
            refreshState();
        }
    }

    public void autoSave() {
        // Saves at most once per minute, using wall-clock time.
        if (lastSaveTime + autoSaveInterval < System.currentTimeMillis()) {
            saveProgress();
            lastSaveTime = System.currentTimeMillis();
        }
    }

    public int getRow13Count(int y) {
        return row13Counts[y];
    }

    public int getColumn13Count(int x) {
        return column13Counts[x];
    }

    /**
     * Marks every run of three cells of one kind along x or along y. With wrap on, runs continue
     * across the edge.
     */
    private void findTriplets(int type, boolean wrap) {
        // Vertical.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Without wrap, a run must start at y below height - 2 to fit. With wrap and
                // height 6, y = 5 checks rows 5, 0 and 1.
                if (wrap || y < height - 2) {
                    if (matchesType(type, grid[x % width][y % height])
                            && matchesType(type, grid[x % width][(y + 1) % height])
                            && matchesType(type, grid[x % width][(y + 2) % height])) {
                        addProblemCell(x % width, y % height);
                        addProblemCell(x % width, (y + 1) % height);
                        addProblemCell(x % width, (y + 2) % height);
                    }
                }

                // Horizontal check, the same as the vertical one with x and width in place of y
                // and height.
                if (wrap || x < width - 2) {
                    if (matchesType(type, grid[x % width][y % height])
                            && matchesType(type, grid[(x + 1) % width][y % height])
                            && matchesType(type, grid[(x + 2) % width][y % height])) {
                        addProblemCell(x % width, y % height);
                        addProblemCell((x + 1) % width, y % height);
                        addProblemCell((x + 2) % width, y % height);
                    }
                }
            }
        }
    }

    /**
     * Whole seconds since startTime, rounded down.
     */
    public long getElapsedSeconds() {
        return (TimeUtils.millis() - startTime) / 1000;
    }
    public ProductLine getWorld() {
        return world;
    }

    /**
     * Cycles a player cell and then re-checks the board. Fixed cells 3 and 4 get no undo entry and
     * no case below, but still trigger a refresh and listener calls.
     */
    public void onCellClick(int x, int y) {
        // Clicking is disabled once level is solved.
        if (state == State.NotClickable || state == State.Finished) {
            return;
        }
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }

        if (tutorial) {
            // In tutorial levels, clicking does nothing, all controls are explicitly set.
            return;
        }

        // The first real click marks the puzzle started.
        if (!started) {
            started = true;
        }
        Point2 cell = new Point2(x, y);
        int c = grid[x][y];

        if (c >= 0 && c <= 2) {
            undoStack.add(new PointCount(cell, c));
        }

        // With swapped set, each case moves the cell the opposite way around the cycle.
        switch (c) {
            case 0:
                // cycle: nothing -> x -> o -> nothing
                setCell(x, y, swapped ? 2 : 1);
                break;

            case 1:
                setCell(x, y, swapped ? 0 : 2);
                break;
            case 2:
                setCell(x, y, swapped ? 1 : 0);
                break;
        }

        refreshState();
        notifyListeners();
    }

    /**
     * Reloads the level from the file even if it was built from a given string. The elapsed time
     * is still added to the total play time before the timer resets.
     */
    public void restart() {
        this.started = false;
        this.solved = false;
        this.state = State.Clickable;
        clearSave();
        this.problemCells = new ArrayList<Point2>();
        loadFromFile();
        refreshState();
        this.undoStack = new ArrayList<PointCount>();

        PlayStats.addTotalTime(level, (int) ((TimeUtils.millis() - getStartTime()) / 1000));
        this.startTime = TimeUtils.millis();
        notifyListeners();
    }

    public int getColumn24Count(int x) {
        return column24Counts[x];
    }

    /**
     * Marks diagonal runs of four cells of one kind, in both diagonal directions.
     */
    private void findQuadruplets(int type, boolean wrap) {


        // Check both diagonal directions.
        int endX = width;
        // Without wrap, starts stop three short of each edge so x + 3 and y + 3 stay on the board;
        // with wrap the modulo carries them around.
        if (!wrap) {
            endX -= 3;
        }
        int endY = height;
        if (!wrap) {
            endY -= 3;
        }

        for (int x = 0; x < endX; x++) {
            for (int y = 0; y < endY; y++) {
                if (matchesType(type, grid[x][y])
                        && matchesType(type, grid[(x + 1) % width][(y + 1) % height])
                        && matchesType(type, grid[(x + 2) % width][(y + 2) % height])
                        && matchesType(type, grid[(x + 3) % width][(y + 3) % height])) {

                    addProblemCell(x, y);
                    addProblemCell((x + 1) % width, (y + 1) % height);
                    addProblemCell((x + 2) % width, (y + 2) % height);
                    addProblemCell((x + 3) % width, (y + 3) % height);
                }
                // Checks the other diagonal, from (x + 3, y) down to (x, y + 3).
                if (matchesType(type, grid[(x + 3) % width][y])
                        && matchesType(type, grid[(x + 2) % width][(y + 1) % height])
                        && matchesType(type, grid[(x + 1) % width][(y + 2) % height])
                        && matchesType(type, grid[x][(y + 3) % height])) {

                    addProblemCell(x, (y + 3) % height);
                    addProblemCell((x + 1) % width, (y + 2) % height);
                    addProblemCell((x + 2) % width, (y + 1) % height);
                    addProblemCell((x + 3) % width, y);
                }
            }
        }
    }

    public int getRow24Count(int y) {
        return row24Counts[y];
    }

    /**
     * Takes the old value's kind out of the counts before adding the new one, so replacing 1 with
     * 2 moves one count from the 1/3 arrays to the 2/4 arrays. A value of 0 changes no count.
     */
    private void setCell(int x, int y, int val) {
        int current = grid[x][y];
        if (current == 3 || current == 1) {
            column13Counts[y]--;
            row13Counts[x]--;
        }
        else if (current == 4 || current == 2) {
            column24Counts[y]--;
            row24Counts[x]--;
        }

        grid[x][y] = val;
        if (val == 3 || val == 1) {
            column13Counts[y]++;
            row13Counts[x]++;
        }
        else if (val == 4 || val == 2) {
            column24Counts[y]++;
            row24Counts[x]++;
        }
    }

    public int getCell(int x, int y) {
        return grid[x][y];
    }

    /**
     * Compares float coordinates with the integer hint cells, so only whole-number inputs can
     * match.
     */
    public boolean isHinted(float x, float y) {
        if (hintCells == null) {
            return false;
        }
        for (int i = 0; i < hintCells.length; i++) {
            if (hintCells[i].x == x && hintCells[i].y == y) {
                return true;
            }
        }
        return false;
    }
    /**
     * A cell is a problem if its row or column is overfull with its own kind, or if it is in a
     * found line.
     */
    public boolean isProblemCell(Point2 point) {
        int c = grid[point.x][point.y];
        if (((c == 1 || c == 3) && (columnKinds[point.y] == 1 || rowKinds[point.x] == 1))
                || ((c == 2 || c == 4) && (columnKinds[point.y] == 2 || rowKinds[point.x] == 2))) {
            // The cell's row or column holds more than half of its kind.
            return true;
        }
        if (problemCells.contains(point)) {
            return true;
        }
        return false;
    }
    private boolean isTypeTwoOrFour(int v) {
        return  v == 2 ||  v == 4;
    }

    private boolean isTypeOneOrThree(int v) {
        return  v == 1 || v == 3;
    }

    public final void addListener(PuzzleCallback callback) {
        listeners.add(callback);
    }

    /**
     * An inner class, so each instance belongs to a Puzzle; its message gets a fixed prefix.
     */
    public class PuzzleLoadingException extends RuntimeException {
        public PuzzleLoadingException(String message) {
            super(String.format("Loading puzzle data failed: %s", message));
        }
    }
}
