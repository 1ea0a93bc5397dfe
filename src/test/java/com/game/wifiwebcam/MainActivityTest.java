/*
 * Drives the app with text commands such as tap, back, ip, wifi, hotspot and pick. Results are
 * read back from the GameBean: the current scene and its mode, the resolution spinner and the
 * saved settings. A fresh Player is started before each test and ended after it.
 */
package com.game.wifiwebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import com.game.core.GameBean;
import com.game.core.GameScene;
import com.game.host.HostCamera;
import com.game.start.Player;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.h;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The title, the resolution, the title's buttons, the set-up pages and the ad, through the
 * launcher Activity as the start command drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Player player = new Player();
	private GameBean game;

	@Before
	public void start() {
		player.start();
		game = (GameBean) player.activity().getApplication();
	}

	@After
	public void end() {
		player.end();
	}

	private int page() {
		return game.getCurrentScene().mode;
	}

	@Test
	public void startShowsTheTitleAndBackOnItEndsTheApp() throws Exception {
		assertTrue(game.getCurrentScene() instanceof InfoScene);
		assertEquals("1.0", game.getVersionName());
		Spinner spinner = game.getResolutionSpinner();
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// Before any camera has opened, only the placeholder entry is offered and index 0 is
		// saved.
		assertEquals("--- x ---", spinner.getSelectedItem());
		assertEquals(0, game.getSavedIndex());

		player.act("back");
		assertTrue(player.activity().isFinishing());
	}

	@Test
	public void chosenResolutionIsSavedAndTheCameraOpensAtIt() throws Exception {
		player.act("tap 600 600");
		player.act("tap 300 450");
		assertEquals(1, game.getScreenWidth());
		player.act("back");
		player.act("dialog ok");
		// Opening the camera once fills the spinner; its second entry, 640x480, is there after
		// returning to scene 2.
		assertEquals(2, game.getSceneId());
		Spinner spinner = game.getResolutionSpinner();
		assertEquals(2, spinner.getCount());
		assertEquals("640x480", spinner.getItemAtPosition(1));

		player.act("pick 1");
		player.act("tap 600 600");
		assertEquals(View.GONE, spinner.getVisibility());
		// A second GameBean that loads the settings on its own sees index 1, so the choice was
		// stored and not only held in memory.
		GameBean restarted = new GameBean();
		restarted.setAppContext(player.activity());
		restarted.loadSettings();
		assertEquals(1, restarted.getSavedIndex());
		assertEquals(480, restarted.getResolutions().get(1).getHeight());

		player.act("tap 300 450");
		// Reopening uses the saved entry, so the opened camera's preview is 640 wide.
		assertEquals(640, HostCamera.opened.getParameters().getPreviewSize().width);
	}

	@Test
	public void startButtonOpensTheSetUpAndTheAdButtonTheInterstitial() throws Exception {
		player.act("tap 1080 540");
		// The ad tap leaves a log containing interstitial, and the app is on scene id 2.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("interstitial")));
		assertEquals(2, game.getSceneId());

		player.act("tap 600 600");
		assertTrue(game.getCurrentScene() instanceof ConnectScene);
	}

	@Test
	public void setUpPagesLeadToTheCamera() throws Exception {
		player.act("ip 127.0.0.2");
		player.act("tap 600 600");
		player.act("tap 900 450");
		assertEquals(2, page());
		player.act("tap 300 450");
		assertEquals(3, page());
		player.act("tap 300 450");
		assertEquals(4, page());
		player.act("tap 600 450");
		// This tap on page 4 starts the wireless settings screen; the hotspot command then
		// supplies the SSID read on page 6.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, player.started.getAction());
		player.act("hotspot MyAP");
		player.act("tap 600 450");
		assertEquals(6, page());
		assertEquals("MyAP", game.getHotspotInfo().getSsid());

		player.act("back");
		player.act("back");
		player.act("hotspot off");
		player.act("tap 900 450");
		// With the hotspot off, this tap lands on page 5, and Wi-Fi shows as not connected.
		assertEquals(5, page());
		assertFalse(game.getHotspotInfo().isWifiConnected());
		player.act("tap 600 450");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, player.started.getAction());
		player.act("wifi HomeNet");
		player.act("tap 600 450");
		assertEquals(6, page());
		// The extra info keeps the quotes around the network name, and the local IP is the one
		// given by the ip command.
		assertEquals("\"HomeNet\"", game.getHotspotInfo().getExtraInfo());
		assertEquals("127.0.0.2", game.getHotspotController().getLocalIp());
		player.act("tap 600 450");
		assertTrue(game.getCurrentScene() instanceof WebcamScreen);
	}

	@Test
	public void pressOutsideTheButtonsChangesNothing() throws Exception {
		player.act("tap 600 600");
		player.act("tap 640 100");
		// A tap away from the buttons leaves ConnectScene on mode 1.
		assertEquals(1, page());
		assertTrue(game.getCurrentScene() instanceof ConnectScene);
	}

	@Test
	public void everyVisitBuildsTheSceneAfresh() throws Exception {
		GameScene title = game.getCurrentScene();
		player.act("tap 600 600");
		player.act("tap 640 650");
		assertTrue(game.getCurrentScene() instanceof InfoScene);
		// Returning to the title gives a new InfoScene object, which starts again on mode 1.
		assertNotSame(title, game.getCurrentScene());
		assertEquals(1, page());
	}

	@Test
	public void adWrapperForwardsLoadingAndShowing() {
		h ad = new h(player.activity());
		// Only the answers of a() are checked: false before any request, true after one, and false
		// again after c().
		assertFalse(ad.a());
		ad.a(new AdRequest());
		assertTrue(ad.a());
		ad.c();
		assertFalse(ad.a());
	}
}
