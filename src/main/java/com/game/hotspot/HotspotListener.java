package com.game.hotspot;

public interface HotspotListener {

	/** Handles a record from a peer; the task's record goes back as the answer. */
	public PeerTask onRequest(PeerTask task);

	public void onClientsChanged();

	/** 0: the request socket could not be opened; 1: the chosen host turned the join down. */
	public void onStateChanged(int state);
}
