/*
 * Draws the player's level as a number over two circular sweep meshes and animates the outer one
 * as level progress changes. A MutableFloat holds the progress fraction: tweens on the game's
 * updater change it, and draw copies it into the outer mesh each frame. updateLevel receives the
 * level and progress to animate from, while ExperienceController supplies the target, and it
 * chooses either a plain fill or a multi-level spin. The level-up callbacks update the label and
 * open a LevelReachedDialog in the parent group.
 */
package com.bravilor.tttl.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.SweepMesh;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.dialog.LevelReachedDialog;

public class LevelIndicator extends Actor {

    /**
     * Package-visible so LevelChoiceListener can set its text when a level-up callback fires.
     */
    Label levelLabel;

    /**
     * Shared animation state: tweens write it, and draw reads it into progressCircle each frame,
     * so a change shows only on the next draw.
     */
    private MutableFloat progress = new MutableFloat(0f);
    /**
     * The group that level-reached dialogs are added to and removed from.
     */
    private Group parentGroup;
    private LevelReachedDialog levelReachedDialog;
    private SweepMesh progressCircle;
    private SweepMesh innerCircle;
    private Label.LabelStyle labelStyle;

    public LevelIndicator(float x, float y, Group group) {
        setPosition(x, y);
        parentGroup = group;

        int level = ExperienceController.getInstance().getLevel();

        labelStyle = pickLabelStyle(level);

        float size = computeSize();
        // Converts the percentage to a fraction and adds 0.01, so 0% starts at 0.01 and 50% at
        // 0.51.
        progress.setValue((float) ExperienceController.getInstance().getLevelProgress() / 100 + .01f);

        setSize(size, size);

        // A two- or three-digit placeholder sizes the label before the real text is set, so the
        // centring below uses the placeholder's width rather than the real number's width.
        int placeholderLevel = level >= 100 ? 222 : 22;
        levelLabel = new Label(placeholderLevel + "", labelStyle);
        levelLabel.setPosition(getX() - levelLabel.getWidth() / 2, getY() + labelOffset());
        levelLabel.setText(level + "");
        levelLabel.setAlignment(Align.center);

        // Both meshes share one box, offset half a size to the left and 0.23 of a size down from
        // the actor's position.
        progressCircle = new SweepMesh(
                UiStyles.getInstance().getRegion("circle_yellow"),
                getX() - size * .5f,
                getY() - size * .23f,
                size,
                size,
                true
        );
        progressCircle.setRotation(progress.floatValue());

        innerCircle = new SweepMesh(
                UiStyles.getInstance().getRegion("circle_inner"),
                getX() - size * .5f,
                getY() - size * .23f,
                size,
                size,
                true
        );
        innerCircle.setRotation(1);
    }

    private float labelOffset() {
        // Zero for the Medium style; for a smaller font it raises the label by half the
        // line-height gap, so the smaller text lines up with where Medium text would sit.
        return (UiStyles.getInstance().borderedLabelStyle(TileScale.Medium).font.getLineHeight() - labelStyle.font.getLineHeight()) * .5f;
    }

    private Label.LabelStyle pickLabelStyle(int level) {
        // Levels of 100 and above use the Tiny font. The style is chosen only once, in the
        // constructor.
        return level < 100
                ? UiStyles.getInstance().borderedLabelStyle(TileScale.Medium) :
                UiStyles.getInstance().borderedLabelStyle(TileScale.Tiny);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Drawn in this order so the progress arc lies over the inner circle and the number lies
        // over both.
        innerCircle.draw(batch);

        progressCircle.setRotation(progress.floatValue());
        progressCircle.draw(batch);

        levelLabel.draw(batch, parentAlpha);
    }

    private float computeSize() {
        // For example, a Small line height of 40 gives an indicator 100 wide and 100 high.
        return UiStyles.getInstance().borderedLabelStyle(TileScale.Small).font.getLineHeight() * 2.5f;
    }

    private TweenCallback createLevelListener(int level) {
        return new LevelChoiceListener(this, level);
    }

    public void updateLevel(double progressDouble, int level) {
        // Rendering is switched on for the animation; animateFill's completion callback later sets
        // it back according to the battery-saving setting.
        MainGame.getInstance().setRendering(true);

        float progress = (float) progressDouble / 100;
        float currentProgressValue = ((float) ExperienceController.getInstance().getLevelProgress()) / 100;
        // True when the controller's level is above the level passed in, meaning the target is
        // higher than the level shown.
        boolean increasingLvl = ExperienceController.getInstance().getLevel() > level;

        levelLabel.setText(level + "");
        levelLabel.setPosition(getX() - levelLabel.getWidth() / 2, getY() + labelOffset());

        // Jumps the arc to the starting value before any tween runs.
        this.progress.setValue(progress);

        if (!increasingLvl) {
            animateFill(progress, currentProgressValue);
        } else {
            animateLevelUp(progress, currentProgressValue, level);
        }
    }

    private void animateFill(float progressValue, float currentProgressValue) {
        // animate the progress fill
        Timeline sequence = Timeline.createSequence();

        float fullSpinSpeed = 3;
        float distance = currentProgressValue - progressValue;
        // A full turn takes three time units, so moving from 0.2 to 0.5 takes 0.9.
        float time = distance * fullSpinSpeed;
        Tween discPart = Tween.to(this.progress, 1, time);
        discPart.target(currentProgressValue);
        discPart.ease(TweenEquations.easeInOutQuad);
        sequence.push(discPart);

        // The callback fires only when the whole sequence completes.
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.setCallback(new ToggleListener(this));
        sequence.start(MainGame.getInstance().getUpdater());
    }

    private void animateLevelUp(float progressValue, float currentProgressValue, int level) {
        // animate the leveling up, simulating multiple levelups

        int levelDifference = ExperienceController.getInstance().getLevel() - level;
        // Jumps of more than one level spin faster, at two units per turn instead of three.
        float fullSpinSpeed = levelDifference > 1 ? 2 : 3;

        // time1 fills the rest of the current level. time1BackwardsFix is the time for the final
        // partial fill, and it is computed before the 0.01 clamp below.
        float distance = 1 - progressValue;
        float time1 = distance * fullSpinSpeed;
        float time1BackwardsFix = currentProgressValue * fullSpinSpeed;

        final int lvl = level + 1;
        // Level callbacks are separate tweens, each started on its own and timed by a delay to
        // match the sequence; this first one fires when the first fill ends.
        Tween discPart = Tween.call(createLevelListener(lvl));
        discPart.delay(time1);
        discPart.setCallbackTriggers(TweenCallback.COMPLETE);
        discPart.start(MainGame.getInstance().getUpdater());

        Timeline sequence = Timeline.createSequence();
        Tween discPart1 = Tween.to(this.progress, 1, time1);
        discPart1.target(1f);
        discPart1.ease(TweenEquations.easeInOutQuad);
        sequence.push(discPart1);

        // A zero-length tween snaps the arc back to empty after each full turn.
        discPart1 = Tween.to(this.progress, 1, 0f);
        discPart1.target(0f);
        discPart1.ease(TweenEquations.easeInOutQuad);
        sequence.push(discPart1);

        // animate complete spins
        for (int spin = 1; spin < levelDifference; spin++) {

            discPart1 = Tween.to(this.progress, 1, fullSpinSpeed);
            discPart1.target(1f);
            discPart1.ease(TweenEquations.easeInOutQuad);
            sequence.push(discPart1);

            discPart1 = Tween.to(this.progress, 1, 0f);
            discPart1.target(0f);
            discPart1.ease(TweenEquations.easeInOutQuad);
            sequence.push(discPart1);

            discPart = Tween.call(createLevelListener(lvl + spin));
            // Example, going from level 3 at 40% to level 5 at 25%: the difference is 2, the speed
            // is 2 and time1 is 1.2. Level 4 fires at 1.2, this spin fires level 5 at 3.2, and the
            // last fill to 0.25 takes 0.5.
            discPart.delay(spin * fullSpinSpeed + time1);
            discPart.setCallbackTriggers(TweenCallback.COMPLETE);
            discPart.start(MainGame.getInstance().getUpdater());
        }


        // The final fill targets at least 0.01, which matches the constructor's offset for 0%.
        if (currentProgressValue < .01f) {
            currentProgressValue = .01f;
        }

        // animate remaining levelup
        discPart1 = Tween.to(this.progress, 1, time1BackwardsFix);
        discPart1.target(currentProgressValue);
        discPart1.ease(TweenEquations.easeInOutQuad);
        sequence.push(discPart1);

        sequence.start(MainGame.getInstance().getUpdater());
    }

    /**
     * Replaces any dialog still attached so only one level-reached dialog is shown at a time.
     */
    final void showLevelReached(int level) {
        if (levelReachedDialog != null && parentGroup.getChildren().contains(levelReachedDialog, true)) {
            parentGroup.getChildren().removeValue(levelReachedDialog, true);
        }

        // onShow is called only after the new dialog is attached to the parent group.
        levelReachedDialog = new LevelReachedDialog(parentGroup, level);
        parentGroup.addActor(levelReachedDialog);
        levelReachedDialog.onShow();
    }
}
