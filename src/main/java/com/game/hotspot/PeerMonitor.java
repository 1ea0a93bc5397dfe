/*
 * Loops every 200 ms, refreshing the reachability of the controller's clients and pushing the
 * controller's pending requests; both maps are the controller's own SparseArrays. Each poll of the
 * request map runs while holding a lock. That lock is exposed through getLock, so code changing
 * the request map can hold it while a poll runs. stop only clears the flag, and the loop exits
 * after its current pass and sleep.
 */
package com.game.hotspot;

import android.util.SparseArray;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Periodically checks which known hosts are reachable
 * and sends the pending requests.
 * */
public class PeerMonitor implements Runnable {

	private HotspotListener dispatcher;
	private SparseArray<PeerTask> tasks;
	private SparseArray<Client> hosts;
	private ReentrantLock lock;
	private HotspotController controller;
	private int passCount;

	private volatile boolean running = false;

    public PeerMonitor(HotspotController context) {
    	controller = context;
    	tasks = context.getRequests();
    	hosts = context.getClients();
    	dispatcher = controller.getListener();
    	lock = new ReentrantLock();
    }

    // reachability is checked only every 20th call
    private void checkHosts() {
		// passCount counts twenty skipped calls, so the check runs on the twenty-first call and
		// then resets. Each host gets a 1000 ms reachability probe and is set to state 1 if it
		// answers or 2 if not. A host whose lookup throws keeps its old state.
		if (passCount < 20) {
			passCount++;
		} else {
			for (int index=0; index<hosts.size();index++) {
				try {
					Client host = hosts.valueAt(index);
					if (InetAddress.getByName(host.getName()).isReachable(1000)) {
						host.setState(1);    
					} else {
						host.setState(2);
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			dispatcher.onClientsChanged();
			passCount = 0;
		}		
	}

	/**
	 * Sends each task once per pass. A reply of type 1 is retyped to -1 and left for the next
	 * pass, while any other reply goes to the listener and the task is dropped.
	 */
	public void pollTasks() {
		for (int index = 0; index<tasks.size(); index++) {
			PeerTask g = tasks.valueAt(index);
			int id = g.getHostId();
			g.setRecord(controller.sendRequest(g));
			if (g.getRecordType() == 1) {
				g.setRecordType(-1);
			} else {
				dispatcher.onRequest(g);
				tasks.remove(id);
				// Steps back so the entry that shifted into this slot isn't skipped; this relies
				// on the task being stored under its host id.
				index--;
			}
		}
	}
	
    public void stop() {
        running = false;
    }

    public ReentrantLock getLock() {
    	return lock;
    }
    
    @Override
    public void run() {
    	running = true;
        while (running) {  
        	checkHosts();
        	lock.lock();
        	try {
        		pollTasks();
        	} finally {
        		lock.unlock();
        	}
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
        }
    }

}
