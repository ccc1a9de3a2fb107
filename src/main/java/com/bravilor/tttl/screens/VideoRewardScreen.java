/*
 * Builds the rewarded-video screen in one of four layouts chosen by the AdState passed in: a boost
 * note, an ad-failed note, a loading note with a pulse spinner, or a list of packs to unlock with
 * a watch button. The list holds each purchasable pack that is not yet available and has been
 * unlocked fewer than five times by ads. That count is kept in preferences under the pack name
 * plus _levels_unlocked. Selecting the same pack twice starts the video; onAdWatched then raises
 * that pack's counter, marks it unlocked, stores the ad time, flushes and returns to the menu.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.ui.PulseIndicator;
import com.bravilor.tttl.ui.buttons.PremiumButton;

import java.util.ArrayList;
import java.util.List;

public class VideoRewardScreen extends BaseScreen {

    /**
     * Set by the caller; initialize builds only the actors for the matching state.
     */
    public enum AdState {
        LOADED,
        LOADING,
        FAILED_TO_LOAD,
        NOT_NEEDED
    }

    private AdState state;

    private Label.LabelStyle mediumLabelStyle;
    private TextButton.TextButtonStyle bigButtonStyle;
    private TextButton.TextButtonStyle smallButtonStyle;
    private Label.LabelStyle smallLabelStyle;
    /**
     * Filled in the same order as packsToBuy, so an index from LevelButtonListener names both the
     * button and its pack.
     */
    private ArrayList<PremiumButton> packItems;
    private float packListHeight;
    private float packListWidth;
    private Table packTable;

    private Label timerLabel;

    private Label adFailedLabel;
    private TextButton watchAdButton;

    private List<com.bravilor.tttl.progress.LevelPack> packsToBuy;
    /**
     * Stays -1 until a pack is selected; onAdWatched unlocks a pack only when it is 0 or more.
     */
    private int selectedPack = -1;
    private Label descriptionLabel;
    private Label selectPackLabel;
    private Preferences prefs;
    /**
     * Time of the last watched ad in milliseconds, read from last_video_ad_time, or 0 when that
     * key is absent.
     */
    private long lastAdTime;

    public VideoRewardScreen(AdState state) {
        this.state = state;
        title = "VideoRewardScreen";
        // Preferences must be set before initialize, which reads them in findPacksToBuy and for
        // the ad time.
        prefs = MainGame.getInstance().getPreferences();
        initialize();
    }


    private void addAdFailedLabel() {
        adFailedLabel = new Label(Strings.getString("videoreward.ad-failed"), smallLabelStyle);
        adFailedLabel.setWidth(screenWidth - 10 * margin);
        adFailedLabel.setWrap(true);
        adFailedLabel.setAlignment(Align.center);
        // Uses the same position as the loading note, near the top with a five-margin inset on
        // each side.
        adFailedLabel.setPosition(5*margin, screenHeight - 1*margin - adFailedLabel.getHeight()*3);
        content.addActor(adFailedLabel);

    }

    private void addDescriptionLabel(){
        descriptionLabel = new Label(Strings.getString("videoreward.watch-ad-description"), smallLabelStyle);
        descriptionLabel.setWidth(screenWidth - 10 * margin);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setPosition(5*margin, screenHeight - margin * 2.5f - descriptionLabel.getHeight()*3);
        content.addActor(descriptionLabel);
    }

    private void addAdLoadingLabel() {
        Label loadingLabel = new Label(Strings.getString("videoreward.ad-loading"), smallLabelStyle);
        loadingLabel.setWidth(screenWidth - 10 * margin);
        loadingLabel.setWrap(true);
        loadingLabel.setAlignment(Align.center);
        loadingLabel.setPosition(5*margin, screenHeight - 1*margin - loadingLabel.getHeight()*3);
        content.addActor(loadingLabel);
    }

    private void addLoadingSpinner() {

        // Centred on the middle of the window as reported by Gdx.graphics.
        content.addActor(new PulseIndicator(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2));
    }

    private void addPackList() {
        // Reads the heights of descriptionLabel, watchAdButton and selectPackLabel, so all three
        // must exist first, as showLoaded's order ensures; the list gets the height left above the
        // bottom offset after them and seven margins.
        packListHeight = screenHeight - PuzzleUtils.getBottomOffset() - descriptionLabel.getHeight()*3 - watchAdButton.getHeight() - selectPackLabel.getHeight()*3 - margin * 7;
        packListWidth = com.bravilor.tttl.progress.TileMetrics.clampedSize(15, screenWidth*0.9f);
        Table wrapTable = new Table();
        packTable = new Table();
        ScrollPane packPane = new ScrollPane(packTable);
        packPane.setScrollingDisabled(true, false);
        wrapTable.add(packPane).width(packListWidth).height(packListHeight);
        // Puts the list's centre half its height above bottomOffset plus the button height and
        // three margins, which is two margins above the watch button's top edge.
        wrapTable.setPosition(screenWidth/2, PuzzleUtils.getBottomOffset() + watchAdButton.getHeight() + packListHeight/2 + margin * 3);
        wrapTable.row();
        content.addActor(wrapTable);
    }

    private void addSelectPackLabel(){
        selectPackLabel = new Label(Strings.getString("videoreward.select-pack"), smallLabelStyle);
        selectPackLabel.setWrap(true);
        selectPackLabel.setAlignment(Align.center);
        selectPackLabel.setWidth(screenWidth - margin*2);
        selectPackLabel.setHeight(selectPackLabel.getPrefHeight());
        // Placed below descriptionLabel's y, so addDescriptionLabel must run first.
        selectPackLabel.setPosition(margin, descriptionLabel.getY()-margin - selectPackLabel.getHeight()*3);
        content.addActor(selectPackLabel);
    }

    private void addBoostLabel(){
        Label boostLabel = new Label("Your purchase includes a permanent 50% xp boost. Enjoy!", smallLabelStyle);
        boostLabel.setWidth(screenWidth - margin*2);
        boostLabel.setWrap(true);
        boostLabel.setAlignment(Align.center);
        boostLabel.setPosition(margin, screenHeight - 1*margin - boostLabel.getHeight()*3);
        content.addActor(boostLabel);
    }

    private void showAdFailed() {
        addAdFailedLabel();
    }

    private void showNotNeeded() {
        addBoostLabel();
    }

    /**
     * Tells the platform an ad is wanted before showing the waiting note and spinner.
     */
    private void showLoading() {
        MainGame.getInstance().getPlatform().setAdRequested(true);
        addAdLoadingLabel();
        addLoadingSpinner();
    }

    /**
     * Order matters: addPackList sizes itself from the three actors added before it, and
     * addPackButtons fills the packTable that addPackList creates.
     */
    private void showLoaded() {
        addDescriptionLabel();
        addSelectPackLabel();
        addWatchAdButton();
        addPackList();
        addPackButtons();
    }

    private void addWatchAdButton(){
        watchAdButton = new TextButton(Strings.getString("videoreward.watch-ad"), bigButtonStyle);
        // Made ten percent larger than its preferred size and centred horizontally, one margin
        // above the bottom offset.
        watchAdButton.setSize(watchAdButton.getPrefWidth()*1.1f, watchAdButton.getPrefHeight()*1.1f);
        watchAdButton.setPosition((screenWidth-watchAdButton.getWidth())/2, PuzzleUtils.getBottomOffset() + margin);
        watchAdButton.addListener(new MenuButtonListener(this));
        content.addActor(watchAdButton);
    }

    private void addPackButtons() {

        int itemCount = this.packsToBuy.size();

        // Example: a 1000-wide screen gives a spacing of 5, so cellWidth is packListWidth - 10,
        // the same width passed to each PremiumButton.
        float spacing = screenWidth * .005f;
        // Each cell is padded by spacing on every side, so two spacings are removed from the width
        // to keep rows inside the pane.
        float cellWidth = packListWidth - spacing * 2;
        for(int i = 0; i < itemCount; i ++) {
            PremiumButton item = new PremiumButton(
                    this.packsToBuy.get(i),
                    smallButtonStyle,
                    packListWidth - 10
            );
            item.getLabel().setWrap(true);

            // The listener gets index i, which selectPack uses as an index into packItems.
            item.addListener(new LevelButtonListener(this, i));
            packItems.add(item);
            packTable
                    .add(item)
                    .width(cellWidth)
                    .height(cellWidth * .2f)
                    .pad(spacing);
            packTable.row();
        }

        // Preselects the first pack; because selectedPack starts at -1, this does not start the
        // ad.
        if (this.packsToBuy.size() > 0) {
            selectPack(0);
        }
    }

    /**
     * Walks every LevelPack constant in declaration order, so the list and its indexes follow the
     * enum.
     */
    private ArrayList<com.bravilor.tttl.progress.LevelPack> findPacksToBuy() {
        ArrayList<com.bravilor.tttl.progress.LevelPack> packsToBuy = new ArrayList<>();


        //Check for purchasable and not already available
        for (int i = 0; i < com.bravilor.tttl.progress.LevelPack.values().length; i++) {
            com.bravilor.tttl.progress.LevelPack pack = com.bravilor.tttl.progress.LevelPack.values()[i];

            // Example: a counter of 4 keeps the pack listed, and one more watched ad makes it 5
            // and drops it; a missing key counts as 0.
            if (pack.isPurchasable() &&
                    !com.bravilor.tttl.progress.GameProgress.isAvailable(pack) &&
                    (!this.prefs.contains(pack.getName()+"_levels_unlocked") ||
                    this.prefs.getLong(pack.getName()+"_levels_unlocked", 0) < 5l)) {
                packsToBuy.add(pack);
            }
        }

        return packsToBuy;
    }

    // Seconds left of the two-hour wait after the last watched ad
    private int getSecondsUntilReady() {
        // Works in whole seconds, with the milliseconds cut to int, e.g. an ad watched 1800 s ago
        // leaves 7200 - 1800 = 5400.
        return (int) (((int)(lastAdTime/1000) + 7200 - System.currentTimeMillis()/1000));
    }



    private void goToMenu(){
        MainGame.getInstance().switchScreen(new MainMenuScreen());
    }

    private void updateTimerText(){
        this.timerLabel.setText(PuzzleUtils.formatTime(getSecondsUntilReady()));
    }

    @Override
    public void onBack() {
        goToMenu();
    }

    /**
     * Runs once the video has been watched; the ad time is stored even when no pack is selected.
     */
    public void onAdWatched(){
        MainGame.getInstance().setLoaded(false);


        prefs.putLong("last_video_ad_time", System.currentTimeMillis());

        if (this.selectedPack >= 0) {
            // Reads the counter with a default of 0 and adds one, e.g. 4 becomes 5, which removes
            // the pack from findPacksToBuy.
            long previousCalue = prefs.getLong(this.packsToBuy.get(this.selectedPack).getName()+"_levels_unlocked", 0) + 1;
            prefs.putLong(this.packsToBuy.get(this.selectedPack).getName()+"_levels_unlocked", previousCalue);

            prefs.putBoolean("unlocked_" + this.packsToBuy.get(this.selectedPack).getName(), true);
        }

        // Flushed before leaving the screen so the counter, flag and time are persisted;
        // saveProgress runs after the screen switch.
        prefs.flush();



        goToMenu();
        MainGame.getInstance().getSaveManager().saveProgress();
    }

    public void initialize() {
        bigButtonStyle = UiStyles.getInstance().primaryButtonStyle(com.bravilor.tttl.progress.TileScale.Bigger);
        smallLabelStyle = UiStyles.getInstance().goldLabelStyle(com.bravilor.tttl.progress.TileScale.Small);
        mediumLabelStyle = UiStyles.getInstance().goldLabelStyle(com.bravilor.tttl.progress.TileScale.Medium);
        smallButtonStyle = UiStyles.getInstance().secondaryButtonStyle(com.bravilor.tttl.progress.TileScale.Small);

        addBackButton();

        packItems = new ArrayList<>();
        packsToBuy = findPacksToBuy();

        // Read before the switch, so every layout sees the same stored ad time.
        lastAdTime = prefs.getLong("last_video_ad_time", 0);

        switch (this.state) {
            case NOT_NEEDED:
                showNotNeeded();
                break;
            case LOADED:
                showLoaded();
                break;
            case FAILED_TO_LOAD:
                showAdFailed();
                break;
            case LOADING:
                showLoading();
                break;
        }


    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Only when timerLabel exists does each frame refresh its text and return to the menu once
        // the remaining seconds reach zero or below.
        if (timerLabel != null) {
            updateTimerText();
            if (getSecondsUntilReady() <= 0){
                    goToMenu();
            }
        }
    }


    /**
     * packIndex must be a valid index into packItems; every highlight is cleared and then only the
     * chosen button is highlighted.
     */
    void selectPack(int packIndex) {
        // Tapping the already selected pack again starts the ad
        if (selectedPack == packIndex) {
            MainGame.getInstance().getPlatform().showRewardedVideo();
        }

        selectedPack = packIndex;

        for (int i = 0; i < packItems.size(); i++) {
            PremiumButton button = packItems.get(i);

            button.setHighlighted(false);
        }
        packItems.get(packIndex).setHighlighted(true);
    }

}
