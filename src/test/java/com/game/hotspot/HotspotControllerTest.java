/*
 * Exercises HotspotController over loopback addresses with Robolectric. Each test points the
 * shadow WifiManager at an address so that the controller binds there, then talks to the
 * controller through Peer or lets it reach Peer servers. Recorder stands in for the scene, logging
 * request ids and state codes in lists that the socket threads and the test both touch. waitFor
 * polls while idling the main looper, because states arrive as posted Handler calls, and the After
 * method stops the controller so that its port is closed before the next test.
 */
package com.game.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HotspotControllerTest {
	private HotspotController controller;
	private final Recorder listener = new Recorder();

	/** Answers a join (2) with 3 carrying the joiner's id, as the camera does. */
	static class Recorder implements HotspotListener {
		/**
		 * Copy-on-write lists, because the request server thread adds to them while the test
		 * thread reads them.
		 */
		final List<Integer> requests = new CopyOnWriteArrayList<Integer>();
		final List<Integer> states = new CopyOnWriteArrayList<Integer>();
		int checks;

		@Override
		public PeerTask onRequest(PeerTask task) {
			requests.add(task.getRecordId());
			if (task.getRecordId() == 2) {
				Record record = RecordFactory.createRecord(3);
				// The joiner's id is sent back, and the join test expects 1 for the first client.
				record.setExtra(task.getHostId());
				task.setRecord(record);
			}
			return task;
		}

		@Override
		public void onClientsChanged() {
			checks++;
		}

		@Override
		public void onStateChanged(int state) {
			states.add(state);
		}
	}

	private HotspotController controllerAt(String address) throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The controller binds its sockets to this address, so each test chooses which loopback
		// address the controller uses.
		shadowOf(info).setInetAddress(InetAddress.getByName(address));
		shadowOf(wifi).setConnectionInfo(info);
		controller = new HotspotController(wifi);
		return controller;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 150 polls of 50 ms, about 7.5 s, before the final assertion fails.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Idling runs the onStateChanged calls that report posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@After
	public void stop() {
		controller.stop();
	}

	@Test
	public void answersScanJoinAndLeaveOverLoopback() throws Exception {
		controllerAt("127.0.0.3").setListener(listener);
		// Retries until the server thread has bound and answers.
		waitFor(() -> send(8) != null);
		// Before addListener, a scan is answered with 7.
		assertEquals(7, send(8).getId());

		controller.addListener(listener);
		assertEquals(6, send(8).getId());
		Record joined = send(2);
		assertEquals(3, joined.getId());
		// The first client gets id 1, and its name is the sender's address, 127.0.0.2.
		assertEquals(1, joined.getExtra());
		assertEquals("127.0.0.2", controller.getClients().get(1).getName());

		send(5);
		// Scans (8) are answered by the controller itself and never reach the listener.
		assertEquals(List.of(2, 5), listener.requests);
		// A second request from the same address reuses the existing client.
		assertEquals(1, controller.getClients().size());
	}

	private static Record send(int id) {
		try {
			return Peer.send("127.0.0.2", "127.0.0.3", RecordFactory.createRecord(id));
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void requestThatGetsNoAnswerReadsTypeOneAndKeepsItsRecord() throws Exception {
		Client host = new Client();
		host.setName("127.0.0.9");
		Record answer = controllerAt("127.0.0.2").sendRequest(new PeerTask(host, RecordFactory.createRecord(5)));
		assertEquals(1, answer.getType());
		assertEquals(5, answer.getId());
	}

	@Test
	public void scannerFindsTheServingHostsAboveItsAddress() throws Exception {
		try (Peer camera = new Peer("127.0.0.3", id -> RecordFactory.createRecord(6));
				Peer other = new Peer("127.0.0.4", id -> RecordFactory.createRecord(7))) {
			controllerAt("127.0.0.2").startScan();
			IpScanner scanner = controller.getScanner();
			waitFor(() -> scanner.getStatus() == 2);
			assertEquals(List.of("127.0.0.3"), scanner.getCameraHosts());
			assertEquals(100, scanner.getProgress());
			// The peer that answered 7 received only the scan and no join.
			assertEquals(List.of(8), other.received);
		}
	}

	@Test
	public void takenPortReportsStateZero() throws Exception {
		// Holding the port on the same address makes the controller's bind fail, so serve reports
		// 0.
		try (ServerSocket taken = new ServerSocket(9891, 50, InetAddress.getByName("127.0.0.3"))) {
			controllerAt("127.0.0.3").setListener(listener);
			waitFor(() -> listener.states.contains(0));
		}
	}

	@Test
	public void joinAnsweredWithoutThreeIsTurnedDown() throws Exception {
		try (Peer viewer = new Peer("127.0.0.3", id -> RecordFactory.createRecord(7))) {
			Client host = new Client();
			host.setName("127.0.0.3");
			controllerAt("127.0.0.2").setListener(listener);
			controller.sendRequest(new PeerTask(host, RecordFactory.createRecord(2)));
			// Idling delivers the state 1 posted for the join that was turned down.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(List.of(1), listener.states);
		}
	}

	@Test
	public void pendingRequestIsRetriedUntilAnsweredAndPeersAreChecked() throws Exception {
		Peer camera = new Peer("127.0.0.3", id -> RecordFactory.createRecord(id == 8 ? 6 : 3));
		controllerAt("127.0.0.2").setListener(listener);
		controller.startScan();
		waitFor(() -> controller.getScanner().getStatus() == 2);
		// Closing the camera after the scan keeps its address as the chosen host while nothing
		// answers there.
		camera.close();

		controller.sendRequest(2);
		// After 600 ms with nothing listening, the join is still pending and has reached no
		// listener.
		Thread.sleep(600);
		assertFalse(controller.isIdle());
		assertTrue(listener.requests.isEmpty());

		try (Peer back = new Peer("127.0.0.3", id -> RecordFactory.createRecord(3))) {
			waitFor(controller::isIdle);
			assertEquals(List.of(3), listener.requests);
			// The revived peer receives the join exactly once, and its answer 3 reaches the
			// listener.
			assertEquals(List.of(2), back.received);
			waitFor(() -> listener.checks > 0);
			// Once the retry is answered, client 1 reads as reachable (state 1).
			assertEquals(1, controller.getClients().get(1).getState());
		}
	}
}
