/*
 * Runs a hotspot webcam session as a scene whose mode advances one step per onRelease, shows the
 * viewers on a side board, and answers peer requests from the hotspot controller. onInit must run
 * first, since it fetches the controller, the viewer and client maps it shares with the board, and
 * builds the sprites. onRequest changes those shared maps. Key code 6 starts quitting, which later
 * modes finish by stopping the controller.
 */
package com.game.wifiwebcam;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.core.GameScene;
import com.game.hotspot.Client;
import com.game.hotspot.ConnectionState;
import com.game.hotspot.HotspotController;
import com.game.hotspot.HotspotListener;
import com.game.hotspot.PeerTask;
import com.game.hotspot.Record;
import com.game.hotspot.RecordFactory;
import com.game.sprites.IconSprite;
import com.game.sprites.OrbitSprite;
import com.game.sprites.RankList;
import com.game.sprites.TextSprite;

public class WebcamScreen extends GameScene implements HotspotListener {
	/**
	 * Given to the first board entry as its variant on the first release.
	 */
	private static final int    SIGNAL_REACHABLE = 1;
	/**
	 * Mode values are not visited in numeric order: the normal path is 0, 1, 5, 2, and quitting
	 * goes 4, then 3.
	 */
	private static final int    MODE_CAMERA_OPENING = 1;
	private static final int    MODE_RUNNING = 2;
	private static final int    MODE_LEAVING  = 3;
	private static final int 	MODE_START   = 0;
	private static final int 	MODE_QUITTING   = 4;
	private static final int 	MODE_PREVIEW_STARTING   = 5;
	// Sprites
	private TextSprite 		cameraText;
	private RankList 		board;
	private OrbitSprite   	quitPanel;
	private IconSprite  	background;
	// Game data
	private HotspotController manager;
	private SparseArray<ConnectionState> viewers;
	private SparseArray<Client> clients;

	public WebcamScreen(GameBean gbean) {
		super(gbean);
	}

	/**
	 * Only the first board entry gets the signal, so the board must hold at least one item.
	 */
	private void setFirstSignal(int signal) {
		board.getItems().get(0).setVariant(signal);
	}

	/**
	 * Sets the panel to state 2, broadcasts code 5 to peers and posts message 4; onKeyUp then sets
	 * quitting mode so onUpdate animates this panel.
	 */
	private void quit() {
		quitPanel.setState(2);
		manager.broadcastCode(5);
		game.getHandler().sendEmptyMessage(4);
	}

	@Override
	public PeerTask onRequest(PeerTask task) {
		final int status = task.getRecordId();
		switch (status) {
		
		// Record id 2 registers the sender as a viewer, attaches a reply record of type 3 carrying
		// the sender's host id, and rebuilds the board.
		case 2:
			manager.updateHostAddress();
			manager.addViewer(task.getHostId());
			Record record = RecordFactory.createRecord(3);
			record.setExtra(task.getHostId());
			task.setRecord(record);
			onClientsChanged();
			break;

		// Record id 5 removes the sender from the shared viewer map and from the controller's
		// clients.
		case 5:
			final int hostId = task.getHostId();			
			viewers.remove(hostId);
			manager.removeClient(hostId);
			break;
		}
		// The same task is returned, carrying a reply record only in the id 2 case.
		return task;
	}

	@Override
	public void onInit() {

		manager = game.getHotspotController();
		// These maps are the controller's own objects, so the board and onRequest work on the same
		// data.
		viewers = manager.getViewers();
		clients = manager.getClients();
		manager.setListener(this);

		// background
		background = new IconSprite(game);
		background.setFrame(0);

		// text
		cameraText = new TextSprite(game);
		cameraText.setPosition(UiConfig.originPoint);
		cameraText.setState(18);

		board = new RankList(game, 5, UiConfig.sidePanelRect);
		board.setBounds(UiConfig.sideBarRect);
		viewers = manager.getViewers();

		quitPanel = new OrbitSprite(game);
		quitPanel.setPosition(UiConfig.menuSize);
	}

	@Override
	public void onTouch(float x, float y, MotionEvent event, int id) {
		int i = (int) x;
		int j = (int) y;
		// Touches reach the board only in MODE_RUNNING, with coordinates truncated to whole
		// pixels.
		if (mode == MODE_RUNNING) {			
			board.onTouch(i, j, event.getAction());
		}
	}

	@Override
	public void onUpdate(long duration) {
		
		// Scrolling applies only while running; the quit panel animates only while quitting.
		if(mode == MODE_RUNNING) {
			board.applyScroll();
		} else if (mode == MODE_QUITTING) {
			quitPanel.update(); 
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Drawn back to front, so the quit panel ends up over everything else.
		background.draw(canvas);
		cameraText.draw(canvas);
		board.draw(canvas);
		// top layer 
		quitPanel.draw(canvas);
	}

	@Override
	public void onClientsChanged() {
		board.setData(viewers, clients);
	}

	@Override
	public void onStateChanged(int status) {
		if (status == 0)
			game.getHandler().sendEmptyMessage(12);
	}

	/**
	 * Each release advances one step: 0 to 1, 1 to 5, 5 to 2. Mode 4 moves to 3 once the camera is
	 * inactive and the manager idle. Mode 3 stops the manager and returns to 2.
	 */
	@Override
	public void onRelease() {
		
		if (mode == MODE_START) {
			// First release posts message 2, marks the first board entry reachable, registers for
			// controller events and fills the board.
			game.getHandler().sendEmptyMessage(2);
			setFirstSignal(SIGNAL_REACHABLE);
			manager.addListener(this);
			board.setData(viewers, clients);
			mode = MODE_CAMERA_OPENING;			
		} else if(mode == MODE_CAMERA_OPENING) {
			// Message 3 is posted only while the game is active, but the mode advances either way.
			if (game.isActive())
				game.getHandler().sendEmptyMessage(3);
			mode = MODE_PREVIEW_STARTING;
		} else if (mode == MODE_PREVIEW_STARTING) {	
			// Only widths 1 and 2 move to running; any other value keeps mode 5 until a later
			// release.
			if(game.getScreenWidth() == 1) {
				mode = MODE_RUNNING;
			} else if (game.getScreenWidth() == 2) {
				cameraText.setState(19);
				mode = MODE_RUNNING;
			}
		} else if (mode == MODE_RUNNING) {
			board.update();
		} else if(mode == MODE_QUITTING) {		 
			if (!game.isActive() && manager.isIdle()) {
				mode = MODE_LEAVING; 
			}
		} else if(mode == MODE_LEAVING) {
			manager.stop(); 
        	setGameMode(2);			
		}
	}

	@Override
	public void onStart() {
		// While quitting, a restart jumps straight to leaving without waiting for the idle check;
		// otherwise message 6 is posted.
		if(mode == MODE_QUITTING) {
			mode = MODE_LEAVING;
		} else {
			game.getHandler().sendEmptyMessage(6);
		}
	}

	@Override
	public void onKeyUp(int keyCode) {
		if(keyCode == 6) {
			quit();
			mode = MODE_QUITTING;
		}
	}
}
