package com.bravilor.tttl.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StreamUtils;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.PackDownloader;
import com.bravilor.tttl.progress.ProductLine;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.buttons.LevelButton;

import java.io.BufferedReader;
import java.io.IOException;

public class LevelSelectScreen extends BaseScreen {

    private Label.LabelStyle mediumStyle;
    private Label.LabelStyle smallStyle;
    private Label.LabelStyle tinyStyle;

    /**
     * The level pack title.
     */
    private Label titleLabel;

    /**
     * Shows the time left on the 50% XP boost.
     */
    private Label boostLabel;

    /**
     * Lists the modes of the pack. Will be below titleLabel if boostLabel doesn't
     * exist, else below boostLabel.
     */
    private Label packInfoLabel;

    /**
     * Gives the user feedback while the download is progressing.
     */
    Label waitLabel;

    /**
     * Table that stores actual level buttons.
     */
    private Table levelTable;

    /**
     * Width of the level table.
     */
    private float levelWidth;

    /**
     * Level numbers from level-file stored into array.
     */
    private int[] levelIds;

    /**
     * Second numbers of the level lines from level-file.
     */
    private int[] levelCounts;

    /**
     * The raw level lines from the level file
     */
    String[] levelLines;

    /**
     * The time of when a video ad was last shown (in milliseconds), loaded from preferences.
     */
    private long lastVideoAdTime;

    /**
     * Last shown remaining seconds of the 50% XP boost.
     */
    private int lastBoostSeconds;

    /**
     * Selected product line for the screen.
     */
    ProductLine packType;

    /**
     * Selected level pack for the screen.
     */
    LevelPack pack;

    private Preferences prefs;

    public LevelSelectScreen(ProductLine packType, LevelPack pack) {
        this.packType = packType;
        this.pack = pack;
        this.title = "LevelSelectScreen";
        this.prefs = MainGame.getInstance().getPreferences();

        MainGame.getInstance().getTileRain().resetWithMaxParticles(30);

        build();
    }

    private void addPackInfo() {
        int numLevels = GameProgress.getUnlockedCount(pack);
        String info = "";
        if (numLevels == 0) {
            return;
        }
        info = info + "1. " + Strings.getString("pack.Wrapping") + " \n";
        if (numLevels >= 2) info = info + "2. " + Strings.getString("pack.Diagonals") + " \n";
        if (numLevels >= 3) info = info + "3. " + Strings.getString("pack.WrappingDiagonals") + " \n";

        packInfoLabel = new Label(info, tinyStyle);

        float y = (boostLabel == null) ?
                titleLabel.getY() - smallStyle.font.getLineHeight() * 2 - margin :
                boostLabel.getY() - tinyStyle.font.getLineHeight() - margin;

        packInfoLabel.setPosition((screenWidth / 2) - (packInfoLabel.getWidth() / 2), y - packInfoLabel.getHeight());
        content.addActor(packInfoLabel);
    }

    private void addTitle() {
        final String packTitle = Strings.getString("pack." + pack.name());
        titleLabel = new Label(packTitle, mediumStyle);

        if (packTitle.length() > 13) {
            titleLabel.setStyle(smallStyle);
        }

        float labelW = screenWidth - (margin * 2);
        float labelX = margin;
        float labelY = screenHeight - mediumStyle.font.getLineHeight() - margin;

        titleLabel.setWidth(labelW);
        titleLabel.setAlignment(Align.center);
        titleLabel.setPosition(labelX, labelY);

        content.addActor(titleLabel);
    }

    private void addLevelTable() {
        float tableHeight = screenHeight - PuzzleUtils.getBottomOffset() - mediumStyle.font.getLineHeight()
                - smallStyle.font.getLineHeight() * 2 - margin * 3;

        Table container = new Table();
        levelTable = new Table();
        levelTable.padTop(margin);
        ScrollPane scrollPane = new ScrollPane(levelTable);
        scrollPane.setScrollingDisabled(true, false);
        container.add(scrollPane).width(levelWidth).height(tableHeight);
        container.setPosition(screenWidth / 2, tableHeight / 2 + PuzzleUtils.getBottomOffset() + margin);
        container.row();
        content.addActor(container);
    }

    private void addBoostLabel() {
        boostLabel =
                new Label(Strings.getFormattedString("levelselect.50XPboost",
                        PuzzleUtils.formatRemaining(boostSecondsLeft())),
                        tinyStyle);

        float labelX = (screenWidth / 2) - (boostLabel.getWidth() / 2);
        float labelY = (titleLabel.getY() - smallStyle.font.getLineHeight() * 2) - margin;

        // Add to stage.
        boostLabel.setPosition(labelX, labelY);
        content.addActor(boostLabel);
    }

    private void addWaitLabel() {
        waitLabel = new Label(Strings.getString("levelselect.please-wait-downloading-again"), smallStyle);
        waitLabel.setWrap(true);
        waitLabel.setAlignment(Align.center);
        levelTable.add(waitLabel).width(levelWidth).height(waitLabel.getPrefHeight()).row();
    }

    /**
     * Lookup order is internal path, then local download, then the free file in internal storage,
     * then local storage. If none exists the last local handle is returned anyway.
     */
    private FileHandle resolveLevelFile() {
        FileHandle handle = Gdx.files.internal(PuzzleUtils.getPuzzlePath(pack));
        if (handle.exists()) {
            return handle;
        }
        handle = Gdx.files.local(PuzzleUtils.getPuzzlePath(pack));
        if (handle.exists()) {
            return handle;
        }
        handle = Gdx.files.internal(PuzzleUtils.getFreePuzzlePath(pack));
        if (handle.exists()) {
            return handle;
        }
        return Gdx.files.local(PuzzleUtils.getFreePuzzlePath(pack));
    }

    /**
     * The boost lasts 7200 seconds (two hours) from the last video ad. The result stays 0 once it
     * has expired, and if no ad was ever recorded the time stored is 0.
     */
    private int boostSecondsLeft() {
        int lastBoostTime = (int) (lastVideoAdTime / 1000);
        return Math.max(0, lastBoostTime + 7200 - (int) (System.currentTimeMillis() / 1000L));
    }

    private void startDownload() {
        addWaitLabel();
        final PackDownloader downloader = new PackDownloader();
        downloader.addCallback(new LevelDownloadCallback(this));
        requestPackDownload(downloader, pack);
    }

    /**
     * Unlike resolveLevelFile, the free file only counts for purchasable packs the player cannot
     * yet use. For any other pack a missing file leads to a download.
     */
    private boolean levelFileExists() {
        FileHandle file = Gdx.files.internal(PuzzleUtils.getPuzzlePath(pack));
        MainGame.logToConsole("LevelSelect", "Internal file " + PuzzleUtils.getPuzzlePath(pack) + " exists: " + file.exists());
        if (file.exists()) return true;

        file = Gdx.files.local(PuzzleUtils.getPuzzlePath(pack));
        if (file.exists()) return true;

        // Only purchasable packs that are not available fall back to the free level file.
        if (!pack.isPurchasable() || GameProgress.isAvailable(pack)) return false;

        file = Gdx.files.internal(PuzzleUtils.getFreePuzzlePath(pack));
        if (file.exists()) return true;

        file = Gdx.files.local(PuzzleUtils.getFreePuzzlePath(pack));
        return file.exists();
    }

    /**
     * Each line has the form id-count. Only as many lines as there are unlocked levels are read.
     * After a read or parse error, a missing line or one without a dash, the arrays stay partly
     * filled with zeros and nulls.
     */
    private void loadLevelFile() {
        FileHandle levelFile = resolveLevelFile();

        int levelsUnlocked = GameProgress.getUnlockedCount(pack);
        BufferedReader reader = levelFile.reader(1024);
        String line;

        levelIds = new int[levelsUnlocked];
        levelCounts = new int[levelsUnlocked];
        levelLines = new String[levelsUnlocked];

        try {
            for (int i = 0; i < levelsUnlocked; i++) {
                line = reader.readLine();
                String[] tokens = line.trim().split("-");
                levelIds[i] = Integer.parseInt(tokens[0]);
                levelCounts[i] = Integer.parseInt(tokens[1]);
                levelLines[i] = line;
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            Gdx.app.error("Puzzle", "Something went wrong loading " + pack);
        } catch (NumberFormatException | NullPointerException | ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            Gdx.app.error("Puzzle", "Something went wrong loading " + pack);
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    private void addClaimRewardsLabel() {
        Label claimReward = new Label(Strings.getString("levelselect.claim-rewards"), smallStyle);
        claimReward.setWidth(screenWidth - margin * 10);
        claimReward.setWrap(true);
        claimReward.setAlignment(Align.center);
        claimReward.setPosition(margin * 5, screenHeight * 0.5f);
        content.addActor(claimReward);
    }

    private void updateBoostLabel() {
        boostLabel.setText(Strings.getFormattedString("levelselect.50XPboost",
                PuzzleUtils.formatRemaining(boostSecondsLeft())));
    }

    @Override
    public void onBack() {
        MainGame.getInstance().switchScreen(new PackSelectScreen(packType));
    }

    public void build() {
        levelWidth = TileMetrics.clampedSize(15, screenWidth * 0.9f);

        // Styles.
        mediumStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Medium);
        smallStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Small);
        tinyStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Tiny);

        // Get time of last video ad from preferences.
        lastVideoAdTime = prefs.getLong("last_video_ad_time", 0);

        // Add various screen components.
        addTitle();

        // Only add boostLabel/XP boost if it hasn't timed out.
        if (boostSecondsLeft() > 0 || GameProgress.isAllPacksPurchased()) addBoostLabel();

        // Positioned from boostLabel, so it must run after the boost label step.
        if (pack == LevelPack.DailyExperimental) addPackInfo();

        addLevelTable();
        addBackButton();

        // Load or download puzzle lines.
        if (levelFileExists()) {
            loadLevelFile();
            populateLevels(levelTable, levelWidth);
        } else {
            startDownload();
        }

        // Hides the banner only for purchasable packs the player owns.
        if (GameProgress.isAvailable(pack) && pack.isPurchasable()) {
            MainGame.getInstance().getPlatform().setSoundEnabled(false);
        } else {
            MainGame.getInstance().syncSignInStatus();
        }
    }

    @Override
    public void render(final float delta) {
        super.render(delta);

        // Update 50% XP boost label.
        if (boostLabel != null && boostSecondsLeft() != lastBoostSeconds) {
            lastBoostSeconds = boostSecondsLeft();
            updateBoostLabel();
        }
    }

    private void populateLevels(final Table levels, final float levelW) {
        int levelNumber = 0;
        final int numLevels = GameProgress.getUnlockedCount(pack);

        if (numLevels == 0) {
            addClaimRewardsLabel();
        }

        final int nColumns = 4;
        // Example: 10 levels give 3 rows, and the last row holds 2. When the count is a multiple
        // of 4, the last row is a full 4.
        final int nRows = (int) Math.ceil(numLevels / (float) nColumns);
        int nLevelsLastRow = numLevels % nColumns;

        if (nLevelsLastRow == 0) nLevelsLastRow = nColumns;

        final float pad = margin * 0.4f;
        // The row is padded as if it had seven gaps for four buttons, so buttons stay slightly
        // narrower than an even split.
        final float levelSize = (levelW - (pad * (nColumns + 3))) / nColumns;

        int levelsUnlocked = 0;

        // Initialize level buttons (open / closed)
        for (int r = 0; r < nRows; r++) {
            final int levelsPerRow = (r == nRows - 1 && nLevelsLastRow != nColumns) ?
                    nLevelsLastRow :
                    nColumns;

            for (int c = 0; c < levelsPerRow; c++) {
                levelNumber = r * nColumns + c + 1;

                // Level status: completed and open
                boolean completed = GameProgress.isCompleted(pack, levelNumber);
                // Counts incomplete levels so far, this one included. isLevelUnlocked opens a level
                // only while at most 4 have been counted.
                if (!completed) levelsUnlocked++;

                boolean open = isLevelUnlocked(levelNumber, levelsUnlocked);

                int levelXP =
                        ExperienceController.calculateReward(levelIds[levelNumber - 1], levelCounts[levelNumber - 1], pack, levelNumber);

                // Daily packs grant 1.25 times the xp.
                if (pack.isDaily()) {
                    levelXP = (int) (levelXP * 1.25f);
                }

                // Add actual button.
                Actor levelButton = new LevelButton(levelLabelText(open, levelNumber), levelStyle(open, completed), pack, levelNumber, open, levelXP);
                if (open) levelButton.addListener(createLevelListener(pack, levelNumber));

                levels.add(levelButton).width(levelSize).height(levelSize).pad(pad);
            }

            levels.row();
        }
    }

    /**
     * A purchasable pack the player cannot use opens levels up to the count stored under its name
     * plus "_levels_unlocked". For other packs a level opens only while the running count of
     * incomplete levels is at most 4.
     */
    private boolean isLevelUnlocked(int levelNumber, int levelsUnlocked) {
        boolean open =  true;

        if (pack.isPurchasable() && !GameProgress.isAvailable(pack)) {
            long dailiesUnlocked = prefs.getLong(pack.getName() + "_levels_unlocked", 0);
            // Limit dailies's amount of levels unlocked.
            if (levelNumber > dailiesUnlocked) open = false;
        } else {
            // If the level is completed, don't count it as unlocked.
            // If it isn't, then open the level only if it's among the first 4 unlocked.
            open = levelsUnlocked <= 4;
        }

        return open;
    }

    private TextButton.TextButtonStyle levelStyle(boolean open, boolean completed) {
        if (open) {
            return completed
                    ? UiStyles.getInstance().primaryButtonStyle(TileScale.Bigger)
                    : UiStyles.getInstance().secondaryButtonStyle(TileScale.Bigger);
        }

        return UiStyles.getInstance().tertiaryButtonStyle(TileScale.Bigger);
    }

    private String levelLabelText(boolean open, int levelNumber) {
        return open ? String.valueOf(levelNumber) : "";
    }

    private ClickListener createLevelListener(final LevelPack pack,
            final int levelNumber) {
        return new LevelClickListener(this, pack, levelNumber);
    }

    /**
     * Chooses the widest purchase the player owns as the product id for the download.
     */
    static void requestPackDownload(PackDownloader downloader, LevelPack pack) {
        if (GameProgress.isAllPacksPurchased()) {
            downloader.requestPack("iap_all_packs", pack);
        } else if (GameProgress.isPackOfLevelPurchased(pack)) {
            // Request the ProductLine pack instead of the difficulty pack!
            downloader.requestPack(pack.getProductLine().getPrefix(), pack);
        } else if (GameProgress.isDifficultyPurchased(pack.getDifficulty())) {
            downloader.requestPack(pack.getDifficulty().getIapId(), pack);
        } else {
            downloader.requestPack(pack.getIapId(), pack);
        }
    }
}
