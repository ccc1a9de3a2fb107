/*
 * Lists the level packs of one product line in a vertically scrolling table under a title, with a
 * premium-purchase button first and one styled button per shown pack. Each pack's completion and
 * unlock state picks its button style, and only unlocked packs get a gesture listener that opens
 * them. Building the layout may also open a rating prompt once the player reaches a configured
 * level, and back returns to a new main menu.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.ProductLine;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.buttons.CampaignButton;
import com.bravilor.tttl.ui.dialog.RatePromptDialog;

/**
 * User selects a level pack of a product line.
 */
public class PackSelectScreen extends BaseScreen {
  /**
   * Read by BuyPremiumListener and PackItemGestureListener to carry the line into the screens they
   * open.
   */
  ProductLine productLine;

  private float buttonWidth;
  private float buttonHeight;
  private Label.LabelStyle titleStyle;
  private Table packTable;
  private float headerHeight;
  private Preferences prefs;
  private RatePromptDialog feedbackDialog;

  public PackSelectScreen(ProductLine productLine) {
    this.productLine = productLine;
    title = "PackSelectScreen";
    this.prefs = MainGame.getInstance().getPreferences();
    MainGame.getInstance().getTileRain().resetWithMaxParticles(30);
    // Runs before buildLayout, so the buttons are built after any daily reset.
    MainGame.getInstance().getDailyPuzzleController().checkDailyReset();
    buildLayout();

    MainGame.getInstance().syncSignInStatus();
  }

  /**
   * A pack counts as completed only when it has unlocked levels and every one of them is
   * completed. A pack with no unlocked levels is never completed.
   */
  private boolean isPackCompleted(LevelPack levelPack) {
    if (GameProgress.getUnlockedCount(levelPack) == 0) {
      return false;
    } else {
      return (GameProgress.getCompletedCount(levelPack) == GameProgress.getUnlockedCount(levelPack));
    }
  }

  private void buildScrollArea() {
    final Table scrollArea = new Table();
    packTable = new Table();
    ScrollPane scrollPane = new ScrollPane(packTable);
    // Horizontal scrolling is disabled and vertical scrolling kept.
    scrollPane.setScrollingDisabled(true, false);
    // Scroll height fills the screen minus the bottom offset, the title header and one margin.
    final float scrollAreaHeight = screenHeight - PuzzleUtils.getBottomOffset() - headerHeight - margin;
    scrollArea.add(scrollPane).width(buttonWidth).height(scrollAreaHeight);
    scrollArea.setPosition(
        screenWidth / 2, scrollAreaHeight / 2f + PuzzleUtils.getBottomOffset() + margin);
    scrollArea.row();
    content.addActor(scrollArea);

    // The premium button is added to the table before the packs, so it is always the first row.
    addBuyPremiumButton();
    populatePackList();
  }

  private void populatePackList() {
    // Packs appear in enum declaration order, filtered to this screen's product line.
    for (LevelPack levelPack : LevelPack.values()) {
      if (levelPack.getProductLine() == this.productLine) {
        boolean completed = isPackCompleted(levelPack);
        boolean unlocked = GameProgress.isUnlocked(levelPack);
        // Locked purchasable packs are left out entirely; locked packs that are not purchasable
        // still show, in the tertiary style and with no listener, so they cannot be opened.
        if (levelPack.isPurchasable() && !unlocked) {
          continue;
        }
        CampaignButton packButton = new CampaignButton(levelPack, createButtonStyle(completed, unlocked), buttonWidth);
        packButton.getLabel().setWrap(true);
        if (unlocked) {
          packButton.addListener(createPackItemListener(levelPack));
        }
        packTable
            .add(packButton)
            .size(buttonWidth, buttonHeight)
            .padBottom(buttonWidth*0.01f)
            .padTop(buttonWidth*0.01f)
            .row();
      }
    }
  }

  private void addTitle() {
    final Label titleLabel = new Label(this.productLine.toString(), titleStyle);
    titleLabel.setPosition(
        screenWidth * 0.5f - titleLabel.getWidth() * 0.5f,
        screenHeight - titleStyle.font.getLineHeight() - margin * 2);
    content.addActor(titleLabel);
  }

  private void addBuyPremiumButton() {
    TextButton buyPremiumButton =
        new TextButton(
            Strings.getString("packselect.buy-premium"), createButtonStyle(false, true));
    buyPremiumButton.addListener(new BuyPremiumListener(this));

    packTable
        .add(buyPremiumButton)
        .size(buttonWidth, buttonHeight*0.75f)
        .padBottom(buttonWidth*0.01f)
        .padTop(buttonWidth*0.01f)
        .row();
  }

  private boolean shouldAskForFeedback() {
    // Defaults to level 15: at level 14 no prompt appears, at 15 or above it does until
    // feedback_given is set.
    final long feedbackAskLevel = prefs.getLong("feedback_ask_level", 15);
    final long currentLevel = ExperienceController.getInstance().getLevel();
    final boolean feedbackGiven = prefs.getBoolean("feedback_given", false);

    return currentLevel >= feedbackAskLevel && !feedbackGiven;
  }

  private void showFeedbackDialog() {
    feedbackDialog = new RatePromptDialog(this);
    content.addActor(feedbackDialog);
    feedbackDialog.onShow();
  }

  @Override
  public void onBack() {
    MainGame.getInstance().switchScreen(new MainMenuScreen());
  }

  public void closeFeedbackDialog() {
    content.removeActor(feedbackDialog);
    feedbackDialog = null;
  }

  public void buildLayout() {
    titleStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Bigger);
    // Button height is 2.8 line heights of the small gold font; the header reserves the title's
    // line height plus five margins.
    buttonWidth = TileMetrics.clampedSize(15, screenWidth * 0.9f);
    headerHeight = titleStyle.font.getLineHeight() + margin * 5;
    buttonHeight = UiStyles.getInstance().goldLabelStyle(TileScale.Small).font.getLineHeight() * 2.8f;

    // Title and headerHeight come first because the scroll area's height is derived from
    // headerHeight.
    addTitle();
    buildScrollArea();
    addBackButton();

    // Checked on every build, so the prompt reappears each time this screen is built until
    // feedback is recorded.
    if (shouldAskForFeedback()) {
      showFeedbackDialog();
    }
  }

  private TextButton.TextButtonStyle createButtonStyle(boolean completed, boolean unlocked) {
    // Locked packs get the tertiary style. Unlocked packs get primary if completed, otherwise
    // secondary.
    if (!unlocked) return UiStyles.getInstance().tertiaryButtonStyle(TileScale.Small);
    return completed
        ? UiStyles.getInstance().primaryButtonStyle(TileScale.Small)
        : UiStyles.getInstance().secondaryButtonStyle(TileScale.Small);
  }

  private ActorGestureListener createPackItemListener(LevelPack levelPack) {
    return new PackItemGestureListener(this, levelPack);
  }
}
