/*
 * Callbacks through which TcpServer delivers each received packet and reports a listen socket that
 * failed to open.
 */
package com.game.hotspot;

public interface MessageListener {
	
	public void onMessage(int msgId, int msgValue,byte[] payload);

	public void onServerError();
}
