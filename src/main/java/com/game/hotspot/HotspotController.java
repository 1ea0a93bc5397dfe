package com.game.hotspot;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Exchanges Records with the peers over TCP, each request on a connection of its own: answers
 * those that come in, sends the pending ones through PeerMonitor, and keeps the known clients and
 * the camera's viewers. Sockets use this device's Wi-Fi address, 0 meaning any.
 */
public class HotspotController {
	private static final int PORT = 9891;

	private WifiManager wifiManager;
	private SparseArray<PeerTask> requests = new SparseArray<PeerTask>();
	private SparseArray<Client> clients = new SparseArray<Client>();
	private SparseArray<ConnectionState> viewers = new SparseArray<ConnectionState>();
	private HotspotListener listener;
	private PeerMonitor monitor;
	private IpScanner scanner;
	private ServerSocket serverSocket;
	private int hostAddress;
	private boolean serving;

	public HotspotController(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	/**
	 * The first listener after a stop opens the request server and starts the PeerMonitor, which
	 * keeps that listener for the answers it gets; later ones only take the incoming requests.
	 */
	public void setListener(HotspotListener l) {
		listener = l;
		if (monitor == null) {
			updateHostAddress();
			monitor = new PeerMonitor(this);
			new Thread(monitor).start();
			try {
				serverSocket = new ServerSocket(PORT, 50, toInet(hostAddress));
			} catch (IOException e) {
				Log.v("TEST", "request server:" + e);
				serverSocket = null;
			}
			final ServerSocket server = serverSocket;
			new Thread(() -> serve(server)).start();
		}
	}

	/**
	 * The camera's listener: from now on a scan is answered with 6.
	 */
	public void addListener(HotspotListener l) {
		setListener(l);
		serving = true;
	}

	public HotspotListener getListener() {
		return listener;
	}

	/**
	 * Answers each incoming request on this thread; a server that could not open reports 0.
	 */
	private void serve(ServerSocket server) {
		if (server == null) {
			report(0);
			return;
		}
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				Record record = new Record();
				record.load(read(s));
				s.getOutputStream().write(answer(record, s.getInetAddress().getHostAddress()).toBytes());
			} catch (IOException e) {
				Log.v("TEST", "request:" + e);
			}
		}
	}

	private Record answer(Record record, String host) {
		if (record.getId() == 8) {
			return RecordFactory.createRecord(serving ? 6 : 7);
		}
		Client client = null;
		for (int i = 0; i < clients.size(); i++) {
			if (clients.valueAt(i).getName().equals(host)) {
				client = clients.valueAt(i);
			}
		}
		if (client == null) {
			client = addClient(host);
		}
		return listener.onRequest(new PeerTask(client, record)).getRecord();
	}

	/**
	 * States reach the listener on the main thread, after the scene's own step that led to them.
	 */
	private void report(final int state) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
	}

	private Client addClient(String host) {
		Client client = new Client();
		client.setName(host);
		client.id = 1;
		while (clients.get(client.id) != null) {
			client.id++;
		}
		clients.put(client.id, client);
		return client;
	}

	/**
	 * Sends the task's record and loads the answer into it; with no answer its type reads 1. A
	 * join (2) answered by anything but 3 was turned down.
	 */
	public Record sendRequest(PeerTask task) {
		int asked = task.getRecordId();
		byte[] reply = new byte[0];
		try (Socket s = new Socket()) {
			s.bind(new InetSocketAddress(toInet(hostAddress), 0));
			s.connect(new InetSocketAddress(task.getHostName(), PORT), 300);
			s.setSoTimeout(2000);
			s.getOutputStream().write(task.getRecord().toBytes());
			reply = read(s);
		} catch (IOException e) {
			reply = new byte[0];
		}
		Record answer = task.getRecord();
		answer.load(reply);
		if (asked == 2 && answer.getType() != 1 && answer.getId() != 3) {
			report(1);
		}
		return answer;
	}

	/**
	 * A pending request to the peer: the camera once joined, else the host chosen from the scan.
	 */
	public void sendRequest(int code) {
		addRequest(clients.size() > 0 ? clients.valueAt(0) : addClient(scanner.getCurrentHost()), code);
	}

	public void broadcastCode(int code) {
		for (int i = 0; i < clients.size(); i++) {
			addRequest(clients.valueAt(i), code);
		}
	}

	private void addRequest(Client client, int code) {
		monitor.getLock().lock();
		try {
			requests.put(client.getId(), new PeerTask(client, RecordFactory.createRecord(code)));
		} finally {
			monitor.getLock().unlock();
		}
	}

	/**
	 * The viewer's status is its id, its value the board's RankItem frame and its host the
	 * address that the frames go to.
	 */
	public void addViewer(int id) {
		ConnectionState viewer = new ConnectionState();
		viewer.setStatus(id);
		viewer.setValue(3);
		viewer.setHost(clients.get(id).getName());
		viewers.put(id, viewer);
	}

	public void removeClient(int id) {
		clients.remove(id);
	}

	public void updateHostAddress() {
		hostAddress = wifiManager.getConnectionInfo().getIpAddress();
	}

	public String getLocalIp() {
		updateHostAddress();
		return (hostAddress & 0xff) + "." + ((hostAddress >> 8) & 0xff) + "."
				+ ((hostAddress >> 16) & 0xff) + "." + ((hostAddress >> 24) & 0xff);
	}

	public void startScan() {
		updateHostAddress();
		scanner = new IpScanner(this, hostAddress);
		new Thread(scanner).start();
	}

	public IpScanner getScanner() {
		return scanner;
	}

	public boolean isIdle() {
		return requests.size() == 0;
	}

	/**
	 * Ends the monitor, the scan and the request server, and forgets the peers.
	 */
	public void stop() {
		if (monitor != null) {
			monitor.stop();
			monitor.getLock().lock();
			requests.clear();
			monitor.getLock().unlock();
			monitor = null;
		}
		if (scanner != null) {
			scanner.stop();
		}
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		serverSocket = null;
		clients.clear();
		viewers.clear();
		serving = false;
	}

	public SparseArray<PeerTask> getRequests() {
		return requests;
	}

	public SparseArray<Client> getClients() {
		return clients;
	}

	public SparseArray<ConnectionState> getViewers() {
		return viewers;
	}

	private static InetAddress toInet(int address) throws IOException {
		if (address == 0) {
			return null;
		}
		return InetAddress.getByAddress(new byte[] { (byte) address, (byte) (address >> 8),
				(byte) (address >> 16), (byte) (address >> 24) });
	}

	private static byte[] read(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return data;
	}
}
