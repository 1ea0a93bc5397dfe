/*
 * Each test gets a fresh Player from start and releases it in end. Viewer tests scan with search
 * and then tap to join, while Peer answers on port 9891 and records each id it gets. Camera tests
 * open the camera with openCamera and then send records to it. Plain sockets carry frames on port
 * 9890. Ports are held in try-with-resources blocks, so they are free again for the next test.
 */
package com.game.wifiwebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.hotspot.IpScanner;
import com.game.hotspot.Peer;
import com.game.hotspot.Record;
import com.game.hotspot.RecordFactory;
import com.game.hotspot.TcpServer;
import com.game.start.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The join, the camera and the viewer, each through the launcher Activity at its own loopback
 * address, with the other side played over loopback by Peer.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraViewerTest {
	private static final String VIEWER = "127.0.0.2";
	private static final String CAMERA = "127.0.0.3";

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

	/** Lets the app run until the condition holds, 5 s at the most. */
	private void until(BooleanSupplier condition) {
		// After 50 rounds the loop just stops without failing, so each caller asserts the
		// condition again afterwards.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			player.run(3);
		}
	}

	private boolean at(Class<?> scene) {
		return scene.isInstance(game.getCurrentScene());
	}

	/** A camera that answers a scan with 6, a join with 3 for viewer 7, and anything else alike. */
	private static Peer camera(String address) throws Exception {
		return new Peer(address, id -> {
			// Every answer carries extra 7, which the first viewer test expects as the screen
			// height after the join; a 5 sent on leaving comes back as 5.
			Record answer = RecordFactory.createRecord(id == 8 ? 6 : id == 2 ? 3 : id);
			answer.setExtra(7);
			return answer;
		});
	}

	private IpScanner search() throws Exception {
		player.act("ip " + VIEWER);
		player.act("wifi HomeNet");
		player.act("tap 600 600");
		player.act("tap 900 450");
		player.act("tap 900 450");
		player.act("tap 600 450");
		IpScanner scanner = game.getHotspotController().getScanner();
		// Waits up to 100 rounds for scanner status 2, twice the bound in until, then runs once
		// more before the hosts are read.
		for (int i = 0; i < 100 && scanner.getStatus() != 2; i++) {
			player.run(3);
		}
		player.run(3);
		return scanner;
	}

	@Test
	public void viewerFindsTheCamerasStepsThroughThemAndJoins() throws Exception {
		try (Peer first = camera(CAMERA); Peer second = camera("127.0.0.4")) {
			IpScanner scanner = search();
			assertEquals(List.of(CAMERA, "127.0.0.4"), scanner.getCameraHosts());
			player.act("tap 1145 250");
			assertEquals("127.0.0.4", scanner.getCurrentHost());
			player.act("tap 1145 250");
			assertEquals(CAMERA, scanner.getCurrentHost());

			player.act("tap 600 450");
			until(() -> at(CameraScene.class));
			assertTrue(at(CameraScene.class));
			assertEquals(7, game.getScreenHeight());
			// The chosen camera got record 8 from the scan, then the join record 2.
			assertEquals(List.of(8, 2), first.received);
		}
	}

	@Test
	public void noCameraFoundOffersANewScan() throws Exception {
		IpScanner scanner = search();
		assertFalse(scanner.hasHosts());
		player.act("tap 600 450");
		assertNotSame(scanner, game.getHotspotController().getScanner());
		assertEquals(7, game.getCurrentScene().mode);
	}

	@Test
	public void joinTurnedDownShowsTheRetryPageAndAClosedSocketTheErrorPage() throws Exception {
		// This camera answers the join record 2 with 7 rather than 3, which leaves the viewer on
		// mode 10; the tap at 640 650 then gives mode 5.
		try (Peer busy = new Peer(CAMERA, id -> RecordFactory.createRecord(id == 8 ? 6 : 7))) {
			search();
			player.act("tap 600 450");
			until(() -> game.getCurrentScene().mode == 10);
			assertEquals(10, game.getCurrentScene().mode);
			player.act("tap 640 650");
			assertEquals(5, game.getCurrentScene().mode);

			// Holding 9891 at the viewer's own address, where the camera tests reach the viewer,
			// makes the next scan and join end on mode 9.
			try (ServerSocket taken = new ServerSocket(9891, 50, InetAddress.getByName(VIEWER))) {
				player.act("tap 600 450");
				until(() -> game.getHotspotController().getScanner().getStatus() == 2);
				player.run(3);
				player.act("tap 600 450");
				until(() -> game.getCurrentScene().mode == 9);
				assertEquals(9, game.getCurrentScene().mode);
			}
		}
	}

	private void openCamera() throws Exception {
		player.act("ip " + CAMERA);
		player.act("camera examples/picture.png");
		player.act("tap 600 600");
		player.act("tap 300 450");
	}

	@Test
	public void cameraTakesAViewerSendsItFramesAndTellsItWhenItQuits() throws Exception {
		try (ServerSocket frames = new ServerSocket(9890, 50, InetAddress.getByName(VIEWER));
				Peer viewer = new Peer(VIEWER, id -> RecordFactory.createRecord(id))) {
			openCamera();
			assertTrue(game.isActive());
			Record joined = Peer.send(VIEWER, CAMERA, RecordFactory.createRecord(2));
			// The join record 2 gets back 3 with extra 1, and the viewer is filed under key 1 with
			// its host.
			assertEquals(3, joined.getId());
			assertEquals(1, joined.getExtra());
			assertEquals(VIEWER, game.getHotspotController().getViewers().get(1).getHost());

			player.act("wait 300");
			// Set before accept, so a camera that never sends makes accept throw after 5 s instead
			// of blocking the test.
			frames.setSoTimeout(5000);
			TcpServer reader = new TcpServer();
			try (Socket s = frames.accept()) {
				reader.readPacket(new BufferedInputStream(s.getInputStream()));
			}
			Bitmap frame = BitmapFactory.decodeByteArray(reader.getPayload(), 0, reader.getPayload().length);
			assertEquals(320, frame.getWidth());
			// The first frame decodes at width 320, and its pixel at 20, 120 is mostly red.
			assertTrue(Color.red(frame.getPixel(20, 120)) > 200 && Color.blue(frame.getPixel(20, 120)) < 80);

			player.act("back");
			player.act("dialog ok");
			until(() -> at(InfoScene.class));
			assertEquals(List.of(5), viewer.received);
			assertTrue(at(InfoScene.class));
			assertFalse(game.isActive());
		}
	}

	@Test
	public void viewerThatLeavesIsDropped() throws Exception {
		openCamera();
		Peer.send(VIEWER, CAMERA, RecordFactory.createRecord(2));
		Peer.send(VIEWER, CAMERA, RecordFactory.createRecord(5));
		// A 5 from the same address as the join removes that viewer from both the viewer and the
		// client lists.
		assertEquals(0, game.getHotspotController().getViewers().size());
		assertEquals(0, game.getHotspotController().getClients().size());
	}

	@Test
	public void cameraThatFailsToOpenShowsTheCameraError() throws Exception {
		player.act("camera none");
		player.act("tap 600 600");
		player.act("tap 300 450");
		// With no camera, width 2 and mode 2 come up; in MainActivityTest a camera that opens
		// gives width 1.
		assertEquals(2, game.getScreenWidth());
		assertEquals(2, game.getCurrentScene().mode);
	}

	private void join(Peer camera) throws Exception {
		search();
		player.act("tap 600 450");
		until(() -> at(CameraScene.class));
		assertTrue(at(CameraScene.class));
	}

	@Test
	public void viewerShowsTheFramesSavesOneAndShowsTheQuitPanel() throws Exception {
		try (Peer camera = camera(CAMERA)) {
			join(camera);
			Bitmap sent = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			sent.eraseColor(Color.BLUE);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			sent.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			TcpServer writer = new TcpServer();
			writer.sendPacket(320, 240, jpeg.toByteArray());
			File folder = new File(Environment.getExternalStorageDirectory(), "WifiWebcam");
			player.act("tap 1150 640");
			// No frame has arrived yet, so this tap saves nothing; listFiles gives null for a
			// missing folder, so the folder must already exist here.
			assertEquals(0, folder.listFiles().length);

			// One frame, its header split over two writes.
			try (Socket s = new Socket(VIEWER, 9890); OutputStream out = s.getOutputStream()) {
				// Sending 2 bytes and then the rest 300 ms later checks that the viewer keeps
				// reading until the whole frame is in.
				out.write(writer.getPayload(), 0, 2);
				out.flush();
				Thread.sleep(300);
				out.write(writer.getPayload(), 2, writer.getPayload().length - 2);
			}
			player.act("wait 300");

			player.act("tap 1150 640");
			File[] saved = folder.listFiles();
			assertEquals(1, saved.length);
			Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
			assertEquals(320, photo.getWidth());
			assertTrue(Color.blue(photo.getPixel(20, 200)) > 200);

			Peer.send(CAMERA, VIEWER, RecordFactory.createRecord(5));
			// A 5 from the camera's address puts the viewer on mode 1, and back from there leads
			// to the title.
			assertEquals(1, game.getCurrentScene().mode);
			player.act("back");
			assertTrue(game.getCurrentScene() instanceof InfoScene);
		}
	}

	@Test
	public void viewerBackTellsTheCameraAndReturnsToTheTitle() throws Exception {
		try (Peer camera = camera(CAMERA)) {
			join(camera);
			player.act("back");
			player.act("dialog ok");
			until(() -> at(InfoScene.class));
			assertEquals(List.of(8, 2, 5), camera.received);
			assertTrue(at(InfoScene.class));
		}
	}

	@Test
	public void takenFramePortReportsTheServerError() throws Exception {
		// Port 9890 bound on all addresses keeps the viewer from opening its frame port, so an
		// alert titled with the error text must appear.
		try (Peer camera = camera(CAMERA); ServerSocket taken = new ServerSocket(9890)) {
			join(camera);
			until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals(UiConfig.errorText, org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
	}
}
