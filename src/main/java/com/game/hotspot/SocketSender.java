/*
 * Runs as a thread that sends a session's bytes once to its host over TCP port 9890, the port
 * TcpServer listens on, with a 2000 ms connect timeout. It then clears the session's connected
 * flag. Send errors are logged and swallowed, so the flag is cleared whether or not the data
 * arrived.
 */
package com.game.hotspot;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketSender extends Thread {
	
	private ConnectionState session;

	public SocketSender(ConnectionState s) {
		session = s;
	}

	public void sendTcp(String host,byte[] data) {
		Socket s = null;
		DataOutputStream os = null;
		try { 
			s = new Socket();
			// Binding to null lets the system pick the local address and an ephemeral port.
			s.bind(null);
			s.setTcpNoDelay(true);
			s.connect(new InetSocketAddress(host,9890),2000);
			os = new DataOutputStream(s.getOutputStream());	
			os.write(data);
			os.flush();
		} catch(IOException e) {
			e.printStackTrace();
			Log.v("TEST", "sendTcp error:" + e);
		} finally {
			try {
				if (os != null) os.close();
				if (s != null) s.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		sendTcp(session.getHost(),session.getData());
		session.setConnected(false);
	}
}
