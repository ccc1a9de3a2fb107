/*
 * Builds a store screen that lists products for sale as rows under two tabs, packs and bundles,
 * inside a vertical scroll list. init lays out the title, hint, tab row and scroll area from the
 * top down, each placed relative to the one above, then shows the packs tab. loadPacks collects
 * products and, by fixed id patterns, turns each one not yet owned into a PackButton row in the
 * packs list or the bundles list. The tab listeners then swap which list fills the table. Back
 * returns to the pack-select screen for the same product line.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.BuyableProduct;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.IapProduct;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.ProductLine;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.PulseIndicator;
import com.bravilor.tttl.ui.buttons.PackButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase screen, for buying new level packs.
 */

public class PurchaseScreen extends BaseScreen {

  private float contentWidth;
  private float titleHeight;

  private Label.LabelStyle titleStyle;
  private TextButton.TextButtonStyle activeTabStyle;
  private TextButton.TextButtonStyle inactiveTabStyle;

  private Table listTable;
  private Label titleLabel;
  private Label hintLabel;

  private PulseIndicator loadingSpinner;

  private TextButton packsButton;
  private TextButton bundlesButton;

  /**
   * Products that already have a row. It is shared by both lists, so a product gets at most one
   * row in either tab.
   */
  private ArrayList<BuyableProduct> addedPacks;
  /**
   * Every product passed to loadPacks, gathered across calls.
   */
  private ArrayList<BuyableProduct> allPacks;

  /**
   * Rows are kept here between tab switches and added back to listTable each time their tab is
   * shown.
   */
  private ArrayList<PackButton> packRows;
  private ArrayList<PackButton> bundleRows;

  /**
   * Records which tab is showing. It is package-private so the tab listeners can read and write
   * it, and it starts true to match the packs view shown by init.
   */
  boolean packsSelected = true;
  /**
   * Kept so onBack can return to the pack-select screen for the same line.
   */
  private ProductLine mode;

  /**
   * Constructs a new purchase screen with the given pack mode.
   *
   * @param mode the pack mode, either traditional or experimental
   */
  public PurchaseScreen(ProductLine mode) {
    this.mode = mode;
    title = "PurchasementScreen";
    // init runs before buildSpinner, so the spinner is added after every other widget and draws
    // above them.
    init();
    buildSpinner();
    // When MainGame reports launch mode 2, the products MainGame already holds are loaded at once;
    // otherwise the list stays empty until loadPacks is called.
    if (MainGame.getInstance().getLaunchMode() == 2) {
      loadPacks(MainGame.getInstance().getProducts());
    }
  }

  private void buildButtonRow() {
    Table btnTable = new Table();
    btnTable.setWidth(contentWidth);
    buildPacksButton();
    // Each tab is half the screen width less 2.5 margins. With width 1080 and margin 24, each tab
    // is 540 - 60 = 480, and 480 + 24 padding + 480 = 984, exactly contentWidth.
    btnTable
        .add(packsButton)
        .width(screenWidth * 0.5f - margin * 2.5f)
        .height(TileMetrics.getPanelSize() * 0.4f)
        .padRight(margin);
    buildBundlesButton();
    btnTable
        .add(bundlesButton)
        .width(screenWidth * 0.5f - margin * 2.5f)
        .height(TileMetrics.getPanelSize() * 0.4f);

    // Starts two margins from the left edge, and sits below the hint by twice the hint's height
    // plus a margin.
    btnTable.setPosition(screenWidth * 0.5f - contentWidth * 0.5f,
                         hintLabel.getY() - (hintLabel.getHeight() * 2) - margin);
    content.addActor(btnTable);
  }

  private void buildHintLabel() {
    hintLabel = new Label(Strings.getString("purchase.hint"),
                          UiStyles.getInstance().goldLabelStyle(TileScale.Tiny));
    hintLabel.setWidth(screenWidth - margin * 2);
    // Placed one title height below the title's y, so buildTitle must have run.
    hintLabel.setPosition(margin, titleLabel.getY() - (titleLabel.getHeight()));
    hintLabel.setWrap(true);
    hintLabel.setAlignment(Align.center);
    content.addActor(hintLabel);
  }

  private void buildSpinner() {
    loadingSpinner = new PulseIndicator(Gdx.graphics.getWidth() / 2,
                                        Gdx.graphics.getHeight() / 2);
    loadingSpinner.setVisible(false);
    content.addActor(loadingSpinner);
  }

  private void buildScrollArea() {
    // The list height is what remains after the bottom offset, three title line heights, the tab
    // row height and four margins are taken away.
    float listHeight = screenHeight
                      - PuzzleUtils.getBottomOffset()
                      - titleStyle.font.getLineHeight() * 3
                      - TileMetrics.getPanelSize() * 0.4f
                      - margin * 4;
    Table scrollArea = new Table();
    listTable = new Table();
    ScrollPane pane = new ScrollPane(listTable);
    // Only vertical scrolling is allowed.
    pane.setScrollingDisabled(true, false);
    scrollArea
        .add(pane)
        .width(contentWidth)
        .height(listHeight);
    // The table is never sized, so its single cell is laid out centred on this point. That is why
    // x is the screen centre and y is half the list height above the bottom offset plus a margin,
    // which puts the list's lower edge at that offset plus a margin.
    scrollArea.setPosition(screenWidth * 0.5f,
                         listHeight / 2f + PuzzleUtils.getBottomOffset() + margin);
    scrollArea.row();
    content.addActor(scrollArea);
  }

  private void buildTitle() {
    titleLabel = new Label(Strings.getString("purchase.title"),
                           titleStyle);
    // Centred horizontally by preferred width, with its y one font line height plus a margin below
    // the top.
    titleLabel.setPosition((screenWidth - titleLabel.getPrefWidth()) / 2f,
                           screenHeight - titleStyle.font.getLineHeight() - margin);
    content.addActor(titleLabel);
  }

  private void buildBundlesButton() {
    bundlesButton = new TextButton(Strings.getString("purchase.bundles"),
                              inactiveTabStyle);
    bundlesButton.addListener(new BundlesTabListener(this));
  }

  private void buildPacksButton() {
    packsButton = new TextButton(Strings.getString("purchase.packs"),
                                   activeTabStyle);
    packsButton.addListener(new PacksTabListener(this));
  }

  final void showBundles() {
    packsButton.setStyle(inactiveTabStyle);
    bundlesButton.setStyle(activeTabStyle);
    // clearChildren only detaches the rows; the PackButtons stay in bundleRows and are added back.
    // Each row is contentWidth wide and 15% as tall, with 1% padding above and below; with a width
    // of 984 that gives rows 147.6 high with 9.84 padding.
    listTable.clearChildren();
    for (int i = 0; i < bundleRows.size(); i++) {
      listTable.add(bundleRows.get(i))
          .size(contentWidth, contentWidth * 0.15f)
          .padBottom(contentWidth * 0.01f)
          .padTop(contentWidth * 0.01f)
          .row();
    }
  }

  final void showPacks() {
    packsButton.setStyle(activeTabStyle);
    bundlesButton.setStyle(inactiveTabStyle);
    // Same layout as the bundle rows, filled from packRows instead.
    listTable.clearChildren();
    for (int i = 0; i < packRows.size(); i++) {
      listTable.add(packRows.get(i))
          .size(contentWidth, contentWidth * 0.15f)
          .padBottom(contentWidth * 0.01f)
          .padTop(contentWidth * 0.01f)
          .row();
    }
  }

  @Override
  public void onBack() {
    // Opens a new pack-select screen with the mode this screen was built with.
    MainGame.getInstance().switchScreen(new PackSelectScreen(mode));
  }

  /**
   * Initializes the PurchaseScreen with styles, dimensions, and UI elements.
   */
  public void init() {

    titleStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Medium);
    activeTabStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Small);
    inactiveTabStyle = UiStyles.getInstance().secondaryButtonStyle(TileScale.Small);

    // Leaves two margins on each side of the content.
    contentWidth = screenWidth - margin * 4;
    titleHeight = measureTextHeight(titleStyle, Strings.getString("purchase.title"));

    addedPacks = new ArrayList<>();
    allPacks = new ArrayList<>();
    packRows = new ArrayList<>();
    bundleRows = new ArrayList<>();

    // This order is required: the hint is placed from the title, the tab row from the hint, and
    // showPacks needs the tab buttons and the listTable made by buildScrollArea.
    buildTitle();
    buildHintLabel();
    buildButtonRow();
    buildScrollArea();

    //default view
    showPacks();

    addBackButton();
  }

  private void addBundles(String id) {

    // Adds a row for each product whose id equals id, unless isBundleLocked says it is owned or it
    // was already added.
    for (BuyableProduct pack : allPacks) {
      if (pack.getId().equals(id)) {
        if (isBundleLocked(pack)) {
          continue;
        } else if (addedPacks.contains(pack)) {
          continue;
        }
        addedPacks.add(pack);
        PackButton packBtn =
            new PackButton(pack, UiStyles.getInstance().secondaryButtonStyle(TileScale.Small));
        bundleRows.add(packBtn);
      }
    }
  }

  private void addPackRows(String id) {

    // Same as addBundles but checked with isPackLocked and placed in packRows.
    for (BuyableProduct pack : allPacks) {
      if (pack.getId().equals(id)) {
        if (isPackLocked(pack)) {
          continue;
        } else if (addedPacks.contains(pack)) {
          continue;
        }
        addedPacks.add(pack);
        PackButton packBtn =
            new PackButton(pack, UiStyles.getInstance().secondaryButtonStyle(TileScale.Small));
        packRows.add(packBtn);
      }
    }
  }

  /**
   * Shows/hides a loading spinner.
   *
   * @param visible true if the spinner should be shown, false otherwise
   */
  public void setSpinnerVisible(boolean visible) {
    loadingSpinner.setVisible(visible);
  }

  /**
   * Loads a list of available packs and categorizes them as bundles or packs.
   *
   * @param products the list of IAP packs to load
   */
  public void loadPacks(List<BuyableProduct> products) {

    // Products are appended to allPacks on every call, so calling this twice lists them twice;
    // addedPacks still limits each product to one row.
    for (BuyableProduct pack : products) {
      allPacks.add(pack);
    }

    // Rows are built only when more than 35 products have been collected. With 35 or fewer,
    // allPacks grows but no rows are added and the list is not redrawn.
    if (allPacks.size() > 35) {

      //all bundles
      addBundles("iap_all_packs");
      addBundles("iap_t");
      addBundles("iap_e");
      addBundles("iap_t_easy");
      addBundles("iap_t_hard");
      addBundles("iap_e_w");
      addBundles("iap_e_d");
      addBundles("iap_e_wd");

      //individual packs
      for (int i = 6; i <= 16; i += 2) {
        addPackRows("iap_t_easy_" + i);
      }
      for (int i = 6; i <= 16; i += 2) {
        addPackRows("iap_t_hard_" + i);
      }
      for (int i = 6; i <= 16; i += 2) {
        addPackRows("iap_e_w_" + i);
      }
      for (int i = 6; i <= 16; i += 2) {
        addPackRows("iap_e_d_" + i);
      }
      for (int i = 8; i <= 16; i += 2) {
        addPackRows("iap_e_wd_" + i);
      }

      // Redraws the tab currently selected so the new rows appear without a tab click.
      if (packsSelected) {
        showPacks();
      } else {
        showBundles();
      }
    }
  }

  private boolean isBundleLocked(BuyableProduct bundle) {

    // If every pack is owned, every bundle is hidden.
    if (GameProgress.isAllPacksPurchased()) {
      return true;
    }

    //t bundle
    if (bundle.getId().equals(IapProduct.Easy.getIapId())
        || bundle.getId().equals(IapProduct.Hard.getIapId())
        || bundle.getId().equals(ProductLine.Traditional.getPrefix())) {
      // The Easy and Hard ids and the Traditional prefix are hidden once the Traditional line is
      // owned; if it is not owned, the checks below still run.
      if (GameProgress.isProductLinePurchased(ProductLine.Traditional)) {
        return true;
      }
    }

    //e bundle
    if (bundle.getId().equals(IapProduct.Wrapping.getIapId())
        || bundle.getId().equals(IapProduct.Diagonals.getIapId())
        || bundle.getId().equals(IapProduct.WrapDiag.getIapId())
        || bundle.getId().equals(ProductLine.Experimental.getPrefix())) {
      // The four Experimental ids behave the same way with the Experimental line.
      if (GameProgress.isProductLinePurchased(ProductLine.Experimental)) {
        return true;
      }
    }

    //sub-bundles
    for (IapProduct purchochato : IapProduct.values()) {
      if (bundle.getId().equals(purchochato.getIapId())) {
        return GameProgress.isDifficultyPurchased(purchochato);
      }
    }

    // Ids that match none of the checks above, such as iap_all_packs when not everything is owned,
    // are always shown.
    return false;
  }

  private boolean isPackLocked(BuyableProduct pack) {

    // The first LevelPack whose IAP id matches decides, and GameProgress.isAvailable for it is
    // returned; an id that matches no LevelPack gives false, so its row is shown.
    for (LevelPack selector : LevelPack.values()) {
      if (pack.getId().equals(selector.getIapId())) {
        return GameProgress.isAvailable(selector);
      }
    }

    return false;
  }

}
