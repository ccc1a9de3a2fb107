/*
 * Builds a log window with scene2d: a header holding a title and a close button, then a vertically
 * scrolling area holding one wrapping label that collects log lines. All sizes come from the
 * screen size at construction and do not change afterwards. appendLine adds to the label's text,
 * and close defers to MainGame's console toggle.
 */
package com.bravilor.tttl.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileScale;

public class ConsolePanel extends Table {

    private Table header;
    private Table logTable;
    private float padding;
    private float contentWidth;
    private float contentHeight;
    private Label.LabelStyle logStyle;
    private Label logLabel;

    public ConsolePanel() {
        background(UiStyles.getInstance().getNinePatch("windowbackground"));
        // Padding is 3% of screen width, and the panel spans the screen width minus one padding on
        // each side.
        padding = Gdx.graphics.getWidth() * .03f;

        float width = Gdx.graphics.getWidth() - padding * 2;
        // Height is the smaller of 1.5 times the screen width and 80% of the screen height; on a
        // 1080x1920 screen that is min(1620, 1536) = 1536.
        float height = Math.min(Gdx.graphics.getWidth() * 1.5f, Gdx.graphics.getHeight() * .8f);

        // Content sizes subtract the nine-patch borders, so the background must already be set
        // before these lines run.
        contentWidth = width - getBackground().getLeftWidth() - getBackground().getRightWidth();
        contentHeight = height - getBackground().getTopHeight() - getBackground().getBottomHeight();
        logStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Tinier);

        // buildHeader must run before buildLogArea because each adds a cell to this table, and the
        // header's row() call puts the log area on the next row.
        addConsoleListener();
        buildHeader();

        setSize(width, height);
        // Centres the panel vertically, with its left edge one padding from the screen edge.
        setPosition(padding, (Gdx.graphics.getHeight() - height) / 2);
        buildLogArea();

        // The label is created only after buildLogArea, because it goes into logTable, which that
        // method creates.
        logLabel = new Label("", logStyle);
        logLabel.setWrap(true);
        logTable.add(logLabel).top().left().width(contentWidth).fillY();

        // This runs last because appendLine needs logLabel to exist.
        addVersionLine();
    }

    private void buildHeader() {
        header = new Table();
        add(header).top().expand().width(contentWidth).padBottom(padding);

        Label.LabelStyle style = UiStyles.getInstance().borderedLabelStyle(TileScale.Medium);
        Label consoleLabel = new Label("Console", style);
        header.add(consoleLabel).left().top().expandX().pad(padding);

        TextButton.TextButtonStyle buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
        TextButton button = new TextButton("X", buttonStyle);
        button.addListener(new ConsoleCloseListener(this));

        header.add(button).right().top().width(contentWidth * .1f).height(contentWidth * .1f).pad(padding);

        row();
    }

    private void addConsoleListener() {
        addListener(new ConsoleLogListener(this));
    }

    private void buildLogArea() {
        Table container = new Table();

        logTable = new Table();
        logTable.top();

        ScrollPane logScrollPane = new ScrollPane(logTable);
        // Horizontal scrolling is off and vertical scrolling is on, so long lines wrap instead of
        // scrolling sideways.
        logScrollPane.setScrollingDisabled(true, false);
        // The scroll area is 90% of the content height minus two paddings.
        container.add(logScrollPane).width(contentWidth).height(contentHeight * .9f - padding * 2).padLeft(padding);

        add(container);
    }

    private void addVersionLine() {
        int versionCode = MainGame.getInstance().getPlatform().getAppVersion();
        appendLine("", "Version: " + MainGame.getInstance().getPlatform().getVersionName() + " (" + versionCode + ")");
    }

    public void appendLine(String tag, String line) {
        // Each entry is preceded by a newline and has its tag in square brackets, so the text
        // starts with an empty line; the version line has an empty tag and shows as "[] Version:
        // ...".
        logLabel.setText(logLabel.getText() + "\n[" + tag + "] " + line);
    }

    public void close() {
        // Closing the console hides it, the same action as the hidden tap gesture.
        MainGame.getInstance().toggleConsole();
    }
}
