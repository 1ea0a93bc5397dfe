/*
 * Holds the host, payload bytes and status flags of one outgoing connection; SocketSender reads
 * the host and data and clears the connected flag when it is done.
 */
package com.game.hotspot;

public class ConnectionState {

	private int status;
	private byte[] data;
	private boolean connected;
	private int value;
	private String host;

	public int getStatus() {
		return status;
	}

	public void setStatus(int state) {
		status = state;
	}

	public void setHost(String h) {
		host = h;
	}

	public void setConnected(boolean state) {
		connected = state;
	}

	/**
	 * Reuses the existing buffer when the length matches, so getData keeps returning the same
	 * array with its contents updated in place.
	 */
	public void setData(byte[] d) {
		if (data == null) {
			data = new byte[d.length];
		} else {
			if (data.length != d.length) {
				data = new byte[d.length];
			}
		}
		System.arraycopy(d, 0, data, 0, data.length);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int v) {
		value = v;
	}

	public boolean isConnected() {
		return connected;
	}

	public byte[] getData() {
		return data;
	}

	public String getHost() {
		return host;
	}
}
