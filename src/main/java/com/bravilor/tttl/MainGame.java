/*
 * Runs the libGDX game lifecycle. create builds preferences, tween accessors, controllers,
 * SaveManager and input handlers, then shows a splash screen; render advances tweens, draws the
 * current screen and polls asset loading until it can swap to the main menu. A static instance
 * gives SaveManager, the snapshot tasks and logToConsole access to the single game object, so the
 * constructor must run before any of them. Platform callbacks reach screens through type checks on
 * the current screen, and screen changes after the splash go through switchScreen, which rewires
 * input.
 */
package com.bravilor.tttl;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.primitives.MutableFloat;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bravilor.tttl.screens.BaseScreen;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.screens.PurchaseScreen;
import com.bravilor.tttl.screens.PuzzleScreen;
import com.bravilor.tttl.screens.SplashScreen;
import com.bravilor.tttl.screens.VideoRewardScreen;
import com.bravilor.tttl.ui.BackgroundActor;
import com.bravilor.tttl.ui.ConsolePanel;
import com.bravilor.tttl.ui.TileRain;
import com.bravilor.tttl.ui.dialog.LevelReachedDialog;
import com.bravilor.tttl.ui.dialog.PopupDialog;
import com.bravilor.tttl.progress.BuyableProduct;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.input.BackKeyHandler;
import com.bravilor.tttl.input.GestureListener;
import com.bravilor.tttl.tween.ActorSerializer;
import com.bravilor.tttl.tween.ObjectSerializer;
import com.bravilor.tttl.tween.Vector2Serializer;

import java.util.List;
import java.util.Locale;

/**
 * Main interface to all resources. This class coordinates between platform
 * specific code and universal game logic.
 */

public class MainGame extends Game {
	private boolean signedIn;
	private GameProgress gameProgress;
	private SaveManager saveManager;
	private BackgroundActor backgroundActor;
	private TileRain tileRain;
	private Preferences preferences;

	/**
	 * Minimum splash time in seconds; updateLoading counts it down and lets it go negative.
	 */
	private float splashTimer = 1;
	private boolean assetsLoaded;
	private boolean loaded;
	private ConsolePanel logger;
	private DailyPuzzleController dailyPuzzleController;

	BaseScreen screen;
	private Locale locale;
	private InputMultiplexer multiplexer;
	private StoreSetup storeSetup;
	private BackKeyHandler backKeyHandler;
	private GestureDetector gestureDetector;
	private Assets assetLoader;


	/**
	 * Set in the constructor; logToConsole and SaveManager read it through getInstance.
	 */
	private static MainGame instance;
	private PlatformServices platform;
	private int launchMode;
	private boolean debugMode;
	private TweenManager updater;
	private boolean rendering;

	public MainGame(PlatformServices platform, int launchMode) {
		this.platform = platform;
		this.launchMode = launchMode;
		instance = this;
	}

	@Override
	public void render() {
		// Tweens advance before the screen draws, so actors are drawn at this frame's tweened
		// values.
		updater.update(Gdx.graphics.getDeltaTime());

		Gdx.gl.glClearColor(0.08f, 0.08f, 0.08f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		screen.render(Gdx.graphics.getDeltaTime());

		if (!assetsLoaded || splashTimer > 0) updateLoading();
		// Continuous rendering is switched off once loading ends; while rendering is true, each
		// frame requests the next one so animations keep running.
		if (rendering) Gdx.graphics.requestRendering();

		//win the puzzle for test purpose
		//using the 'W' key on the keyboard
		if(Gdx.input.isKeyJustPressed(Input.Keys.W)) {
			if(this.screen instanceof PuzzleScreen) {
				PuzzleScreen puzzleScreen = (PuzzleScreen)this.screen;
				Gdx.app.log("Debug", "Winning");
				puzzleScreen.getPuzzle().markSolved();
			}
		}
	}

	private void updateLoading() {
		assetsLoaded = Assets.getAssetManager().update();
		splashTimer -= Gdx.graphics.getDeltaTime();
		// Example: assets finish at 0.4 s and the timer drops below 0 after about 1 s, so the menu
		// appears then. If assets are still loading once the timer drops below -3, about 4 s in,
		// finishLoading blocks until they are done. Either way assetsLoaded ends true with a
		// negative timer, so render stops calling this and the swap happens once.
		if ((assetsLoaded && splashTimer < 0) || splashTimer < -3) {
			if(splashTimer < -3) {
				assetsLoaded = true;
				Assets.getAssetManager().finishLoading();
			}

			assetLoader.loadAtlas();

			// These three must exist before switchScreen, which hands tileRain and backgroundActor
			// to the new screen.
			logger = new ConsolePanel();
			tileRain = new TileRain();
			backgroundActor = new BackgroundActor();

			MainMenuScreen mainMenu = new MainMenuScreen();
			switchScreen(mainMenu);
			mainMenu.showConsentDialog();
			// From here on, frames are drawn only on input or on requestRendering, which render
			// issues while rendering is set.
			Gdx.graphics.setContinuousRendering(false);
		}
	}

	public static MainGame getInstance() {
		return instance;
	}

	@Override
	public void dispose() {
		Assets.getAssetManager().dispose();
	}

	private void autoSignIn() {
		// Reads the flag written by enableAutoSignIn and disableAutoSignIn, so preferences must be
		// loaded first; at startup setSignedIn handles the null screen because the instanceof
		// check fails.
		if (preferences.getBoolean("auto_sign_in", false)) {
			platform.setMuted(false);
			setSignedIn(true);
		}
	}


	private void recordVersions() {
		// -1 marks that no first version was ever stored, so firstInstalledVersion is written once
		// while lastPlayedVersion is written on every launch.
		if (preferences.getLong("firstInstalledVersion", -1) == -1) {
			preferences.putLong("firstInstalledVersion", platform.getAppVersion());
		}
		preferences.putLong("lastPlayedVersion", platform.getAppVersion());
		preferences.flush();
	}

	/** Puts a screen overlay when an event starts, i.e. when a popup dialog appears
	 */
	public void onEventBegin(PopupDialog event) {
		// LevelReachedDialog is skipped in both begin and end, so addOverlay and removeOverlay
		// stay paired.
		if(event instanceof LevelReachedDialog) return;

		screen.addOverlay();
	}

	/** Removes the effect added by {@link MainGame#onEventBegin(PopupDialog)}
	 */
	public void onEventEnd(PopupDialog event) {
		if(event instanceof LevelReachedDialog) return;

		screen.removeOverlay();
	}

	public PlatformServices getPlatform() {
		return platform;
	}

	@Override
	public void create() {
		// Initialize preferences
		preferences = Gdx.app.getPreferences("TTTLdata");

		autoSignIn();

		// Initialize internal data
		locale = new Locale("en");

		// Setup tweening library
		Tween.registerAccessor(Vector2.class, new Vector2Serializer());
		Tween.registerAccessor(Actor.class, new ActorSerializer());
		Tween.registerAccessor(MutableFloat.class, new ObjectSerializer());

		// Setup game logic
		updater = new TweenManager();
		dailyPuzzleController = new DailyPuzzleController();
		// Built only for its side effects; the reference is not kept.
		new ExperienceController();
		gameProgress = new GameProgress();
		// SaveManager reads MainGame.getInstance().getPreferences() in its constructor, so
		// preferences must be set before this line.
		saveManager = new SaveManager();
		assetLoader = new Assets();
		new UiStyles(assetLoader);
		new Strings();
		storeSetup = new StoreSetup();

		// Initialize Input handling
		multiplexer = new InputMultiplexer();
		this.backKeyHandler = new BackKeyHandler();
		this.gestureDetector = new GestureDetector(new GestureListener());
		multiplexer.addProcessor(this.backKeyHandler);
		// The multiplexer is not installed here; switchScreen installs it, so no input is routed
		// to it until the first screen switch.
		multiplexer.addProcessor(this.gestureDetector);

		Gdx.input.setCatchBackKey(true);

		dailyPuzzleController.checkDailyReset();
		recordVersions();

		// The splash screen is assigned directly rather than through switchScreen, because
		// tileRain and backgroundActor do not exist yet.
		screen = new SplashScreen();

		// Setup the store only in launch mode 2
		if (launchMode == 2) {
			// SaveManager also skips saving and loading in launch mode 2.
			storeSetup.setupStore();
		}
	}

	public TileRain getTileRain() {
		return tileRain;
	}

	public DailyPuzzleController getDailyPuzzleController() {
		return dailyPuzzleController;
	}

	public List<BuyableProduct> getProducts() {
		return storeSetup.getEntitlements();
	}

	public Locale getLocale() {
		return locale;
	}

	public GameProgress getGameProgress() {
		return gameProgress;
	}

	public Preferences getPreferences() {
		// The lazy load covers callers that run before create has set the field.
		if (preferences == null) {
			preferences = Gdx.app.getPreferences("TTTLdata");
		}
		return preferences;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public SaveManager getSaveManager() {
		return saveManager;
	}

	public int getLaunchMode() {
		return launchMode;
	}

	public TweenManager getUpdater() {
		return updater;
	}

	public boolean isRendering() {
		return rendering;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	@Override
	public void pause() {
		super.pause();

		gameProgress.endSession();
		screen.pause();
	}

	@Override
	public void resume() {
		super.resume();

		autoSignIn();
		gameProgress.startSession();
		screen.resume();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void refreshMainMenu() {
		// Posting the task moves the refresh onto the render thread; LoadSnapshotTask calls this
		// from AsyncTask.onPostExecute on the Android UI thread.
		Gdx.app.postRunnable(new ScreenRefreshTask(this));
	}

    public void syncSignInStatus() {
	    // Platform sound is enabled only when no purchase has been made.
	    boolean adsEnabled = !GameProgress.hasAnyPurchase();
	    platform.setSoundEnabled(adsEnabled);
    }

	public void startSignIn() {
		enableAutoSignIn();
		platform.setMuted(true);
		// signedIn is not changed here; only setSignedIn changes it.
		setDebugMode(false);
	}

	public void signOut() {
		platform.onDestroy2();
		disableAutoSignIn();
		setSignedIn(false);
	}

	public void toggleConsole() {
		if (screen instanceof MainMenuScreen) {
			screen.toggleConsole(logger);
		}
	}

	public void onLoadFailed() {
		setLoaded(false);
		if (screen instanceof VideoRewardScreen) {
			// A fresh VideoRewardScreen replaces the current one so that it is built in the failed
			// state; other screens are left alone.
			switchScreen(new VideoRewardScreen(VideoRewardScreen.AdState.FAILED_TO_LOAD));
		}
	}

	public void refreshResultScreen() {
	    if (screen instanceof VideoRewardScreen) {
	        ((VideoRewardScreen) screen).onAdWatched();
        }
	}

	public void switchScreen(BaseScreen newScreen) {
		// The old screen is disposed before the swap. tileRain and backgroundActor must already
		// exist, which updateLoading ensures before its first call.
		screen.dispose();
		this.screen = newScreen;

		newScreen.addBackdrop(tileRain);
		newScreen.setOverlay(backgroundActor);

		// Rebuilding the multiplexer drops the old stage. Order matters because InputMultiplexer
		// offers each event to its processors in order until one handles it, so the back key
		// handler and gesture detector see events before the stage.
		multiplexer.clear();
		multiplexer.addProcessor(this.backKeyHandler);
		multiplexer.addProcessor(this.gestureDetector);
		multiplexer.addProcessor(newScreen.getStage());
		Gdx.input.setInputProcessor(multiplexer);

		platform.openUrl(newScreen.getTitle());
	}

	public void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
		if (screen instanceof MainMenuScreen) {
			// On the main menu, the popup is updated on sign-in and dismissed on sign-out; other
			// screens only get the flag.
			if (signedIn) {
				((MainMenuScreen) screen).updatePopup();
			} else {
				((MainMenuScreen) screen).dismissPopup();
			}
		}
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;

		if (loaded && screen instanceof  VideoRewardScreen) {
			switchScreen(new VideoRewardScreen(VideoRewardScreen.AdState.LOADED));
		}
	}

	public void setMenuLoadingVisible(boolean visible) {
	    if (screen instanceof MainMenuScreen) {
	        ((MainMenuScreen) screen).setLoadingVisible(visible);
        }
    }

    public void setPurchaseSpinnerVisible(boolean visible) {
		if (screen instanceof PurchaseScreen) {
			((PurchaseScreen) screen).setSpinnerVisible(visible);
		}
	}

    public void enableAutoSignIn() {
    	// Flushing at once persists the flag, so autoSignIn sees it on the next create or resume.
    	this.preferences.putBoolean("auto_sign_in", true);
    	this.preferences.flush();
    }

    public void disableAutoSignIn() {
    	this.preferences.putBoolean("auto_sign_in", false);
		this.preferences.flush();
	}

	public void showToast(String message) {
		getScreen().addMessage(message);
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void showProducts(List<BuyableProduct> products) {
		if (screen instanceof PurchaseScreen) {
			((PurchaseScreen) screen).loadPacks(products);
		}
	}

	public void deleteSaveFiles(String productName) {
		// The token is cleared before the loop, so every isAvailable check runs after the change;
		// only packs that are then unavailable lose their local puzzle file.
		GameProgress.setPurchaseToken(productName, null);

		List<LevelPack> packsToDelete = PuzzleUtils.getPacksForProduct(productName);
		for (LevelPack pack : packsToDelete) {
			if(!GameProgress.isAvailable(pack)) {
				deleteFile(pack);
			}
		}
	}

	public void deleteFile(LevelPack pack) {
		FileHandle levelFile = Gdx.files.local(PuzzleUtils.getPuzzlePath(pack));
		if (levelFile.exists()) levelFile.delete();
	}

	public static void logToConsole(String tag, String message) {
		// Before updateLoading creates the logger, messages are dropped, including the Gdx.app.log
		// copy.
		if (MainGame.getInstance() != null && MainGame.getInstance().logger != null) {
			MainGame.getInstance().logger.appendLine(tag, message);
			Gdx.app.log("ConsoleLogger", message);
		}
	}

	@Override
	public BaseScreen getScreen() {
		return screen;
	}

	public void setRendering(boolean rendering) {
		this.rendering = rendering;
	}
}
