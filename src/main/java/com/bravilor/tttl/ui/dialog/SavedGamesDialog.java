/*
 * A popup for Google sign-in and saved games. At construction it reads MainGame's sign-in state
 * once. It then fills an inner table with either a message and a Sign in button, or the Save,
 * Saved games and Sign out buttons, and sizes and centres itself. onShow() slides it in from the
 * left; when the slide completes, SavedGamesDismissListener sets finished and calls
 * restoreRendering(). showSignedInLayout() replaces the inner table, and dismiss() removes the
 * dialog from the parent group.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;

/**
 * A dialog allowing user to sign in to play games services and view saved games. 
 **/
public class SavedGamesDialog extends PopupDialog {
    private Group parent;

    /**
     * Holds the rows of the current layout. It is reassigned each time a layout is built, so only
     * the latest table can be removed later.
     */
    private Table table;
    private float contentWidth;

    /**
     * Constructor.
     *
     * @param parent group the dialog is removed from when dismissed
     */
    public SavedGamesDialog(Group parent) {
        super(TileMetrics.clampedSize(10f, Gdx.graphics.getWidth() * 0.95f), "", true);
        this.parent = parent;
        // Every row uses this width, so the message and the buttons line up. It must be set before
        // a build method runs, because they all read it.
        contentWidth = TileMetrics.clampedSize(8f, innerWidth * 0.95f);
        // The layout is chosen once, at construction. Later changes to the sign-in state do not
        // rebuild it unless showSignedInLayout() is called.
        if (MainGame.getInstance().isSignedIn()) {
            buildSignedInLayout();
        } else {
            buildSignedOutLayout();
        }
        // The size is set after the layout is built, so the minimum height includes its rows. The
        // dialog is then centred, for example at x 90 for a 900 px dialog on a 1080 px screen.
        setSize(width, getMinHeight());
        setPosition((Gdx.graphics.getWidth() - width) / 2, (Gdx.graphics.getHeight() - getMinHeight()) / 2);
    }

    private void showSignInMessage() {
        Label.LabelStyle smallLabelStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Tiny);
        Label label = new Label("You need to be signed in to Google to view saved games", smallLabelStyle);
        label.setWrap(true);
        label.setWidth(contentWidth * 0.9f);
        label.setAlignment(Align.center);
        // The row height is fixed at a quarter of contentWidth, whatever the length of the wrapped
        // text. For example, 800 gives 200.
        table.add(label).width(contentWidth).height(contentWidth * 0.25f).padTop(padding).row();
    }

    private void addSaveButton() {
        TextButton.TextButtonStyle mediumTextStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
        TextButton button = new TextButton("Save", mediumTextStyle);
        // The Save button's clicks go to ResetProgressListener, which is built with this dialog.
        button.addListener(new ResetProgressListener(this));
        table.add(button).width(contentWidth).height(contentWidth * 0.25f).padTop(padding).row();
    }

    private void addSavedGamesButton() {
        TextButton.TextButtonStyle mediumTextStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
        TextButton button = new TextButton("Saved games", mediumTextStyle);
        // The Saved games button's clicks go to DeleteSaveListener, which is built with this
        // dialog.
        button.addListener(new DeleteSaveListener(this));
        table.add(button).width(contentWidth).height(contentWidth * 0.25f).padTop(padding).row();
    }

    private void addSignInButton() {
        TextButton.TextButtonStyle mediumTextStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
        TextButton button = new TextButton("Sign in", mediumTextStyle);
        button.addListener(new SignInClickListener(this));
        // Unlike the Save and Saved games rows, which pad only the top, this button is padded on
        // every side.
        table.add(button).width(contentWidth).height(contentWidth * 0.25f).pad(padding).row();
    }

    private void addSignOutButton() {
        TextButton.TextButtonStyle mediumTextStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
        TextButton button = new TextButton("Sign out", mediumTextStyle);
        button.addListener(new SignOutClickListener(this));
        // This is the last cell of the signed-in layout, so no row() follows it.
        table.add(button).width(contentWidth).height(contentWidth * 0.25f).pad(padding);
    }

    private void buildSignedOutLayout() {
        table = new Table();
        // The table is placed in the dialog before it is filled. Its rows are added afterwards
        // through the table field.
        add(table).width(contentWidth).row();
        showSignInMessage();
        addSignInButton();
    }

    private void buildSignedInLayout() {
        table = new Table();
        add(table).width(contentWidth).row();
        addSaveButton();
        addSavedGamesButton();
        addSignOutButton();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        parent.removeActor(this);
    }

    @Override
    protected void placeOffScreenLeft() {
        // Setting x to minus the minimum width puts the right edge at the left side of the screen.
        // y is centred, for example 660 for a 600 px dialog on a screen 1920 px high.
        setPosition(0 - getMinWidth(), (Gdx.graphics.getHeight() - getMinHeight()) / 2);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Capture the centred x before placeOffScreenLeft() moves the dialog off screen.
        float x = (Gdx.graphics.getWidth() - width) / 2;
        placeOffScreenLeft();

        // A single 0.4 s slide to the centred x. The callback fires when this slide-in ends, not
        // when the dialog is dismissed.
        Timeline seq = Timeline.createSequence();
        Tween slide = Tween.to(this, 1, 0.4f);
        slide.target(x);
        slide.ease(TweenEquations.easeInOutQuad);
        seq.push(slide);
        seq.setCallbackTriggers(TweenCallback.COMPLETE);
        seq.setCallback(new SavedGamesDismissListener(this));
        seq.start(MainGame.getInstance().getUpdater());
    }

    /**
     * Replaces the current contents with the signed-in layout.
     */
    public void showSignedInLayout() {
        // The old table is taken out first so its rows are no longer shown. buildSignedInLayout()
        // then creates a new table, adds it and fills it. The dialog's size is not recomputed
        // here.
        removeActor(table);
        buildSignedInLayout();
    }
}
