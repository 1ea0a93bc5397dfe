package com.game.hotspot;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntFunction;

/**
 * Another instance over loopback, played with the project's Record: it answers each request that
 * reaches its address on port 9891 by the given rule and keeps the ids that it got.
 */
public class Peer implements Closeable {
	public final List<Integer> received = new CopyOnWriteArrayList<Integer>();
	private final ServerSocket server;

	public Peer(String address, IntFunction<Record> answer) throws IOException {
		server = new ServerSocket(9891, 50, InetAddress.getByName(address));
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					Record record = read(s);
					received.add(record.getId());
					s.getOutputStream().write(answer.apply(record.getId()).toBytes());
				} catch (IOException e) {
					// closed
				}
			}
		}).start();
	}

	/**
	 * Sends the record from one address to the other's port 9891 and gives the answer.
	 */
	public static Record send(String from, String to, Record record) throws IOException {
		try (Socket s = new Socket(InetAddress.getByName(to), 9891, InetAddress.getByName(from), 0)) {
			s.getOutputStream().write(record.toBytes());
			return read(s);
		}
	}

	private static Record read(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		Record record = new Record();
		record.load(data);
		return record;
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
