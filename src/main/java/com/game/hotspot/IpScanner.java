/*
 * Sweeps the last octet of an IPv4 address from the start octet up to 254, sending an id-8 record
 * to each host through HotspotController.sendRequest. Replies with id 6 go to cameraHosts and
 * those with id 7 go to idleHosts, while replies of type 1 are ignored. run is meant for its own
 * thread, and other callers read state, progress and the rotating index while it runs. stop ends
 * the sweep once the request in flight returns.
 */
package com.game.hotspot;

import java.util.Vector;

public class IpScanner implements Runnable {
	
	private volatile boolean running;
	private int startOctet;
	private String ipPrefix = "";
	private int lastOctet;
	private volatile int state;
	private int index;
	private HotspotController controller;
	private Vector<String> cameraHosts;
	private Vector<String> idleHosts;

	public IpScanner(HotspotController controller,int addr) {
		ipPrefix = formatPrefix(addr);
		startOctet = topOctet(addr);
		this.controller = controller;
		cameraHosts = new Vector<String>();
		idleHosts = new Vector<String>();
	}
	
	/**
	 * The int holds the lowest octet first, so 0x0A01A8C0 gives the prefix "192.168.1." and a top
	 * octet of 10.
	 */
	private String formatPrefix(int addr) {
		return ((addr & 0xff) + "." + ((addr >> 8) & 0xff) + "." + ((addr >> 16) & 0xff) + ".");
	}

	private int topOctet(int addr) {
		return (addr >> 24) & 0xff;
	}

	/**
	 * Scaled against 254: a last octet of 127 gives 50.
	 */
	public int getProgress() {
		return (lastOctet*100)/254;
	}

	public void stop() {
		state = 2;
		running = false;
	}

	public Vector<String> getCameraHosts() {
		return cameraHosts;
	}

	public int getStatus() {
		return state;
	}
	
	public int getIndex() {
		return index;
	}
	
	public boolean hasHosts() {
		return cameraHosts.size() > 0;
	}

	/**
	 * Wraps to 0 after the last host, so with three hosts index 2 advances to 0; getCurrentHost
	 * needs hasHosts to be true.
	 */
	public void advanceIndex() {
		index++;
		if (index > cameraHosts.size()-1) {
			index = 0;
		}
	} 
	
	public String getCurrentHost() {
		return cameraHosts.get(index);
	}
	
	@Override
	public void run() {
		lastOctet = startOctet;
		running = true;
		state   = 1;
		index = 0;
		// ping each address from the start octet up to 254
		while(running) {  
			String host = ipPrefix+lastOctet;
			Record d = RecordFactory.createRecord(8);
			Client c = new Client();
			c.setName(host);
			PeerTask g = new PeerTask(c,d);
			d = controller.sendRequest(g); 
			if (d.getType() != 1) {
				if (d.getId() == 6) {
					cameraHosts.add(host);
				} else if (d.getId() == 7) {
					idleHosts.add(host);
				}
			}
			if (lastOctet < 254) {
				lastOctet++; 
			} else {
				state = 2;
				running = false;
			}
		}
	}
	
}
