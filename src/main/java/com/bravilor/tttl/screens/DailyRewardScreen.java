package com.bravilor.tttl.screens;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.buttons.DayButton;
import com.bravilor.tttl.ui.dialog.GainXpDialog;

import java.util.Calendar;

/**
 * Screen that lets the player visualize their progress with their daily reward streak.
 */

public class DailyRewardScreen extends BaseScreen {

    /**
     * Table that stores day buttons;
     */
    private Table dayTable;

    /**
     * Height if dayTable list
     */
    private float listHeight;

    /**
     * Width of dayTable list.
     */
    private float listWidth;

    /**
     * Day number of the day-group the users is currently on. This doesn't depend on the calendar date.
     */
    private int currentDay;

    private Label titleLabel;

    private TextButton claimButton;

    long lastTapTime;

    /**
     * Was reward claimed today.
     */
    boolean alreadyClaimed;

    private Preferences prefs;

    /**
     * Create Daily Reward screen.
     */
    public DailyRewardScreen(boolean alreadyClaimed) {
        this.alreadyClaimed = alreadyClaimed;
        title = "DailyRewardScreen";
        prefs = MainGame.getInstance().getPreferences();

        MainGame.getInstance().getTileRain().resetWithMaxParticles(50);

        build();
    }

    /**
     * Add a button to act as claim reward button.
     */
    private void addClaimButton() {

        TextButton.TextButtonStyle buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);

        claimButton = new TextButton(Strings.getString("dailyreward.claim"), buttonStyle);

        // If already claimed
        if(alreadyClaimed) {
            claimButton.setText(Strings.getString("dailyreward.already-claimed"));
        }


        // Makes the button 10% larger than its preferred size so it has room around the text.
        claimButton.setSize(claimButton.getPrefWidth() * 1.1f, claimButton.getPrefHeight() * 1.1f);
        claimButton.setPosition((screenWidth - claimButton.getWidth()) / 2.0f,
                PuzzleUtils.getBottomOffset() + margin);
        claimButton.addListener(new TapListener(this));

        content.addActor(claimButton);

    }

    /**
     * Add title of the screen.
     */
    private void addTitle() {
        Label.LabelStyle labelStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Small);

        titleLabel = new Label(Strings.getString("dailyreward.title"), labelStyle);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        titleLabel.setWidth(screenWidth - margin * 2);
        titleLabel.setHeight(titleLabel.getPrefHeight());
        titleLabel.setPosition(margin, (screenHeight - labelStyle.font.getLineHeight()) - margin * 2);

        content.addActor(titleLabel);

    }

    /**
     * Call when the claim button is pressed.
     */
    final void claim() {

        // Add xp, claim reward and save variables.
        ExperienceController controller = ExperienceController.getInstance();
        double preLevelProgress = controller.getLevelProgress();
        int preLevel = controller.getLevel();
        // The reward depends on the streak day, not on the calendar date.
        int reward = controller.getLevelReward(currentDay);
        controller.addXp(reward);

        MainGame.getInstance().getPlatform().submitScore(controller.getXp());

        // Show popup
        showReward(reward, preLevelProgress, preLevel);

        // Unlock one daily pack
        grantDailyUnlock();

        // Save the day when the daily was claimed
        saveLastClaim();

        // Must run after grantDailyUnlock, which reads currentDay as the day being claimed.
        saveCurrentDay();

        // Refresh day button table
        refreshDayList();

        // Both pref writes above are flushed already; this persists the xp change made by the
        // controller.
        MainGame.getInstance().getSaveManager().saveProgress();
    }

    /**
     * Unlock one daily experimental pack for player as the daily reward and increase the count.
     */
    private void grantDailyUnlock() {
        // Only streak days 2 through 7 grant a daily pack unlock; day 1 and days from 8 on add xp
        // only.
        if(currentDay > 1 && currentDay < 8) {
            long dailiesUnlocked = prefs.getLong("dailies_unlocked", 0);
            prefs.putLong("dailies_unlocked", dailiesUnlocked + 1);
        }
    }

    /**
     * Reads the current day for the daily reward.
     * @return Current day in user story.
     */
    private int readCurrentDay() {
        // Defaults to day 1 when no streak has been saved yet.
        return (int) prefs.getLong("daily_current_day", 1);
    }

    /**
     * Clear the current layout of daily reward group of prizes and draw the next 7 days again.
     */
    private void refreshDayList() {
        dayTable.clear();
        addDayButtons(currentDay);
    }

    /**
     * Save the day of the latest claim as year * 1000 + day of year.
     */
    private void saveLastClaim() {
        // Saves previous claim time into daily_last_claim preference
        Calendar now = Calendar.getInstance();
        // Encodes the claim date as year * 1000 + day of year, e.g. 2024 and day 45 give 2024045.
        // Day of year never exceeds 366, so ids sort by date and differ for every calendar day.
        int lastClaimId = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        prefs.putLong("daily_last_claim", lastClaimId);
        prefs.flush();

       // Set after saving so later rebuilds of the day list draw the first row as claimed rather
       // than as today.
       alreadyClaimed = true;
    }

    private void saveCurrentDay() {
        // Stores the next day to claim, so the stored value is always one past the last claimed
        // day.
        prefs.putLong("daily_current_day", currentDay + 1);
        prefs.flush();
    }

    @Override
    public void onBack() {
        MainGame.getInstance().switchScreen(new MainMenuScreen());
    }

    public void build() {

        // Resolve current day from preferences.
        currentDay = readCurrentDay();

        // if already claimed today, show dates starting from the claimed day instead of next day.
        if(alreadyClaimed) {
            // The stored day already points past today's claim; stepping back keeps the claimed
            // day as the first row of the list.
            currentDay--;
        }

        addTitle();
        addClaimButton();
        // Passes the list's bottom edge, which sits above the claim button plus two margins. The
        // claim button must therefore be built before the list.
        addDayList(PuzzleUtils.getBottomOffset() + claimButton.getHeight() + margin * 2);
        addDayButtons(currentDay);
        addBackButton();

    }

    private void showReward(int reward, double preLevelProgress, int preLevel){

        GainXpDialog gainXpDialog = new GainXpDialog(reward, preLevelProgress, preLevel, content);
        content.addActor(gainXpDialog);
        gainXpDialog.onShow();

    }

    /**
     * Add a scroll pane that lists day buttons.
     */
    private void addDayList(float bottomY) {

        // Fills the space left between the title and the claim button, with six margins of
        // spacing.
        listHeight = screenHeight - PuzzleUtils.getBottomOffset() - titleLabel.getHeight() - claimButton.getHeight() - 6 * margin;
        listWidth = TileMetrics.clampedSize(15, screenWidth * 0.9f);

        Table container = new Table();
        dayTable = new Table();
        ScrollPane scrollPane = new ScrollPane(dayTable);
        scrollPane.setScrollingDisabled(true, false);
        container.add(scrollPane).width(listWidth).height(listHeight);
        // Tables are placed by their centre, so half the list height is added to the bottom edge.
        container.setPosition(screenWidth / 2, listHeight / 2 + bottomY);
        container.row();
        content.addActor(container);
    }

    /**
     * Adds the next 7 days worth of buttons beginning currentDay. 3 state buttons. Claimed: Opposite
     * of locked. Today: active and turn to claimed if pressed. Future day: locked.
     * @param today day id. Atm just for user story, not a date.
     */
    private void addDayButtons(int today) {

        float pad = screenWidth * 0.005f;
        float buttonWidth = listWidth - pad;

        // Styles
        TextButton.TextButtonStyle claimedStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
        TextButton.TextButtonStyle todayStyle = UiStyles.getInstance().secondaryButtonStyle(TileScale.Medium);
        TextButton.TextButtonStyle lockedStyle = UiStyles.getInstance().tertiaryButtonStyle(TileScale.Medium);

        // Day buttons
        for (int i = 0; i < 7; i++) {

            // Create buttons

            int day = i + today;
            Actor dayButton;

            // Once claimed, only the first row is shown as past. Every later row is locked.
            if (i == 0 && alreadyClaimed) {
               dayButton = new DayButton(day, claimedStyle, DayButton.DayState.PAST);
            } else if (day == today && !alreadyClaimed) {
                dayButton = new DayButton(day, todayStyle, DayButton.DayState.TODAY);
                // Claiming needs a double tap on the today row, so a single stray tap does not
                // claim the reward.
                dayButton.addListener(new DoubleTapListener(this));

            } else {
                dayButton = new DayButton(day, lockedStyle, DayButton.DayState.FUTURE);
            }

            // Add table
            dayTable.add(dayButton).width(buttonWidth).height(buttonWidth * 0.2f).pad(pad);
            dayTable.row();

        }
    }
}
