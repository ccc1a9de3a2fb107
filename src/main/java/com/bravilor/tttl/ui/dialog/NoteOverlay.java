/*
 * A popup for puzzle scale settings: a title, a fixed-scale check box, a slider between left and
 * right arrow buttons and, for levels that use wrapping, a scrolling check box. Each control
 * starts from the Settings stored for the current puzzle width and reports changes through its own
 * listener. Those listeners read the package-visible fields here. Showing the popup slides it in
 * from the left to the centre through a tween sequence, after which NoteShownListener sets
 * finished and restores rendering. Dismissing it toggles the screen's scale dialog.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Puzzle;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.Settings;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.PuzzleScreen;

public class NoteOverlay extends PopupDialog {

    PuzzleScreen screen;
    Puzzle puzzle;

    CheckBox fixedScaleBox;
    CheckBox scrollingBox;

    Slider scaleSlider;

    private Button leftButton;
    private Button rightButton;

    private float sliderWidth;
    private Label.LabelStyle smallStyle;
    private Label.LabelStyle mediumStyle;
    private Label scaleLabel;

    private Table sliderTable;

    public NoteOverlay(PuzzleScreen screen, Puzzle puzzle) {
        super(TileMetrics.clampedSize(20, Gdx.graphics.getWidth() * 0.95f), "", true);

        this.screen = screen;
        this.puzzle = puzzle;
        // Every row is sized from sliderWidth, so it is set before any row is added.
        sliderWidth = TileMetrics.clampedSize(8, innerWidth * 0.95f);

        smallStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Small);
        mediumStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Medium);

        // The call order sets the row order. createSlider and createArrows must run before
        // addSliderRow, because addSliderRow adds the slider and both buttons to its table.
        addScaleLabel();

        addFixedScaleBox();

        createSlider();

        createArrows();

        addSliderRow();
        // The scrolling box is created only for wrapping levels; for other levels scrollingBox
        // stays null.
        if (puzzle.getLevel().usesWrapping(puzzle.getLevelIndex())) {
            addScrollingBox();
        }

        // Height is taken from the finished layout, once every row has been added.
        setSize(width, getMinHeight());
    }

    private void addFixedScaleBox() {
        fixedScaleBox = new CheckBox("Fixed puzzle scale", UiStyles.getInstance().getCheckBoxStyle());
        // One leading space is added per 300 pixels of screen width, truncated: 1080 gives 3
        // spaces, and anything under 300 gives none.
        fixedScaleBox.setText(spaces((int) (Gdx.graphics.getWidth() / 300.0f)) + fixedScaleBox.getText());
        // The font colour is written into the style object the check box holds, so it matches the
        // small label colour.
        fixedScaleBox.getStyle().fontColor = smallStyle.fontColor;
        if (Settings.isAlwaysFit(puzzle.getWidth())) {
            fixedScaleBox.setChecked(true);
        }
        fixedScaleBox.addListener(new CheckboxChangeListener(this));
        add(fixedScaleBox).
                width(sliderWidth).
                height(sliderWidth * 0.12f).
                pad(padding).
                row();
    }

    private void addScaleLabel() {
        scaleLabel = new Label(Strings.getString("puzzleScale"), mediumStyle);
        add(scaleLabel).
                width(sliderWidth).
                height(sliderWidth * 0.12f).
                pad(padding).
                getActor().setAlignment(Align.center);
        // row is called on the popup itself, because the cell chain ends in getActor, which
        // returns the label rather than the cell.
        row();
    }

    private void addScrollingBox() {
        scrollingBox = new CheckBox(Strings.getString("puzzleScrolling"), UiStyles.getInstance().getCheckBoxStyle());
        scrollingBox.setText(spaces((int) (Gdx.graphics.getWidth() / 300.0f)) + scrollingBox.getText());
        scrollingBox.getStyle().fontColor = smallStyle.fontColor;
        if (Settings.isScrolling()) {
            scrollingBox.setChecked(true);
        }
        scrollingBox.addListener(new ScrollingChangeListener(this));
        add(scrollingBox).
                width(sliderWidth).
                height(sliderWidth * 0.12f).
                pad(padding).
                row();
    }

    private void addSliderRow() {
        sliderTable = new Table();
        add(sliderTable).width(sliderWidth).row();
        // Each arrow is 15% of sliderWidth and the slider takes the rest: at 400 the arrows are 60
        // square and the slider is 280 by 60.
        float arrowSize = sliderWidth * 0.15f;

        sliderTable.add(leftButton).size(arrowSize).left();
        sliderTable.
                add(scaleSlider).
                size(sliderWidth - 2 * arrowSize, arrowSize).
                expandX();
        sliderTable.
                add(rightButton).
                size(arrowSize).
                right().
                padBottom(padding).
                row();
    }

    private void createSlider() {
        // Special puzzles may shrink to 80% of the computed tile size; other puzzles cannot go
        // below the computed size.
        float min = puzzle.isSpecial() ? screen.computeTileSize() * 0.8f : screen.computeTileSize();

        // The upper bound is a quarter of the screen width, but never less than 100. The step
        // splits the range into 50 steps, so a min of 60 on a 1080 screen gives a max of 270 and a
        // step of 4.2.
        float max = Math.max(100, Gdx.graphics.getWidth() / 4.0f);
        scaleSlider = new Slider(min, max, (max - min) / 50.0f, false, UiStyles.getInstance().getSliderStyle());
        scaleSlider.addListener(new SliderChangeListener(this));
        // The stored scale is applied after the listener is attached, and the slider clamps it
        // between min and max.
        scaleSlider.setValue(Settings.getTileScale(puzzle.getWidth()));
    }

    private void createArrows() {
        leftButton = new Button(new TextureRegionDrawable(UiStyles.getInstance().getRegion("left")));
        leftButton.addListener(new DecreaseClickListener(this));

        rightButton = new Button(new TextureRegionDrawable(UiStyles.getInstance().getRegion("right")));
        rightButton.addListener(new IncreaseClickListener(this));
    }

    /**
     * Returns a string of count spaces; a count of zero or less gives an empty string.
     */
    private String spaces(int count) {
        String spaces = "";
        for (int i = 0; i < count; i++) {
            spaces += " ";
        }
        return spaces;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The superclass dismiss runs first, then the screen's scale dialog is toggled off.
        screen.toggleScaleDialog();
    }

    @Override
    public void onShow() {
        super.onShow();

        // The centred x for the popup's width, and the end point of both tweens.
        final float targetX = (Gdx.graphics.getWidth() - this.width) / 2;

        placeOffScreenLeft();

        // Two 0.4 s tweens to targetX with a 0.1 s gap; the shown listener fires when the
        // sequence completes.
        Timeline seq = Timeline.createSequence();
        // The second tween starts where the first one ended, so it holds the popup still, and the
        // callback fires 0.9 s after start.
        Tween firstTween = Tween.to(this, 1, 0.4f);
        firstTween.target(targetX);
        firstTween.ease(TweenEquations.easeInOutQuad);
        seq.push(firstTween);
        seq.pushPause(0.1f);
        Tween secondTween = Tween.to(this, 1, 0.4f);
        secondTween.target(targetX);
        secondTween.ease(TweenEquations.easeInOutQuad);
        seq.push(secondTween);
        seq.setCallbackTriggers(TweenCallback.COMPLETE);
        seq.setCallback(new NoteShownListener(this));

        // The sequence is driven by the game's updater, so nothing moves until that updater
        // advances.
        seq.start(MainGame.getInstance().getUpdater());
    }
}
