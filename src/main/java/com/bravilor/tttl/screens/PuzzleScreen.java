/*
 * Runs a single puzzle level on screen. The constructor loads a Puzzle from the product line,
 * pack, level number and optional save, then initLayout stacks three parts from the top down: an
 * InfoPanel with the title and either a clock or a tutorial tip, a table for the grid, and a
 * ButtonBar. TileGrid draws the cells and their count labels inside a scroll pane, turns touches
 * into cell clicks, and takes its tile size from Settings or from the space available; onPinch
 * changes that stored size. Toggle methods add and remove overlay dialogs on the shared content
 * group. The timer stays off until a pending tutorial dialog is closed.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.Assets;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Puzzle;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.listeners.PuzzleCallback;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.Point2;
import com.bravilor.tttl.progress.ProductLine;
import com.bravilor.tttl.progress.Settings;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.dialog.DiagonalTutorialDialog;
import com.bravilor.tttl.ui.dialog.GridTutorialDialog;
import com.bravilor.tttl.ui.dialog.HighlightOverlay;
import com.bravilor.tttl.ui.dialog.NoteOverlay;
import com.bravilor.tttl.ui.dialog.PopupDialog;
import com.bravilor.tttl.ui.dialog.SaveProgressDialog;
import com.bravilor.tttl.ui.dialog.TutorialDialog;
import com.bravilor.tttl.ui.dialog.TutorialDialog2;
import com.bravilor.tttl.ui.dialog.WinDialog;
import lombok.SneakyThrows;

public class PuzzleScreen extends BaseScreen {
    private static final String LOG_TAG = "PuzzleScreen";
    /**
     * Multiplier that keeps wrapped indices non-negative before the modulo, and sets how many
     * grid-sized repeats a wrapping grid spans. For example, with width 6 and cellX -1, (-1 +
     * 60000) % 6 gives 5.
     */
    private static int WRAP_OFFSET = 10000;

    private ProductLine productLine;
    private LevelPack pack;
    private int levelNumber;
    /**
     * The model behind every drawing call, touch and count label on this screen.
     */
    Puzzle puzzle;
    private ButtonBar buttonBar;
    private PopupDialog tutorialDialog;
    private SaveProgressDialog leaveDialog;
    private NoteOverlay scaleDialog;
    private HighlightOverlay resetDialog;
    private ScrollPane scrollPane;
    private InfoPanel infoPanel;
    private float tileSize;
    private float contentWidth;
    private float infoPanelHeight;
    private float buttonBarHeight;
    /**
     * Cleared while a tutorial dialog is pending, so InfoPanel.draw stops updating the clock.
     * toggleTutorialDialog sets it again and resets the start time when it closes the dialog.
     */
    private boolean timerEnabled = true;
    boolean relayoutInProgress;
    Table gridTable;
    private TileGrid gridView;
    Label tipLabel;
    private TextButton nextButton;
    Label.LabelStyle normalLabelStyle;
    private Label.LabelStyle smallLabelStyle;
    /**
     * Determines if this is level 1 in the Tutorials pack
     */
    boolean isTutorial;
    /**
     * Once this is non-null, handleBack goes straight to level select.
     */
    WinDialog completionDialog;

    /**
     * Cancelling touch focus first keeps the scroll pane and buttons from handling the two-finger
     * drag as well.
     */
    public void onPinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        getStage().cancelTouchFocus();

        // radial
        float initialDistance = initialPointer1.dst(initialPointer2);
        float currentDistance = pointer1.dst(pointer2);

        // Changes the stored scale by one step of old/nominal, growing when the fingers spread and
        // shrinking when they close. For example, old 120 and nominal 60 give a step of 2, so the
        // result is 122 or 118. A result below the fit size, or above the larger of 100 and a
        // quarter of the screen width, is ignored.
        int old = Settings.getTileScale(puzzle.getWidth());
        float nominal = computeTileSize();
        float max = Math.max(100.0F, Gdx.graphics.getWidth() / 4.0F);
        float delta = old / nominal;

        int adjusted = Math.round(old + (initialDistance < currentDistance ? delta : -delta));
        if (adjusted > max || adjusted < nominal) {
            return;
        }
        Settings.setTileScale(puzzle.getWidth(), adjusted);
        gridView.updateTileSize();
    }

    private boolean isLessThan(float a, float b) {
        return a < b;
    }

    /**
     * Static entry point to layoutGrid for code that holds both the screen and the table.
     */
    static void relayoutGrid(PuzzleScreen screen, Table table) {
        screen.layoutGrid(table);
    }

    // fits the scroll pane to the grid, centred between two empty spacers
    private void layoutGrid(Table table) {
        // Rebuilds the table from scratch on each call. A new scroll pane replaces the old one,
        // and gridView is pointed at it because its drawing reads the scroll offsets. createGrid
        // must already have run.
        table.clearChildren();
        table.add(new Actor()).top().expandY().width(table.getWidth()).row();
        gridView.updateTileSize();
        Table wrapper = new Table();
        float tableHeight = table.getHeight();
        float gridHeight = gridView.getHeight();
        // The pane is never larger than the table on either axis, and a smaller grid gets a pane
        // of exactly its own size. The two expanding spacers split the leftover height evenly.
        float height = isLessThan(gridHeight, tableHeight) ? gridHeight : tableHeight;
        float gridWidth = gridView.getWidth();
        float tableWidth = table.getWidth();
        float width = !(gridWidth < tableWidth) ? tableWidth : gridWidth;
        scrollPane = createScrollPane();
        scrollPane.setSmoothScrolling(false);
        wrapper.add(scrollPane);
        gridView.setScrollPane(scrollPane);
        table.add(scrollPane).width(width).height(height).row();
        table.add(new Actor()).bottom().expandY().width(table.getWidth()).row();
    }

    public PuzzleScreen(ProductLine productLine, LevelPack pack, int levelNumber) {
        this(productLine, pack, levelNumber, null);
    }

    /**
     * SneakyThrows lets the checked Exception below leave the constructor without being declared.
     */
    @SneakyThrows
    public PuzzleScreen(ProductLine productLine, LevelPack pack, int levelNumber, String save) {
        this.productLine = productLine;
        this.pack = pack;
        this.levelNumber = levelNumber;
        this.title = "PuzzleScreen";

        // Tile rain is stopped before loading, so it stays stopped even when loading fails.
        MainGame.getInstance().getTileRain().stopSpawning();

        try {
            puzzle = new Puzzle(productLine, pack, levelNumber, save);
        } catch (ArrayIndexOutOfBoundsException | Puzzle.PuzzleLoadingException e) {
            // Concatenating "" logs a null message as the text "null" instead of failing. The
            // error is then rethrown as a plain Exception, so no screen is built without a puzzle.
            Gdx.app.log(LOG_TAG, e.getMessage() + "");
            throw new Exception(e.getMessage());
        }

        initLayout();
    }

    /**
     * Centres the bar within contentWidth and sits it one margin above the bottom offset. Its
     * height is read only after layoutButtons, and createGridTable uses that height, so this must
     * run first.
     */
    private void addButtonBar() {
        buttonBar = new ButtonBar();
        buttonBar.setX((screenWidth - contentWidth) / 2);
        buttonBar.setWidth(contentWidth);
        buttonBar.layoutButtons();

        buttonBarHeight = buttonBar.getPrefHeight();
        buttonBar.setHeight(buttonBarHeight);
        buttonBar.setY(PuzzleUtils.getBottomOffset() + margin);

        content.addActor(buttonBar);
    }

    private void showLeaveDialog() {
        // Only one leave dialog is shown at a time; repeated back presses do nothing while it is
        // open.
        if (leaveDialog != null) {
            return;
        }

        leaveDialog = new SaveProgressDialog(this, puzzle);
        content.addActor(leaveDialog);

        leaveDialog.onShow();
    }

    /**
     * Wrapping needs all three: the pack level wraps, scrolling is enabled in Settings, and this
     * is not the tutorial. The viewport height comes from gridTable, so createGridTable must run
     * first. The listener receives the ChangeEvent that TileGrid.sizeChanged fires.
     */
    private void createGrid() {
        boolean wrapAround = pack.usesWrapping(levelNumber) && Settings.isScrolling() && !isTutorial;
        gridView = new TileGrid(wrapAround);
        gridView.addListener(new ValueChangeListener(this));
        gridView.setViewport(contentWidth, gridTable.getHeight());
        gridView.updateTileSize();
    }

    private void createGridTable() {
        gridTable = new Table();
        // The grid starts two margins plus the button bar height above the bottom offset. For
        // example, screen height 1920, offset 0, info panel 200, bar 150 and margin 20 leave a
        // grid table 1490 high.
        gridTable.setPosition((screenWidth - contentWidth) / 2f, PuzzleUtils.getBottomOffset() + margin * 2 + buttonBarHeight);
        // The grid takes the height left once the info panel, button bar, bottom offset and four
        // margins are subtracted.
        gridTable.setSize(contentWidth, screenHeight - PuzzleUtils.getBottomOffset() - infoPanelHeight - buttonBarHeight - margin * 4);
        content.addActor(gridTable);
    }

    /**
     * Both axes scroll, with no overscroll and no fling, so the view stops where the finger lifts.
     * layout and updateVisualScroll run at once so the visual scroll values that drawing reads are
     * valid from the first frame.
     */
    private ScrollPane createScrollPane() {
        ScrollPane scrollPane = new ScrollPane(gridView);

        scrollPane.setScrollingDisabled(false, false);
        scrollPane.setupOverscroll(0, 0, 0);
        scrollPane.setFlingTime(0);
        scrollPane.layout();
        scrollPane.updateVisualScroll();

        return scrollPane;
    }

    /**
     * Anchors the panel one margin below the top edge. Its preferred height is stored because
     * createGridTable subtracts it.
     */
    private void createInfoPanel() {
        infoPanel = new InfoPanel();
        infoPanel.setX((screenWidth - contentWidth) / 2);
        infoPanel.setWidth(contentWidth);
        infoPanel.rebuild();
        infoPanel.pack();

        infoPanelHeight = infoPanel.getPrefHeight();
        infoPanel.setHeight(infoPanelHeight);
        infoPanel.setY(screenHeight - margin - infoPanelHeight);

        content.addActor(infoPanel);
    }

    private ExperienceController.ExperienceListener createExperienceListener() {
        return new EmptyBoardListener(this);
    }

    private PuzzleCallback createStateListener() {
        return new GameStartCallback(this);
    }

    private void goToLevelSelect() {
        MainGame.getInstance().switchScreen(new LevelSelectScreen(productLine, pack));
    }

    /**
     * Switches between gold text with a secondary button and teal text with a primary button,
     * checking the current style by identity. tipLabel and nextButton are set only in the tutorial
     * layout, so this is valid only there.
     */
    final void toggleLabelStyle() {
        if (tipLabel.getStyle() == normalLabelStyle) {
            tipLabel.setStyle(smallLabelStyle);
            nextButton.setStyle(UiStyles.getInstance().secondaryButtonStyle(TileScale.Small));
        } else {
            tipLabel.setStyle(normalLabelStyle);
            nextButton.setStyle(UiStyles.getInstance().primaryButtonStyle(TileScale.Small));
        }
    }

    /**
     * Back leaves straight to level select once the level is complete, closes notes if they are
     * open, drops the save of a level not yet started, and otherwise opens the leave dialog.
     */
    private void handleBack() {
        if (completionDialog != null) {
            goToLevelSelect();
            return;
        }

        if (scaleDialog != null) {
            scaleDialog.dismiss();
        } else if (puzzle != null && !puzzle.isStarted()) {
            puzzle.clearSave();
            goToLevelSelect();
        } else {
            showLeaveDialog();
        }
    }

    /**
     * Lifecycle calls are forwarded only when a puzzle exists.
     */
    @Override
    public void pause() {
        if (puzzle != null) {
            puzzle.onPause();
        }
    }


    @Override
    public void render(float delta) {
        super.render(delta);

        // Called once per frame, after the stage has rendered.
        puzzle.autoSave();
    }

    @Override
    public void resume() {
        if (puzzle != null) {
            puzzle.onResume();
        }
    }

    @Override
    public void onBack() {
        handleBack();
    }

    /**
     * The order matters. contentWidth, isTutorial and the label styles are read while the panels
     * are built. The info panel and button bar heights must be known before the grid table is
     * sized, and the grid needs the grid table. contentWidth leaves one margin of the screen
     * width.
     */
    public void initLayout() {
        contentWidth = screenWidth - margin;
        isTutorial = pack.name().contains("Tutorial") && levelNumber == 1;
        normalLabelStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Small);
        smallLabelStyle = UiStyles.getInstance().tealLabelStyle(TileScale.Small);

        createInfoPanel();
        addButtonBar();
        createGridTable();
        createGrid();
        addBackButton();

        // add listeners
        puzzle.addListener(createStateListener());
        ExperienceController.getInstance().addListener(createExperienceListener());

        // Before the first level of a given diagonal and wrapping combination, the timer stays off
        // and its tutorial dialog opens, in the next frame, once this is the current screen that
        // gets the dialog's overlay.
        if (!GameProgress.isTutorialDone(pack.usesDiagonals(levelNumber), pack.usesWrapping(levelNumber))) {
            timerEnabled = false;
            Gdx.app.postRunnable(new TutorialDialogRunnable(this));
        }
    }

    public TileGrid getGrid() {
        return gridView;
    }

    /**
     * Computes nominal tile side length based on screen dimensions
     * @return the nominal size.
     */
    public float computeTileSize() {
        // One extra column and row are counted for the label strips, and the smaller of the two
        // fits wins. For example, an 8×10 puzzle with contentWidth 1060 and table height 1490
        // gives 1060/9 ≈ 117.8 and 1490/11 ≈ 135.5, so the result is 117.8.
        int columns = puzzle.getWidth() + 1;
        int rows = puzzle.getHeight() + 1;
        float h = contentWidth / columns;
        float v = gridTable.getHeight() / rows;
        float s;

        if (isLessThan(h, v)) {
            s = h;
        } else {
            s = v;
        }

        return s;
    }

    public Puzzle getPuzzle() {
        return puzzle;
    }

    /**
     * Clearing the field lets showLeaveDialog open a new dialog later.
     */
    public void hideLeaveDialog() {
        content.removeActor(leaveDialog);
        leaveDialog = null;
    }

    /**
     * Each call either creates and shows the overlay or removes it, so calls must alternate.
     */
    public void toggleResetDialog() {
        if (resetDialog == null) {
            resetDialog = new HighlightOverlay(this, puzzle);
            content.addActor(resetDialog);

            resetDialog.onShow();
        } else {
            content.removeActor(resetDialog);
            resetDialog = null;
        }
    }

    /**
     * Works the same way as toggleResetDialog. handleBack dismisses this overlay instead of
     * toggling it.
     */
    public void toggleScaleDialog() {
        if (scaleDialog == null) {
            scaleDialog = new NoteOverlay(this, puzzle);
            content.addActor(scaleDialog);

            scaleDialog.onShow();
        } else {
            content.removeActor(scaleDialog);
            scaleDialog = null;
        }
    }

    /**
     * The tutorial is marked done on both opening and closing, so it does not open by itself again
     * for this diagonal and wrapping combination.
     */
    public void toggleTutorialDialog() {
        GameProgress.setTutorialDone(pack.usesDiagonals(levelNumber), pack.usesWrapping(levelNumber));

        if (tutorialDialog == null) {
            // Each of the four diagonal and wrapping combinations gets its own dialog class.
            if (pack.usesDiagonals(levelNumber) && pack.usesWrapping(levelNumber)) {
                tutorialDialog = new DiagonalTutorialDialog(this);
            } else if (pack.usesDiagonals(levelNumber)) {
                tutorialDialog = new TutorialDialog2(this);
            } else if (pack.usesWrapping(levelNumber)) {
                tutorialDialog = new GridTutorialDialog(this);
            } else {
                tutorialDialog = new TutorialDialog(this);
            }
            content.addActor(tutorialDialog);

            tutorialDialog.onShow();
        } else {
            // Resetting the start time leaves the time spent reading the tutorial out of the level
            // time.
            if (!timerEnabled) {
                // we are closing the tutorial, and level timer should be started
                puzzle.resetStartTime();
            }

            timerEnabled = true;
            content.removeActor(tutorialDialog);
            tutorialDialog = null;
        }
    }

    /**
     * Actor that draws only the cells visible through the scroll pane. Cells sit one tile to the
     * right of actor column 0, which holds the row labels that stay at the left edge, and the
     * column counts are drawn on a label row. When wrapping, the actor is WRAP_OFFSET times the
     * grid size and every index is taken modulo the puzzle size, so the pattern repeats as the
     * view scrolls.
     */
    public class TileGrid extends Actor {
        final PuzzleScreen screen = PuzzleScreen.this;
        protected ScrollPane scrollPane;
        /**
         * Set at the start of draw so the helper methods can use it during that frame.
         */
        private Batch batch;
        private BitmapFont font;
        /**
         * One instance is reused for every cell drawn.
         */
        private Point2 cellPosition;
        /**
         * Visible area size, used to find the last column or row that needs drawing.
         */
        private float viewWidth;
        private float viewHeight;
        /**
         * Pink colours the 1/3 counts and blue the 2/4 counts. The dark shade is used when a count
         * equals half the puzzle height.
         */
        private Color pinkLight = new Color(0.97F, 0f, 0.65F, 1);
        private Color pinkDark = new Color(0.64F, 0f, 0.32F, 1);
        private Color blueLight = new Color(0.365F, 0.8F, 1, 1);
        private Color blueDark = new Color(0.105F, 0.54F, 0.74F, 1);
        private final float margin = 3;
        private boolean wrapAround;

        private TextureRegion tileBase;
        private TextureRegion tileHelper;
        private TextureRegion tileCross;
        private TextureRegion tileCircle;
        private TextureRegion tileMask;
        private TextureRegion tileProblem;
        private TextureRegion tileHighlight;
        private TextureRegion tileBorder;

        /**
         * Both overlays cover one whole tile, centred on its origin, with no scaling or rotation.
         */
        private void drawHighlight(float x, float y) {
            batch.draw(tileHighlight, x, y, tileSize / 2, tileSize / 2, tileSize, tileSize, 1, 1, 0);
        }

        private void drawProblem(float x, float y) {
            batch.draw(tileProblem, x, y, tileSize / 2, tileSize / 2, tileSize, tileSize, 1, 1, 0);
        }

        /**
         * Symbol textures follow the pastel setting at creation time. The font starts at the Small
         * size, and sizeChanged may swap it later.
         */
        private TileGrid(boolean wrap) {
            this.cellPosition = new Point2(0, 0);
            this.wrapAround = wrap;

            this.addListener(new BoardClickListener(this, PuzzleScreen.this));

            boolean isPastel = Settings.isPastelMode();
            UiStyles styles = UiStyles.getInstance();

            tileBase = styles.getRegion("tile_grey");
            tileHelper = styles.getRegion("tile_helper");
            tileCross = styles.getRegion(isPastel ? "tile_cross_pastel" : "tile_cross");
            tileCircle = styles.getRegion(isPastel ? "tile_circle_pastel" : "tile_circle");
            tileMask = styles.getRegion("tile_static_mask");
            tileProblem = styles.getRegion("tile_problematic");
            tileHighlight = styles.getRegion("tile_highlighted");
            tileBorder = styles.getRegion("tile_border");

            font = UiStyles.getInstance().goldLabelStyle(TileScale.Small).font;
        }

        /**
         * Converts a local position into cell indices. The first tile column holds labels, so x is
         * shifted by one. For example, with tile size 100, width 6 and localX 650: without
         * wrapping, 6 − 1 = 5; with wrapping, (6 + 60000 − 1) % 6 = 5. A touch on the label column
         * without wrapping passes x = -1 on unchanged.
         */
        final void handleTouch(float localX, float localY) {
            int x = (int) (localX / tileSize);
            int y = (int) (localY / tileSize);

            if (wrapAround) {
                x = (x + puzzle.getWidth() * WRAP_OFFSET - 1) % puzzle.getWidth();
                y = (y + puzzle.getHeight() * WRAP_OFFSET) % puzzle.getHeight();
            } else {
                x -= 1;
            }

            puzzle.onCellClick(x, y);
        }

        private void drawTile(int state, float x, float y) {
            // states 3 and 4 are fixed cells, drawn with a mask on top
            if (state == 3 || state == 4) {
                // get texture from state
                TextureRegion region = state == 3 ? tileCross : tileCircle;

                // draw symbol
                int margin = 3;
                batch.draw(region, x + margin, y + margin, tileSize / 2, tileSize / 2, tileSize - margin*2, tileSize - margin*2, 1, 1, 0);

                // draw mask
                batch.draw(tileMask, x, y, tileSize / 2, tileSize / 2, tileSize, tileSize, 1, 1, 0);
            } else {

                // State 0 shows only the base. State 1 adds a cross, and any other state adds a
                // circle.
                batch.draw(tileBase, x, y, tileSize / 2, tileSize / 2, tileSize, tileSize, 1, 1, 0);

                if (state == 0) {
                    return;
                }
                TextureRegion region = state == 1 ? tileCross : tileCircle;

                int margin = 3;
                batch.draw(region, x + margin, y + margin, tileSize / 2, tileSize / 2, tileSize - margin*2, tileSize - margin*2, 1, 1, 0);

            }
        }

        /**
         * Visits every visible cell. The screen position uses the raw index plus one tile for the
         * label column, and the puzzle index wraps back into range; for example, cellX 13 with
         * width 6 gives 60013 % 6 = 1. The later draws for edges, problem and hint layer over the
         * tile.
         */
        private void drawTiles() {
            int firstColumn = getFirstColumn();
            int xLimit = getMaxX();
            int firstRow = getFirstRow();
            int yLimit = getMaxY();

            for (int cellX = firstColumn; cellX < xLimit; cellX++) {
                for (int cellY = firstRow; cellY < yLimit; cellY++) {
                    float px = getX() + (cellX + 1) * tileSize;
                    float py = getY() + cellY * tileSize;

                    int x = (cellX + puzzle.getWidth() * WRAP_OFFSET) % puzzle.getWidth();
                    int y = (cellY + puzzle.getHeight() * WRAP_OFFSET) % puzzle.getHeight();

                    drawTile(puzzle.getCell(x, y), px, py);

                    // When wrapping, column 0 and row 0 get a border line so the seam between
                    // repeats is visible.
                    if (wrapAround && x == 0) {
                        drawEdge(px,py, false);
                    }

                    if (wrapAround && y == 0) {
                        drawEdge(px,py, true);
                    }

                    cellPosition.x = x;
                    cellPosition.y = y;
                    if (puzzle.isProblemCell(cellPosition)) {
                        drawProblem(px, py);
                    }
                    if (puzzle.isHinted(cellPosition.x, cellPosition.y)) {
                        drawHighlight(px, py);
                    }
                }
            }
        }

        /**
         * Draws the blue 2/4 count for each visible row at the current horizontal scroll, so the
         * counts stay at the left edge. For example, with height 8, a count of 4 turns dark blue.
         * These go over the tiles that drawColumnLabels has just drawn.
         */
        private void drawRowLabels() {
            int cellY = getFirstRow();
            int yLimit = getMaxY();
            for (; cellY < yLimit; cellY++) {
                float px = getX() + scrollPane.getScrollX();
                float py = getY() + cellY * tileSize;

                int y = (cellY + puzzle.getHeight() * WRAP_OFFSET) % puzzle.getHeight();
                final int count = puzzle.getColumn24Count(y);
                font.setColor(blueLight);
                if (count == puzzle.getHeight() / 2) {
                    font.setColor(blueDark);
                }

                font.draw(batch, Integer.toString(count), px + tileSize / 2, py + tileSize * 2 / 5 + 2);
            }
        }

        /**
         * Despite its name, this walks the visible rows. For each one it draws the left column's
         * helper background, a hint overlay keyed by column -1, and the pink 1/3 count near the
         * upper left of the tile.
         */
        private void drawColumnLabels() {
            int firstColumn = getFirstRow();
            int xLimit = getMaxY();

            for (int cellX = firstColumn; cellX < xLimit; cellX++) {
                float px = getX() + scrollPane.getScrollX();
                float py = getY() + cellX * tileSize;

                batch.draw(tileHelper, px, py, 0, 0, tileSize, tileSize, 1, 1, 0);
                if (puzzle.isHinted(-1, cellX)) {
                    drawHighlight(px, py);
                }

                int x = (cellX + puzzle.getHeight() * WRAP_OFFSET) % puzzle.getHeight();
                final int count = puzzle.getColumn13Count(x);
                font.setColor(pinkLight);
                if (count == puzzle.getHeight() / 2) {
                    font.setColor(pinkDark);
                }
                font.draw(batch, Integer.toString(count), px + tileSize / 7, py + tileSize * 4 / 5);
            }
        }

        /**
         * Exclusive upper column bound. For example, viewWidth 1000, scroll 250 and tile 100 give
         * 12, which is clamped to the width, say 8, when not wrapping.
         */
        private int getMaxX() {
            int x = (int) ((viewWidth + scrollPane.getVisualScrollX()) / tileSize);
            if (!wrapAround && x > puzzle.getWidth()) {
                x = puzzle.getWidth();
            }

            return x;
        }

        /**
         * Without wrapping, every row is drawn. Otherwise ScrollPane scrollY counts down from the
         * top, so maxY minus the visual scroll gives the offset from the bottom, and half a tile
         * is added before dividing.
         */
        private int getMaxY() {
            int y = (int) ((viewHeight + scrollPane.getMaxY() - scrollPane.getVisualScrollY() + tileSize / 2) / tileSize) - 1;
            if (!wrapAround) {
                return puzzle.getHeight();
            }

            return y;
        }

        private int getFirstColumn() {
            // Starts one column early so a partly scrolled-in column is still drawn. Without
            // wrapping this is clamped to 0; when wrapping, negative values are handled by the
            // modulo.
            int x = (int) (scrollPane.getVisualScrollX() / tileSize) - 1;
            if (!wrapAround && x < 0) {
                x = 0;
            }

            return x;
        }

        private int getFirstRow() {
            // Works like getFirstColumn, using the offset from the bottom, since scrollY counts
            // down from the top.
            int y = (int) ((scrollPane.getMaxY() - scrollPane.getVisualScrollY()) / tileSize) - 1;
            if (!wrapAround && y < 0) {
                y = 0;
            }

            return y;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The order sets the layering. Tiles go first, then the column-count row, the left
            // label column and its blue counts, and the corner cell last so it covers where the
            // two strips meet.
            super.draw(batch, parentAlpha);
            this.batch = batch;
            drawTiles();
            drawColumnNumbers();
            drawColumnLabels();
            drawRowNumbers();
            drawRowLabels();
            drawBorderAndLabels();
        }

        @Override
        protected void sizeChanged() {
            super.sizeChanged();

            // Fires a ChangeEvent on every size change. updateTileSize calls setSize only when the
            // size changed, so the listener's reaction does not repeat forever.
            ChangeListener.ChangeEvent event = new ChangeListener.ChangeEvent();
            event.setTarget(this);
            notify(event, false);

            // A zero tileSize means no size has been computed yet, so the font is left alone.
            if (tileSize == 0) {
                return;
            }

            // Tiles shorter than 1.5 Small line heights switch to the Tinier font so the counts
            // fit inside a tile.
            if (tileSize < UiStyles.getInstance().goldLabelStyle(TileScale.Small).font.getLineHeight()*1.5F) {
                font = UiStyles.getInstance().goldLabelStyle(TileScale.Tinier).font;
            } else {
                font = UiStyles.getInstance().goldLabelStyle(TileScale.Small).font;
            }
        }

        /**
         * Draws the corner cell where the label row and label column meet. The helper tile is
         * drawn at 1-pixel offsets, a hint keyed by (-1, width) may be added, and the targets
         * width/2 in pink and height/2 in blue are written. Its vertical placement uses the same
         * formula as drawRowNumbers and drawColumnNumbers, so all three line up.
         */
        private void drawBorderAndLabels() {
            // draw the corner cell
            float px = getX() + scrollPane.getScrollX();

            float py;
            float localY;
            if (wrapAround) {
                py = (getY() - scrollPane.getVisualScrollY()) + (puzzle.getHeight() + 1) * tileSize * (WRAP_OFFSET + 0.5F - 1);
                localY = puzzle.getHeight() / 2 - 1;
            } else {
                py = (getY() - scrollPane.getVisualScrollY());
                localY = puzzle.getHeight();
            }

            float yLimit = py + localY * tileSize;

            batch.draw(tileHelper, px + 1, yLimit, 0, 0, tileSize, tileSize, 1, 1, 0);
            batch.draw(tileHelper, px, yLimit - 1, 0, 0, tileSize, tileSize, 1, 1, 0);

            batch.draw(tileHelper, px, yLimit, 0, 0, tileSize, tileSize, 1, 1, 0);

            batch.draw(tileHelper, px, yLimit, 0, 0, tileSize, tileSize, 1, 1, 0);
            if (puzzle.isHinted(-1, puzzle.getWidth())) {
                drawHighlight(px, yLimit);
            }

            font.setColor(pinkLight);
            font.draw(batch, Integer.toString(puzzle.getWidth() / 2), px + tileSize / 7, yLimit + tileSize * 4 / 5);

            font.setColor(blueLight);
            font.draw(batch, Integer.toString(puzzle.getHeight() / 2), px + tileSize / 2, yLimit + tileSize * 2 / 5);
        }

        /**
         * Writes each visible column's blue 2/4 count on the label row. It draws no background
         * because drawColumnNumbers has already drawn one there. The index is wrapped the same way
         * as in drawTiles.
         */
        private void drawRowNumbers() {
            int cellX = getFirstColumn();
            int xLimit = getMaxX();
            for (; cellX < xLimit; cellX++) {
                float px = getX() + (cellX + 1) * tileSize;

                float py;
                float localY;
                if (wrapAround) {
                    py = (getY() - scrollPane.getVisualScrollY()) + (puzzle.getHeight() + 1) * tileSize * (WRAP_OFFSET + 0.5F - 1);
                    localY = puzzle.getHeight() / 2 - 1;
                } else {
                    py = (getY() - scrollPane.getVisualScrollY());
                    localY = puzzle.getHeight();
                }

                float yLimit = py + localY * tileSize;

                int x = (cellX + puzzle.getWidth() * WRAP_OFFSET) % puzzle.getWidth();
                final int count = puzzle.getRow24Count(x);
                font.setColor(blueLight);
                if (count == puzzle.getHeight() / 2) {
                    font.setColor(blueDark);
                }

                font.draw(batch, Integer.toString(count), px + tileSize / 2, yLimit + tileSize * 2 / 5 + 2);
            }
        }

        /**
         * Draws the helper tile on the label row above each visible column, a hint overlay keyed
         * by (cellX, height), and the pink 1/3 count, which turns dark when it equals half the
         * height.
         */
        private void drawColumnNumbers() {
            int cellX = getFirstColumn();
            int xLimit = getMaxX();
            for (; cellX < xLimit; cellX++) {
                float px = getX() + (cellX + 1) * tileSize;

                float py;
                float localY;
                if (wrapAround) {
                    py = (getY() - scrollPane.getVisualScrollY()) + (puzzle.getHeight() + 1) * tileSize * (WRAP_OFFSET + 0.5F - 1);
                    localY = puzzle.getHeight() / 2 - 1;
                } else {
                    py = (getY() - scrollPane.getVisualScrollY());
                    localY = puzzle.getHeight();
                }

                float yLimit = py + localY * tileSize;

                batch.draw(tileHelper, px, yLimit, 0, 0, tileSize, tileSize, 1, 1, 0);
                if (puzzle.isHinted(cellX, puzzle.getHeight())) {
                    drawHighlight(px, yLimit);
                }

                int x = (cellX + puzzle.getWidth() * WRAP_OFFSET) % puzzle.getWidth();
                final int count = puzzle.getRow13Count(x);
                font.setColor(pinkLight);
                if (count == puzzle.getHeight() / 2) {
                    font.setColor(pinkDark);
                }
                font.draw(batch, Integer.toString(count), px + tileSize / 7, yLimit + tileSize * 4 / 5);
            }
        }

        /**
         * The strip is 0.077 of a tile wide and one tile tall; for tile size 100 that is 7.7
         * pixels. With vertical false it is centred on the left edge of the tile. With vertical
         * true it is rotated 90 degrees about its centre to lie on the tile's lower edge.
         */
        private void drawEdge(float px, float py, boolean vertical) {
            if (vertical) {
                batch.draw(tileBorder, px + tileSize/2, py - tileSize/2, 0.077F * tileSize / 2, tileSize / 2, 0.077F * tileSize, tileSize, 1, 1, 90);
            } else {
                batch.draw(tileBorder, px - 0.077F * tileSize * 0.5F, py, 0.077F * tileSize / 2, tileSize / 2, 0.077F * tileSize, tileSize, 1, 1, 0);
            }
        }

        public final void setViewport(float width, float height) {
            viewWidth = width;
            viewHeight = height;
        }

        /**
         * Always-fit mode and the tutorial use the computed fit and store it as an int scale; for
         * example, 117.8 is stored as 117 while this frame keeps 117.8. Other modes read the
         * stored scale. The actor covers the label row and column too. When wrapping, it spans
         * WRAP_OFFSET repeats on each axis and the view is centred, so it can be scrolled far in
         * any direction.
         */
        public final void updateTileSize() {
            float oldTileSize = tileSize;
            int width = puzzle.getWidth() + 1;
            int height = puzzle.getHeight() + 1;

            if (Settings.isAlwaysFit(puzzle.getWidth()) || isTutorial) {
                tileSize = computeTileSize();
                Settings.setTileScale(puzzle.getWidth(), (int) tileSize);
            } else {
                tileSize = Settings.getTileScale(puzzle.getWidth());
            }

            // only resize if changed
            // or else there is an "infinite" resize callback loop
            if (oldTileSize != tileSize) {
                if (wrapAround) {
                    PuzzleScreen.this.gridView.setSize(width * tileSize * WRAP_OFFSET, height * tileSize * WRAP_OFFSET);
                    scrollPane.setScrollPercentX(0.5F);
                    scrollPane.setScrollPercentY(0.5F);
                } else {
                    PuzzleScreen.this.gridView.setSize(width * tileSize, height * tileSize);
                }
            }
        }

        public void setScrollPane(ScrollPane pane) {
            scrollPane = pane;
        }

        /**
         * Changing tileSize makes the next updateTileSize compare against this value instead of
         * the previous size, so it normally resizes the grid for the new mode.
         */
        public void setWrapAround(boolean wrapAround) {
            this.wrapAround = wrapAround;
            tileSize = 1.337F;
        }
    }

    /**
     * Tutorial mode shows previous and next text buttons in one shared row. Otherwise four icon
     * buttons each sit in a cell buttonWidth wide.
     */
    class ButtonBar extends Table {
        final PuzzleScreen screen = PuzzleScreen.this;

        private float buttonWidth;
        private float buttonHeight;
        private float buttonSize;
        private Table buttonRow;
        private TextButton.TextButtonStyle buttonStyle;

        private void addNextButton() {
            // nextButton is kept in the screen field so toggleLabelStyle can restyle it. Its width
            // is half the screen minus 1.5 margins; for example, 1080 and 20 give 510.
            nextButton = new TextButton(Strings.getString("next"), buttonStyle);
            nextButton.addListener(new OptionButtonListener(this));

            buttonRow.add(nextButton)
                    .width(screenWidth * 0.5F - margin * 1.5F).height(TileMetrics.getPanelSize() * 0.4F).expand();
        }

        /**
         * Adds the shared row to the bar and puts the previous button first, so it must run before
         * addNextButton.
         */
        private void addTutorialButtons() {
            TextButton backButton = new TextButton(Strings.getString("previous"), buttonStyle);
            backButton.addListener(new ShuffleButtonListener(this));
            add(buttonRow).width(screenWidth - margin * 2).height(TileMetrics.getPanelSize() * 0.4F);
            buttonRow.add(backButton).width(screenWidth * 0.5F - margin * 1.5F).height(TileMetrics.getPanelSize() * 0.4F)
                    .expand().padRight(margin);
        }

        private void addResizeButton() {
            TextureRegionDrawable drawable = new TextureRegionDrawable(UiStyles.getInstance().getRegion("resize"));
            Button resizeButton = new Button(drawable, drawable);
            resizeButton.addListener(new UndoButtonListener(this));

            buttonRow = new Table();
            add(buttonRow).width(buttonWidth).height(buttonHeight);
            buttonRow.add(resizeButton).size(buttonSize).expand();
        }

        private void addReturnButton() {
            TextureRegionDrawable drawable = new TextureRegionDrawable(UiStyles.getInstance().getRegion("return"));
            Button redoButton = new Button(drawable, drawable);
            redoButton.addListener(new RedoButtonListener(this));

            buttonRow = new Table();
            add(buttonRow).width(buttonWidth).height(buttonHeight);
            buttonRow.add(redoButton).size(buttonSize).expand();
        }

        /**
         * Unlike the other icon methods, this reuses the buttonRow made in layoutButtons rather
         * than creating one, so it must be the first icon button added.
         */
        private void addInfoButton() {
            TextureRegionDrawable drawable = new TextureRegionDrawable(UiStyles.getInstance().getRegion("information"));
            Button button = new Button(drawable, drawable);
            button.addListener(new RefreshButtonListener(this));
            add(buttonRow).width(buttonWidth).height(buttonHeight);
            buttonRow.add(button).size(buttonSize).expand();
        }

        private void addBackButton() {
            TextureRegionDrawable drawable = new TextureRegionDrawable(UiStyles.getInstance().getRegion("back"));
            Button button = new Button(drawable, drawable);
            button.addListener(new ResetButtonListener(this));

            buttonRow = new Table();
            add(buttonRow).width(buttonWidth).height(buttonHeight);
            buttonRow.add(button).size(buttonSize).expand();
        }

        private ButtonBar() {
        }

        /**
         * The button height adds 8 pixels to the icon size. Four icon cells each take a fifth of
         * the screen width, and tutorial cells take a third.
         */
        public void layoutButtons() {
            buttonSize = TileMetrics.clampedSize(1.2F, screenWidth / 4);
            buttonHeight = buttonSize + 8;
            buttonWidth = screenWidth / 5;
            buttonRow = new Table();
            buttonStyle = UiStyles.getInstance().secondaryButtonStyle(TileScale.Small);

            if (isTutorial) {
                buttonWidth = screenWidth / 3;
                addTutorialButtons();
                addNextButton();
            } else {
                addInfoButton();
                addBackButton();
                addResizeButton();
                addReturnButton();
            }
        }
    }

    /**
     * Top panel with the level title, followed by either the tutorial tip or the clock and
     * best-time row.
     */
    public class InfoPanel extends Table {

        private Label clockLabel;
        private Table clockTable;
        /**
         * Last second shown, so the clock text is rebuilt only when the second changes, not every
         * frame.
         */
        private long lastTime = 0;

        /**
         * Splits the row into thirds: the clock, an empty spacer, and the best time, which appears
         * only once the level has been completed.
         */
        private void buildTimerRow() {
            Table row = new Table();

            add(row).width(screenWidth).expandX().padTop(margin).row();

            clockTable = new Table();
            addClock(clockTable);
            row.add(clockTable).padLeft(margin * 2).width(screenWidth / 3);

            row.add(new Table()).expandX().left().width(screenWidth / 3);

            Table bestTable = new Table();
            row.add(bestTable).width(screenWidth / 3);

            if (GameProgress.isCompleted(pack, levelNumber)) {
                addBestTime(bestTable);
            }
        }

        private void buildTitle() {
            Table titleRow = new Table();
            add(titleRow).width(screenWidth - margin * 2).center().row();

            // The localized pack name is looked up by the key "pack." plus the enum name, followed
            // by the level number.
            String name = Strings.getString("pack." + pack.name()) + " - " + levelNumber;
            Label titleLabel = new Label(name, normalLabelStyle);
            titleLabel.setAlignment(Align.center);

            titleRow.add(titleLabel).width(screenWidth - margin * 2).center().expandX().row();
            titleRow.padLeft(margin);
        }

        private void buildTutorialTip() {
            Table titleRow = new Table();
            // The row height leaves room for two lines of the small font. The tip starts in the
            // small style that toggleLabelStyle swaps.
            add(titleRow).width(screenWidth - margin * 2).height(smallLabelStyle.font.getLineHeight() * 2).center().padTop(margin).row();

            tipLabel = new Label(Strings.getString("puzzle.tutorial-tip"), smallLabelStyle);
            tipLabel.setAlignment(Align.center);

            titleRow.add(tipLabel).width(screenWidth - margin * 2).center().expandX();
            titleRow.padLeft(margin);
        }

        /**
         * Called from createInfoPanel before pack, so the preferred height that is read there
         * includes these rows.
         */
        public void rebuild() {
            buildTitle();

            if (isTutorial) {
                buildTutorialTip();
            } else {
                buildTimerRow();
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // Once the puzzle is solved the clock stops updating and keeps its last value.
            if (puzzle.isSolved()) {
                return;
            }

            if (timerEnabled && !isTutorial) {
                long seconds = puzzle.getElapsedSeconds();
                if (seconds != lastTime) {
                    setTime(seconds);
                }
                lastTime = seconds;
            }
        }

        private void addBestTime(Table table) {
            String text = PuzzleUtils.formatTime(GameProgress.getBestTime(pack, levelNumber));
            // The best-time icon is sized to 0.97 of the scaled Small font, matching the clock
            // icon.
            table.add(new Image(UiStyles.getInstance().getRegion("clock_best"))).right().size(Assets.scaledFontSize(TileScale.Small) * .97F).padRight(3);
            table.add(new Label(text, normalLabelStyle)).row();
        }

        private void addClock(Table table) {
            table.add(new Image(UiStyles.getInstance().getRegion("clock"))).size(Assets.scaledFontSize(TileScale.Small) * .97F).left();

            // Shows "0:00" until the first draw with the timer enabled replaces it.
            clockLabel = new Label("0:00", smallLabelStyle);
            table.add(clockLabel).expandX().left();
        }

        private void setTime(long time) {
            clockLabel.setText(PuzzleUtils.formatTime(time));
        }
    }
}
