/*
 * Shows the screen that follows a completed purchase: it hands the purchase token to GameProgress,
 * then builds a centred, vertically scrolling panel with a congratulations line, a message chosen
 * from the product id and one action button. Unless launch mode is 2 or the product maps to no
 * packs, it first requests every pack from PackDownloader. A wait label holds the button's cell
 * until PackDownloadCallback has counted an answer for each request through the static totalPacks
 * and answeredCount. The show methods set the message text and attach the click listener that
 * decides where the button leads, so messageLabel and actionButton must exist before they run.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.PackDownloader;

import java.util.List;

public class AfterBuyScreen extends BaseScreen {

    /**
     * Package-private so RetryListener can read it and choose which screen to return to.
     */
    String productId;
    private String purchaseToken;
    private Table innerTable;
    private Table outerTable;
    private float textWidth;

    private Label.LabelStyle mediumLabelStyle;
    private Label.LabelStyle tinyLabelStyle;
    private TextButton actionButton;
    private Label messageLabel;
    private float panelHeight;
    private float panelWidth;

    /**
     * Shared with PackDownloadCallback by static access: downloadPacks sets the number of requests
     * and resets the count, and each answer adds one until the two match.
     */
    static int totalPacks = 1;
    static int answeredCount = 0;

    public AfterBuyScreen(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        title = "AfterBuyScreen";
        // Stores the token before the screen is built and before any pack is requested.
        GameProgress.setPurchaseToken(productId, purchaseToken);
        MainGame.getInstance().getTileRain().configure(200, 5, 0.4f);
        initialize();

    }

    /**
     * Sets the text and makes the button open the experimental pack selection; used for the
     * product ids that cover a whole experimental line.
     */
    private void showExperimentalPurchase(String message) {
        messageLabel.setText(message);
        actionButton.addListener(new OpenExperimentalListener(this));
    }

    private void showTraditionalPurchase(String message) {
        messageLabel.setText(message);
        actionButton.addListener(new OpenTraditionalListener(this));
    }

    /**
     * Needs innerTable from createLayout; this cell is the first row of the panel and is 15% of
     * textWidth tall.
     */
    private void addCongratulationsLabel() {
        Label congratulationsLabel = new Label(
                Strings.getString("afterbuy.congratulations"),
                mediumLabelStyle
        );
        congratulationsLabel.setAlignment(Align.center);
        innerTable.add(congratulationsLabel)
                .width(textWidth)
                .height(textWidth * 0.15f)
                .center()
                .padBottom(margin * 2)
                .expandX()
                .row();
    }

    private void createLayout() {
        this.outerTable = new Table();
        this.innerTable = new Table();
        innerTable.top();
        innerTable.padTop(margin * 2);
        // Only vertical scrolling is allowed, so a long wrapped message scrolls while the width
        // stays fixed at panelWidth.
        ScrollPane scrollPane = new ScrollPane(innerTable);
        scrollPane.setScrollingDisabled(true, false);
        outerTable.add(scrollPane)
                .width(panelWidth)
                .height(panelHeight);
        // posY is the midpoint between bottomOffset plus one margin and the screen top, e.g.
        // height 1000, offset 100 and margin 20 give 120 + 880 / 2 = 560.
        float posY = com.bravilor.tttl.PuzzleUtils.getBottomOffset();
        posY += margin;
        posY += (screenHeight - com.bravilor.tttl.PuzzleUtils.getBottomOffset() - margin) / 2f;
        outerTable.setPosition(screenWidth/2, posY);
    }

    private Label createPleaseWaitLabel() {
        Label pleaseWaitLabel = new Label(
                Strings.getString("afterbuy.please-wait"),
                tinyLabelStyle
        );
        pleaseWaitLabel.setAlignment(Align.center);
        pleaseWaitLabel.setWrap(true);

        return pleaseWaitLabel;
    }

    /**
     * Used for iap_all_packs; the button returns to the main menu.
     */
    private void showAllPacksBought() {
        messageLabel.setText(
                Strings.getString("afterbuy.bought-all")
        );
        actionButton.addListener(new BackToMenuListener(this));
    }

    /**
     * Used when no packs map to the product; RetryListener then picks a pack selection screen or
     * the menu from productId.
     */
    private void showPurchaseError() {
        messageLabel.setText(
                Strings.getString("afterbuy.something-wrong")
        );
        actionButton.addListener(new RetryListener(this));
    }

    @Override
    public void onBack() {
        MainGame.getInstance().switchScreen(new MainMenuScreen());
    }

    /**
     * Builds the whole screen from the constructor. Sizes are computed first because createLayout
     * and every label use panelWidth, panelHeight and textWidth.
     */
    public void initialize() {
        panelHeight = screenHeight - com.bravilor.tttl.PuzzleUtils.getBottomOffset();
        panelWidth = screenWidth - (margin * 2);

        textWidth = com.bravilor.tttl.progress.TileMetrics.clampedSize(11.5f, panelWidth - margin);

        mediumLabelStyle = UiStyles.getInstance().goldLabelStyle(com.bravilor.tttl.progress.TileScale.Medium);
        tinyLabelStyle = UiStyles.getInstance().goldLabelStyle(com.bravilor.tttl.progress.TileScale.Tiny);
        TextButton.TextButtonStyle buttonStyle = UiStyles.getInstance().primaryButtonStyle(com.bravilor.tttl.progress.TileScale.Medium);

        createLayout();
        addCongratulationsLabel();

        // The button is one fifth as tall as it is wide, the same ratio used wherever it later
        // replaces the wait label.
        actionButton = new TextButton(Strings.getString("afterbuy.go-check-it"), buttonStyle);
        actionButton.setSize(textWidth, textWidth * 0.2f);

        messageLabel = new Label("", tinyLabelStyle);
        messageLabel.setWidth(textWidth);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);

        // A single pack is announced by name; for several packs the product id picks a line-wide
        // message.
        List<com.bravilor.tttl.progress.LevelPack> packs = com.bravilor.tttl.PuzzleUtils.getPacksForProduct(productId);
        // With no packs, the button below is also shown at once, because packs.isEmpty() skips the
        // downloads.
        if (packs.size() == 0) {
            showPurchaseError();
        }
        if (packs.size() == 1) {
            showPackPurchased(packs.get(0));
        } else if (productId.equals("iap_t")) {
            showTraditionalPurchase(Strings.getFormattedString(
                    "afterbuy.you-bought-all-of",
                    Strings.getString("afterbuy.traditional")
            ));
        } else if (productId.equals("iap_t_easy")){
            showTraditionalPurchase(Strings.getFormattedString(
                    "afterbuy.you-bought-all-of",
                    Strings.getString("afterbuy.traditional-easy")
            ));
        } else  if (productId.equals("iap_t_hard")) {
            showTraditionalPurchase(Strings.getFormattedString(
                    "afterbuy.you-bought-all-of",
                    Strings.getString("afterbuy.traditional-hard")
            ));
        } else if (productId.equals("iap_e")) {
            showExperimentalPurchase(Strings.getFormattedString(
                    "afterbuy.you-bought-all-of",
                    Strings.getString("afterbuy.experimental")
            ));
        } else if (productId.equals("iap_e_w")) {
            showExperimentalPurchase(Strings.getFormattedString(
                    "afterbuy.you-bought-all-of",
                    Strings.getString("afterbuy.wrapping")
            ));
        } else if (productId.equals("iap_e_d")) {
            showExperimentalPurchase(Strings.getFormattedString(
                    "afterbuy.you-bought-all-of",
                    Strings.getString("afterbuy.diagonals")
            ));
        } else if (productId.equals("iap_e_wd")) {
            showExperimentalPurchase(Strings.getFormattedString(
                    "afterbuy.you-bought-all-of",
                    Strings.getString("afterbuy.wrapping-diagonals")
            ));
        } else if (productId.equals("iap_all_packs")) {
            showAllPacksBought();
        }
        // The message text is set by this point, so the cell height follows the wrapped text's
        // preferred height at textWidth.
        innerTable.add(messageLabel)
                .width(textWidth)
                .height(messageLabel.getPrefHeight())
                .padBottom(margin * 4)
                .center()
                .row();


        Label pleaseWaitLabel = createPleaseWaitLabel();
        // This cell first holds the wait label; launch mode 2, a product without packs or the last
        // download callback replaces it with actionButton.
        Cell actionCell = innerTable.add(pleaseWaitLabel)
                .width(textWidth)
                .height(messageLabel.getPrefHeight())
                .padBottom(margin);
        innerTable.row();

        // Otherwise the downloads run, and PackDownloadCallback swaps the button in after the last
        // answer, whatever its response code.
        if (MainGame.getInstance().getLaunchMode() == 2 || packs.isEmpty()) {
            actionCell.setActor(actionButton);
            actionCell.size(textWidth, textWidth * 0.2f);
        } else {
            downloadPacks(packs, this.textWidth, actionCell, actionButton);
        }
        // The panel joins the screen content only after all its cells are filled.
        content.addActor(outerTable);
    }

    /**
     * Looks up the display name under "pack." plus the enum constant's name and points the button
     * at the selection screen of that pack's product line.
     */
    private void showPackPurchased(com.bravilor.tttl.progress.LevelPack pack) {
        String packName = Strings.getString("pack." + pack.name());
        messageLabel.setText(Strings.getFormattedString(
                "afterbuy.you-bought-pack-of",
                packName
        ));

        actionButton.addListener(new OpenPackListener(this, pack));
    }

    /**
     * Logs at most the first 16 characters of the token; Math.min keeps substring in range when
     * the token is shorter.
     */
    public void downloadPacks(List<com.bravilor.tttl.progress.LevelPack> packs, float buttonWidth, Cell cell, Button button) {
        PackDownloader downloader = new PackDownloader();
        MainGame.logToConsole("AfterBuy", "Attempting to download packs for purchase with productId "
                + productId + " and purchaseToken starting with "
                + purchaseToken.substring(0, Math.min(16, purchaseToken.length())));
        // Reset on each call because the counter is static and may still hold answers from an
        // earlier screen.
        answeredCount = 0;

        // The callback is added before the loop, so an answer that arrives while requestPack is
        // running is still counted.
        downloader.addCallback(new PackDownloadCallback(this, cell, button, buttonWidth));

        // Set before any request is made, so an early answer is compared against the right total.
        totalPacks = packs.size();
        for (com.bravilor.tttl.progress.LevelPack pack : packs) {
            downloader.requestPack(productId, pack);
        }
    }

}
