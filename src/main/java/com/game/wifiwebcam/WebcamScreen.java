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
import com.game.sprites.RankItem;
import com.game.sprites.RankList;
import com.game.sprites.TextSprite;

public class WebcamScreen extends GameScene implements HotspotListener {
	private static final int    PLAY_LEVEL_BEGINNER = 1;
	private static final int    PLAY_STATE_INIT = 2;
	private static final int    PLAY_STATE_RUN  = 3;
	private static final int 	PLAY_MODE_ZERO   = 0;
	private static final int 	PLAY_MODE_FOUR   = 4;
	private static final int 	PLAY_MODE_FIVE   = 5;
	// Sprites
	private TextSprite 		hud;
	private RankList 		board;
	private OrbitSprite   	menu;
	private IconSprite  	background;
	// Game data
	private HotspotController manager;
	private SparseArray<ConnectionState> items;
	private SparseArray<Client> images;

	public WebcamScreen(GameBean gbean) {
		super(gbean);
	}

	/**
	 * Only the first board entry gets the difficulty, so the board must hold at least one item.
	 */
	private void setLevel(int difficulty) {
		((RankItem) board.getItems().get(0)).setVariant(difficulty);
	}

	private void startGame() {
		menu.setState(2);
		manager.broadcastCode(5);
		game.getHandler().sendEmptyMessage(4);
	}

	@Override
	public PeerTask onRequest(PeerTask task) {
		final int status = task.getRecordId();
		switch (status) {
		
		// Registers the sender as a viewer and replies with a type-3 record carrying its host id.
		// The board is then refreshed so the new viewer shows.
		case 2:
			manager.updateHostAddress();
			manager.addViewer(task.getHostId());
			Record record = RecordFactory.createRecord(3);
			record.setExtra(task.getHostId());
			task.setRecord(record);
			onClientRemoved();
			break;

		case 5:
			final int hostId = task.getHostId();			
			// Removes the host from both the viewer list and the manager.
			items.remove(hostId);
			manager.removeClient(hostId);
			break;
		}
		return task;
	}

	@Override
	public void onInit() {

		manager = game.getWifiInfo();
		items = manager.getViewers();
		images = manager.getClients();
		manager.setListener(this);

		// background
		background = new IconSprite(game);
		background.setFrame(0);

		// text
		hud = new TextSprite(game);
		hud.setPosition(UiConfig.originPoint);
		hud.setState(18);

		board = new RankList(game, 5, UiConfig.sidePanelRect);
		board.setBounds(UiConfig.sideBarRect);
		items = manager.getViewers();

		menu = new OrbitSprite(game);
		menu.setPosition(UiConfig.menuSize);
	}

	@Override
	public void onTouch(float x, float y, MotionEvent event, int id) {
		int i = (int) x;
		int j = (int) y;
		// Touches reach the board only in PLAY_STATE_INIT, with coordinates truncated to whole
		// pixels.
		if (mode == PLAY_STATE_INIT) {			
			board.onTouch(i, j, event.getAction());
		}
	}

	@Override
	public void onUpdate(long duration) {
		
		if(mode == PLAY_STATE_INIT) {
			board.applyScroll();
		} else if (mode == PLAY_MODE_FOUR) {
			menu.reset(); 
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		background.draw(canvas);
		hud.draw(canvas);
		board.draw(canvas);
		// top layer 
		menu.draw(canvas);
	}

	@Override
	public void onClientRemoved() {
		board.setData(items, images);
	}

	@Override
	public void onStateChanged(int status) {
		if (status == 0)
			game.getHandler().sendEmptyMessage(12);
	}

	/**
	 * Each release advances one step: 0 to 1, 1 to 5, 5 to 2. Mode 4 moves to 3 once the game is
	 * inactive and the manager idle. Mode 3 stops the manager and returns to 2.
	 */
	@Override
	public void onRelease() {
		
		if (mode == PLAY_MODE_ZERO) {
			game.getHandler().sendEmptyMessage(2);
			setLevel(PLAY_LEVEL_BEGINNER);
			manager.addListener(this);
			board.setData(items, images);
			mode = PLAY_LEVEL_BEGINNER;			
		} else if(mode == PLAY_LEVEL_BEGINNER) {
			if (game.isActive())
				game.getHandler().sendEmptyMessage(3);
			mode = PLAY_MODE_FIVE;
		} else if (mode == PLAY_MODE_FIVE) {	
			// Any width other than 1 or 2 leaves the mode at 5, so the next release tries again.
			if(game.getScreenWidth() == 1) {
				mode = PLAY_STATE_INIT;
			} else if (game.getScreenWidth() == 2) {
				hud.setState(19);
				mode = PLAY_STATE_INIT;
			}
		} else if (mode == PLAY_STATE_INIT) {
			board.reset();
		} else if(mode == PLAY_MODE_FOUR) {		 
			if (!game.isActive() && manager.isIdle()) {
				mode = PLAY_STATE_RUN; 
			}
		} else if(mode == PLAY_STATE_RUN) {
			manager.stop(); 
        	setGameMode(PLAY_STATE_INIT);			
		}
	}

	@Override
	public void onStart() {
		// A start during mode 4 goes straight to 3 without waiting for a release.
		if(mode == PLAY_MODE_FOUR) {
			mode = PLAY_STATE_RUN;
		} else {
			game.getHandler().sendEmptyMessage(6);
		}
	}

	@Override
	public void onKeyUp(int keyCode) {
		// Key 6 broadcasts the code before the mode becomes 4.
		if(keyCode == 6) {
			startGame();
			mode = PLAY_MODE_FOUR;
		}
	}
}
