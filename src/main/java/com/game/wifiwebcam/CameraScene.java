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
import com.game.hotspot.MessageListener;
import com.game.hotspot.PeerTask;
import com.game.sprites.CameraSprite;
import com.game.sprites.OrbitSprite;
import com.game.sprites.RankItem;
import com.game.sprites.StageSprite;
import com.game.sprites.TextSprite;

/**
 * <ul>
 * <li>Camera scene</li>
 * </ul>
 *
 */
public class CameraScene extends GameScene implements MessageListener, HotspotListener {

	/**
	 * The camera frame object
	 */
	private CameraFrame frame;
	/**
	 * The network controller object.
	 */
	private HotspotController netManager;

	private SparseArray<ConnectionState> viewers;
	private SparseArray<Client> clients;

	/**
	 * The button sprite to save the current frame.
	 */
	private StageSprite captureButton;


	/**
	 * The sprite to display the saved file name.
	 */
	private TextSprite infoText;
	/**
	 * The sprite to display the state of the client.
	 */
	private RankItem viewerBadge;

	/**
	 * The sprite to display the camera frame.
	 */
	private CameraSprite cameraView;
	/**
	 * The sprite shown while the scene is waiting or closing.
	 */
	private OrbitSprite quitPanel;

	/**
	 * Creates a new CameraScene instance.
	 * @param game The GameBean object.
	 */
	public CameraScene(GameBean game){
		super(game);
	}

	@Override
	public PeerTask onRequest(PeerTask task){

		// Record 3 only refreshes the viewer badge. Record 5 also drops the client and switches to
		// mode 1, where onUpdate animates quitPanel and onStart sends message 13.
		int recordId = task.getRecordId();
		if(recordId == 3){
			onClientsChanged();
		}
		else if(recordId == 5){
			quitPanel.setState(3);
			// The client is removed first, so onClientsChanged then finds nothing under key 1 and
			// shows variant 2.
			clients.remove(1);
			onClientsChanged();
			mode = 1;
		}
		return task;
	}

	@Override
	public void onInit(){

		netManager = game.getHotspotController();
		viewers = netManager.getViewers();

		clients = netManager.getClients();
		netManager.setListener(this);

		quitPanel = new OrbitSprite(game);
		quitPanel.setPosition(UiConfig.menuSize);
		frame = new CameraFrame();

		cameraView = new CameraSprite(game);
		cameraView.setCamera(frame);
		viewerBadge = new RankItem(game);
		viewerBadge.setPosition(UiConfig.smallButtonSize);
		viewerBadge.setBounds(UiConfig.overlayRect);

		captureButton = new StageSprite(game);
		captureButton.setPosition(UiConfig.rightPosition);
		captureButton.setBounds(UiConfig.thumbRect);
		captureButton.setState(1);

		infoText = new TextSprite(game);
		infoText.setPosition(UiConfig.bottomPosition);
	}

	@Override
	public void onTouch(float x, float y, MotionEvent event, int index){

		int touchX = (int) x;
		int touchY = (int) y;
		// Touches count only in mode 2, which onRelease enters after setup.
		if(mode == 2 ){

			if(event.getAction() == MotionEvent.ACTION_DOWN ){

				// Any press hides the saved file name.
				infoText.setState(0);

				// State 2 blocks a second save until onKeyUp(14) sets the button back to 1.
				if(captureButton.getState() == 1
						&& captureButton.contains(touchX, touchY)){

					captureButton.setState(2);
					frame.savePhoto(game);
				}
			}
		}
	}

	@Override
	public void onMessage(int width, int height, byte[] data){

		// Scales are recomputed only when the size differs from the previous frame.
		if(width != frame.getWidth() || height != frame.getHeight()){

			frame.setSize(width, height);
		}

		frame.setFrame(width, height, data);
	}

	@Override
	public void onUpdate(long elapsedTime){

		if(mode == 1 || mode == 4){

			quitPanel.update();
		}
		else if(mode == 2){

			// In mode 2 a newly received frame is decoded at the next update.
			frame.decodeFrame();
		}
	}

	@Override
	public void onDraw(Canvas canvas){

		cameraView.draw(canvas);
		viewerBadge.draw(canvas);
		captureButton.draw(canvas);
		infoText.draw(canvas);
		quitPanel.draw(canvas);
	}

	@Override
	public void onServerError(){

		game.getHandler().sendEmptyMessage(12);
	}

	@Override
	public void onClientsChanged(){

		// The client is looked up under key 1. With none, variant 2 is shown; otherwise the
		// client's own state.
		Client client = clients.get(1);

		if(client == null){

			viewerBadge.setVariant(2);
		}
		else{

			viewerBadge.setVariant(client.getState());
		}
	}

	@Override
	public void onStateChanged(int state){

	}

	@Override
	public void onRelease(){

		// Mode 0 runs once, on the first release. It registers this scene with the frame server,
		// which mode 3 undoes, and then enters mode 2.
		if(mode == 0){
			viewerBadge.setState(3);
			viewerBadge.setVariant(1);
			game.getTcpServer().start(this);
			viewerBadge.setRank(game.getScreenHeight());
			cameraView.setState(1);
			mode = 2;
		}
		else if(mode == 2){
			viewerBadge.update();
		}
		else if(mode == 4){

			// Mode 4 waits here until the controller is idle before shutting down in mode 3.
			if(netManager.isIdle()){
				mode = 3;
			}
		}
		else if(mode == 3){
			netManager.stop();
			game.getTcpServer().stopServer();
			setGameMode(2);
		}
	}

	@Override
	public void onKeyUp(int keyCode){

		if(keyCode == 6){

			netManager.sendRequest(5);
			cameraView.setState(2);
			mode = 4;
		}
		else if(keyCode == 13){

			// Key 13 goes straight to mode 3 and skips the idle wait of mode 4.
			mode = 3;
		}
		else if(keyCode == 14){

			// Key 14 follows each save. It shows the file name, empty after a failed one, and lets
			// the button capture again.
			infoText.setText(frame.getFileName());
			infoText.setState(21);
			captureButton.setState(1);
		}
	}

	@Override
	public void onStart(){

		// Modes 1 and 4 send message 13; every other mode sends 6.
		if(mode == 1 || mode == 4){
			game.getHandler().sendEmptyMessage(13);
		}
		else{
			game.getHandler().sendEmptyMessage(6);
		}
	}
}
