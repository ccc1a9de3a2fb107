/*
 * Settings popup. The constructor adds the battery-saving box, a palette label with vibrant and
 * pastel boxes and, in launch mode 2 only, a Restore Purchases button, then sizes and centres
 * itself. Each listener writes to Settings as soon as its control changes, so there is no separate
 * save step. onShow() runs a slide sequence, and on completion SettingsDismissListener sets
 * finished and calls restoreRendering(). dismiss() removes the dialog from the parent group.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.Settings;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;

/**
 * Allows user to change two game settings: color theme (vibrant or pastel), and battery saving. In launch mode 2
 * it also has a button to restore IAP purchases.
 */
public class SettingsDialog extends PopupDialog {
    private float contentWidth;
    private Group parent;
    private Label.LabelStyle smallLabelStyle, mediumLabelStyle;
    /**
     * Package-private because BatterySavingListener reads its checked state.
     */
    CheckBox batterySavingBox;

    public SettingsDialog(Group parent) {
        super(TileMetrics.clampedSize(15f, Gdx.graphics.getWidth() * 0.95f), Strings.getString("settings"), true);
        this.parent = parent;

        // Computed before any option is added, because every row width derives from it.
        contentWidth = TileMetrics.clampedSize(8f, innerWidth * 0.95f);

        // The styles must exist before the add methods run, since each check box copies
        // smallLabelStyle's font colour.
        smallLabelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Small);
        mediumLabelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Medium);
        addBatterySavingOption();
        addColorPaletteOptions();
        // Any other launch mode leaves the restore button out.
        if (MainGame.getInstance().getLaunchMode() == 2)
            addRestorePurchaseButton();

        setSize(width, getMinHeight());
        setPosition((Gdx.graphics.getWidth() - width) / 2, (Gdx.graphics.getHeight() - getMinHeight()) / 2);
    }

    private void addBatterySavingOption() {
        batterySavingBox = new CheckBox(Strings.getString("batterySaving"), UiStyles.getInstance().getCheckBoxStyle());
        // The label is prefixed with one space per 300 px of screen width, using integer division.
        // For example, 1080 gives 3 spaces, 720 gives 2, and under 300 gives none.
        batterySavingBox.setText(spacesFor(Gdx.graphics.getWidth() / 300) + batterySavingBox.getText());
        batterySavingBox.getStyle().fontColor = smallLabelStyle.fontColor;
        // The initial state is set before the listener is attached, so building the dialog does
        // not write to Settings or change rendering.
        if (Settings.isBatterySaving())
            batterySavingBox.setChecked(true);
        batterySavingBox.addListener(new BatterySavingListener(this));
        // The battery row gets double padding, which sets it apart from the palette group below
        // it.
        add(batterySavingBox).width(contentWidth).height(contentWidth * 0.12f).pad(padding * 2).row();
    }

    /**
     * Adds the palette label and the vibrant/pastel check boxes, which keep each other's state opposite.
     */
    private void addColorPaletteOptions() {
        add(new Label(Strings.getString("colorPalette") + ":", mediumLabelStyle)).pad(padding).row();

        final CheckBox vibrantBox = new CheckBox(Strings.getString("vibrant"), UiStyles.getInstance().getCheckBoxStyle());
        vibrantBox.setText(spacesFor(Gdx.graphics.getWidth() / 300) + vibrantBox.getText());
        vibrantBox.getStyle().fontColor = smallLabelStyle.fontColor;

        final CheckBox pastelBox = new CheckBox(Strings.getString("pastel"), UiStyles.getInstance().getCheckBoxStyle());
        pastelBox.setText(spacesFor(Gdx.graphics.getWidth() / 300) + pastelBox.getText());
        pastelBox.getStyle().fontColor = smallLabelStyle.fontColor;

        // Exactly one box starts checked. This happens before the listeners are attached, so setup
        // stores nothing.
        if (Settings.isPastelMode()) {
            vibrantBox.setChecked(false);
            pastelBox.setChecked(true);
        } else {
            vibrantBox.setChecked(true);
            pastelBox.setChecked(false);
        }

        // Each listener receives its own box first and the opposite box second.
        vibrantBox.addListener(new VibrantToggleListener(this, vibrantBox, pastelBox));
        pastelBox.addListener(new PastelToggleListener(this, pastelBox, vibrantBox));

        add(vibrantBox).width(contentWidth).height(contentWidth * 0.12f).pad(padding).row();
        add(pastelBox).width(contentWidth).height(contentWidth * 0.12f).pad(padding).row();
    }

    private void addRestorePurchaseButton() {
        TextButton.TextButtonStyle smallTextStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Small);
        TextButton button = new TextButton("Restore Purchases", smallTextStyle);
        button.addListener(new RestorePurchasesListener(this));
        // No width is set, so the button keeps the width its text needs.
        add(button).height(contentWidth * 0.12f).pad(padding).row();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        parent.removeActor(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        float x = (Gdx.graphics.getWidth() - width) / 2;
        placeOffScreenLeft();

        // Both slides target the same centred x. After the 0.4 s slide-in, the 0.1 s pause and the
        // second tween leave the dialog where it is, and the callback fires after about 0.9 s.
        Timeline seq = Timeline.createSequence();
        Tween slide = Tween.to(this, 1, 0.4f);
        slide.target(x);
        slide.ease(TweenEquations.easeInOutQuad);
        seq.push(slide);
        seq.pushPause(0.1f);
        slide = Tween.to(this, 1, 0.4f);
        slide.target(x);
        slide.ease(TweenEquations.easeInOutQuad);
        seq.push(slide);
        seq.setCallbackTriggers(TweenCallback.COMPLETE);
        seq.setCallback(new SettingsDismissListener(this));
        seq.start(MainGame.getInstance().getUpdater());
    }

    /**
     * Builds a run of nSpaces spaces by concatenation. Zero or a negative count returns an empty
     * string.
     */
    private String spacesFor(int nSpaces) {
        String ret = "";
        for (int i = 0; i < nSpaces; i++) {
            ret += " ";
        }
        return ret;
    }
}
