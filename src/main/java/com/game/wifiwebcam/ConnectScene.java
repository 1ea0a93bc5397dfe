/*
 * Runs the multi-page setup flow for connecting this device to a peer over a hotspot or Wi-Fi, as
 * a state machine on the inherited mode field with pages 1 to 10. onTouch only records a press, by
 * marking a button active and setting touchState to 1. onRelease is called repeatedly: it
 * refreshes the current page from network, connection and scanner state, and once touchState reads
 * 2 it acts on the active button and sets touchState to 3. The enter methods switch pages by
 * resetting sprite states, clearing every button's active flag and storing the new mode.
 */
package com.game.wifiwebcam;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.core.GameScene;
import com.game.hotspot.HotspotController;
import com.game.hotspot.HotspotInfo;
import com.game.hotspot.HotspotListener;
import com.game.hotspot.IpScanner;
import com.game.hotspot.PeerTask;
import com.game.sprites.FrameAnimSprite;
import com.game.sprites.FrameSequenceSprite;
import com.game.sprites.IconSprite;
import com.game.sprites.OrbitSprite;
import com.game.sprites.StageSprite;
import com.game.sprites.TextSprite;

import java.util.Vector;

/**
 * The scene to set up the network connection.
 *
 */
public class ConnectScene extends GameScene implements HotspotListener{

	/**
	 * The sprite drawn behind the other sprites.
	 */
	private IconSprite background;
	/**
	 * The left option button.
	 */
	private FrameAnimSprite leftButton;
	/**
	 * The right option button.
	 */
	private FrameAnimSprite rightButton;
	/**
	 * The button sprite to confirm the current page.
	 */
	private FrameAnimSprite okButton;
	/**
	 * The button sprite to back to the previous page.
	 */
	private FrameAnimSprite backButton;
	/**
	 * The secondary action button.
	 */
	private FrameAnimSprite settingsButton;
	/**
	 * The button sprite to show the next host.
	 */
	private FrameAnimSprite nextButton;
	/**
	 * The sprite tracking the button presses.
	 */
	private FrameSequenceSprite touchState;
	/**
	 * The sprite to display the instruction of the current page.
	 */
	private TextSprite messageText;

	/**
	 * The sprite to display the network information.
	 */
	private TextSprite ipText;
	/**
	 * The sprite to display the selected mode.
	 */
	private StageSprite modeImage;
	/**
	 * The sprite to display an IP address.
	 */
	private TextSprite addressText;
	/**
	 * The sprite to display the progress of the task.
	 */
	private TextSprite progressText;
	/**
	 * The sprite to play the waiting animation.
	 */
	private OrbitSprite spinner;
	/**
	 * The sprite shown when no host is found.
	 */
	private StageSprite noHostImage;
	/**
	 * The sprite shown when hosts are found.
	 */
	private StageSprite foundImage;

	/**
	 * The network controller object.
	 */
	private HotspotController connection;

	/**
	 * The choice on the multi page: 0 create, 1 join.
	 */
	private int multiChoice;
	/**
	 * The IP scanner.
	 */
	private IpScanner scanner;
	/**
	 * The hotspot information.
	 */
	private HotspotInfo network;

	/**
	 * Creates a new ConnectScene instance.
	 * @param game The GameBean object.
	 */
	public ConnectScene(GameBean game){
		super(game);
	}

	/**
	 * Shows the last found host address.
	 */
	private void showLastAddress(Vector<String> hostList){

		// While a scan runs this shows the newest entry; an empty list leaves every sprite
		// unchanged.
		if(hostList.size() > 0){
			foundImage.setState(4);
			messageText.setState(0);
			addressText.setText(hostList.get(hostList.size() - 1));
			addressText.setState(10);
		}
	}

	/**
	 * Shows the host address with the index.
	 */
	private void showCurrentAddress(){

		// The host list must be non-empty and the index must lie inside it, or get throws. Callers
		// reach this only after hasHosts has returned true.
		int index = scanner.getIndex();
		Vector<String> hostList = scanner.getCameraHosts();
		addressText.setText(hostList.get(index));
		addressText.setState(10);

		// The next button appears only when there is another host to step to.
		if(hostList.size() > 1){
			// State 18 is what the mode 7 branch of onTouch checks before accepting a press on
			// this button.
			nextButton.setState(18);
		}
	}

	/**
	 * Switches to menu mode.
	 */
	private void enterMenu(){

		messageText.setState(1);
		leftButton.setState(5);
		rightButton.setState(6);
		okButton.setState(0);
		modeImage.setState(0);
		// Clearing the active flags stops a press from the previous page from being acted on by
		// the new page's branch in onRelease.
		leftButton.setActive(false);
		rightButton.setActive(false);
		okButton.setActive(false);
		backButton.setActive(false);
		mode = 1;
	}

	/**
	 * Switches to mode 2.
	 */
	private void enterMulti(){

		ipText.setState(0);
		messageText.setState(2);
		leftButton.setState(3);
		rightButton.setState(4);
		okButton.setState(0);
		modeImage.setState(0);
		settingsButton.setState(0);
		leftButton.setActive(false);
		rightButton.setActive(false);
		okButton.setActive(false);
		backButton.setActive(false);
		mode = 2;
	}

	/**
	 * Switches to mode 3.
	 */
	private void enterCreate(){

		ipText.setState(0);
		messageText.setState(3);
		leftButton.setState(8);
		rightButton.setState(9);
		okButton.setState(0);
		settingsButton.setState(0);
		leftButton.setActive(false);
		rightButton.setActive(false);
		okButton.setActive(false);
		backButton.setActive(false);
		// This shows the choice stored in multiChoice, which must be set before the call.
		updateButtonImage();
		mode = 3;
	}

	/**
	 * Switches to mode 4.
	 */
	private void enterHotspot(){

		/** Loads the AP config. */
		network.loadApConfig();
		// okButton is left at state 0 here; the mode 4 branch of onRelease sets it to 11 or 14 on
		// its next call, depending on whether the AP is enabled.
		messageText.setState(0);
		leftButton.setState(0);
		rightButton.setState(0);
		okButton.setState(0);
		addressText.setState(0);
		leftButton.setActive(false);
		rightButton.setActive(false);
		okButton.setActive(false);
		backButton.setActive(false);
		updateButtonImage();
		mode = 4;
	}

	/**
	 * Switches to mode 6.
	 */
	private void enterAddress(){

		messageText.setState(0);
		leftButton.setState(0);
		rightButton.setState(0);
		// State 12 is the confirm button, and the mode 6 branch of onRelease fills addressText on
		// every call.
		okButton.setState(12);
		settingsButton.setState(0);
		addressText.setState(10);
		leftButton.setActive(false);
		rightButton.setActive(false);
		okButton.setActive(false);
		backButton.setActive(false);
		updateButtonImage();
		mode = 6;
	}

	/**
	 * Switches to mode 5.
	 */
	private void enterWifi(){

		network.isWifiConnected();
		// Every sprite used by the scan and join pages is reset, because this page is where pages
		// 7 to 10 return to.
		messageText.setState(0);
		leftButton.setState(0);
		rightButton.setState(0);
		okButton.setState(0);
		nextButton.setState(0);
		foundImage.setState(0);
		addressText.setState(0);
		noHostImage.setState(0);
		spinner.setState(0);
		progressText.setState(0);
		leftButton.setActive(false);
		rightButton.setActive(false);
		okButton.setActive(false);
		backButton.setActive(false);
		updateButtonImage();
		mode = 5;
	}

	/**
	 * Switches to mode 7.
	 */
	private void enterScan(){

		/** Starts the scan. */
		connection.startScan();
		/** Gets the scanner. */
		scanner = connection.getScanner();
		// scanner must be fetched first, because updateProgress reads it.
		updateProgress();
		// okButton starts at 0; the mode 7 branch of onRelease sets it to 12 or 13 once the
		// scanner reports status 2.
		ipText.setText(network.getExtraInfo());
		ipText.setState(9);
		messageText.setState(11);
		leftButton.setState(0);
		rightButton.setState(0);
		okButton.setState(0);
		noHostImage.setState(0);
		settingsButton.setState(17);
		spinner.setState(1);
		leftButton.setActive(false);
		rightButton.setActive(false);
		okButton.setActive(false);
		backButton.setActive(false);
		progressText.setState(12);
		updateButtonImage();
		mode = 7;
	}

	/**
	 * Switches to mode 8.
	 */
	private void enterJoin(){

		// The listener is set before the request, so the controller's callbacks reach onRequest
		// and onStateChanged of this scene.
		connection.setListener(this);
		connection.sendRequest(2);
		addressText.setState(0);
		foundImage.setState(0);
		messageText.setState(15);
		spinner.setState(1);
		okButton.setState(0);
		leftButton.setActive(false);
		rightButton.setActive(false);
		okButton.setActive(false);
		backButton.setActive(false);
		mode = 8;
	}

	/**
	 * Switches to error mode.
	 */
	private void enterError(){

		// Reached from onStateChanged with state 0 on any page; in mode 9 only the back button is
		// handled.
		messageText.setState(16);
		spinner.setState(0);
		mode = 9;
	}

	/**
	 * Switches to mode 10.
	 */
	private void enterRetry(){

		// Reached only from mode 8, when onStateChanged reports state 1 during a join.
		messageText.setState(17);
		spinner.setState(0);
		mode = 10;
	}

	/**
	 * Updates the progress of the task.
	 */
	private void updateProgress(){

		// This reads scanner, so it must not run before enterScan has assigned it. For example, a
		// progress of 40 shows "40%".
		progressText.setText(scanner.getProgress() + "%");
	}

	/**
	 * Changes the button image according to the selection.
	 */
	private void updateButtonImage(){

		// Values other than 0 and 1 leave modeImage unchanged.
		if(multiChoice == 0){
			modeImage.setState(4);
		}
		else if(multiChoice == 1){
			modeImage.setState(5);
		}
	}

	@Override
	public PeerTask onRequest(PeerTask task){

		// Only record 3 is handled: its extra value becomes the screen height, then message 10 is
		// sent and the game switches to mode 4. The task is returned unchanged in every case.
		int recordId = task.getRecordId();
		if(recordId == 3){

			game.setScreenHeight(task.getRecord().getExtra());
			game.getHandler().sendEmptyMessage(10);
			setGameMode(4);
		}
		return task;
	}


	@Override
	public void onInit(){

		// Every sprite and both controllers must exist before the first onTouch or onRelease,
		// which read them without null checks. The backButton state 7 is set only here and stays
		// the same on every page.
		network = game.getHotspotInfo();
		connection = game.getHotspotController();
		background = new IconSprite(game);
		leftButton = new FrameAnimSprite(game);
		leftButton.setPosition(UiConfig.leftButtonPosition);
		leftButton.setBounds(UiConfig.wideRect);
		rightButton = new FrameAnimSprite(game);
		rightButton.setPosition(UiConfig.rightButtonPosition);
		rightButton.setBounds(UiConfig.wideRect);
		okButton = new FrameAnimSprite(game);
		okButton.setPosition(UiConfig.centerButtonPosition);
		okButton.setBounds(UiConfig.wideRect);
		backButton = new FrameAnimSprite(game);
		backButton.setPosition(UiConfig.characterPosition);
		backButton.setBounds(UiConfig.narrowRect);
		backButton.setState(7);

		settingsButton = new FrameAnimSprite(game);
		settingsButton.setPosition(UiConfig.stagePosition);
		settingsButton.setBounds(UiConfig.backRect);
		nextButton = new FrameAnimSprite(game);
		nextButton.setPosition(UiConfig.topBannerPosition);
		nextButton.setBounds(UiConfig.topBannerRect);
		messageText = new TextSprite(game);
		foundImage = new StageSprite(game);
		foundImage.setPosition(UiConfig.sidebarButtonSize);

		ipText = new TextSprite(game);
		modeImage = new StageSprite(game);
		modeImage.setPosition(UiConfig.leftColumnPosition);
		addressText = new TextSprite(game);
		addressText.setPosition(UiConfig.tileSize);
		progressText = new TextSprite(game);
		progressText.setPosition(UiConfig.bodyPosition);
		spinner = new OrbitSprite(game);
		spinner.setPosition(UiConfig.contentSize);
		touchState = new FrameSequenceSprite(game);
		noHostImage = new StageSprite(game);
		noHostImage.setPosition(UiConfig.logoSize);
	}

	@Override
	public void onTouch(float x, float y, MotionEvent event, int index){

		int touchX = (int) x;
		int touchY = (int) y;

		// Only a new press is taken, and only while touchState is 0. Within a page, the first
		// button containing the point wins, in the order written.
		if(event.getAction() == MotionEvent.ACTION_DOWN ){

			if(touchState.getState() == 0){

				if(mode == 1){

					if(leftButton.contains(touchX, touchY)){
						touchState.setState(1);
						leftButton.setActive(true);
					}
					else if(rightButton.contains(touchX, touchY)){
						touchState.setState(1);
						rightButton.setActive(true);
					}
					else if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 2){

					if(leftButton.contains(touchX, touchY)){
						touchState.setState(1);
						leftButton.setActive(true);
					}
					else if(rightButton.contains(touchX, touchY)){
						touchState.setState(1);
						rightButton.setActive(true);
					}
					else if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 3){

					if(leftButton.contains(touchX, touchY)){
						touchState.setState(1);
						leftButton.setActive(true);
					}
					else if(rightButton.contains(touchX, touchY)){
						touchState.setState(1);
						rightButton.setActive(true);
					}
					else if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 4){

					if(okButton.contains(touchX, touchY)){
						touchState.setState(1);
						okButton.setActive(true);
					}
					else if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 5){

					if(okButton.contains(touchX, touchY)){
						touchState.setState(1);
						okButton.setActive(true);
					}
					else if(settingsButton.contains(touchX, touchY)){
						touchState.setState(1);
						settingsButton.setActive(true);
					}
					else if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 6){

					if(okButton.contains(touchX, touchY)){
						touchState.setState(1);
						okButton.setActive(true);
					}
					else if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 7){

					// On the scan page, three presses become active without changing touchState:
					// ok in state 13, settings in state 17 and next in state 18. onRelease handles
					// them on its next call, ahead of its touchState check. Ok in state 12 and
					// back use the normal press sequence.
					if(okButton.getState() == 13
							&& okButton.contains(touchX, touchY)){
						okButton.setActive(true);
					}
					else if(okButton.getState() == 12
							&& okButton.contains(touchX, touchY)){
						touchState.setState(1);
						okButton.setActive(true);
					}
					else if(settingsButton.getState() == 17
							&& settingsButton.contains(touchX, touchY)){
						settingsButton.setActive(true);
					}
					else if(nextButton.getState() == 18
							&& nextButton.contains(touchX, touchY)){
						nextButton.setActive(true);
					}
					else if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 8){

					if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 9){

					if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
				else if(mode == 10){

					if(backButton.contains(touchX, touchY)){
						touchState.setState(1);
						backButton.setActive(true);
					}
				}
			}
		}
	}

	@Override
	public void onUpdate(long elapsedTime){

		// touchState and spinner are updated every frame, whatever the mode.
		touchState.update();
		spinner.update();
	}

	@Override
	public void onDraw(Canvas canvas){

		// background is drawn first as the backdrop and touchState last, over everything.
		background.draw(canvas);
		leftButton.draw(canvas);
		rightButton.draw(canvas);
		okButton.draw(canvas);
		backButton.draw(canvas);
		settingsButton.draw(canvas);
		nextButton.draw(canvas);
		foundImage.draw(canvas);
		messageText.draw(canvas);
		ipText.draw(canvas);
		modeImage.draw(canvas);
		addressText.draw(canvas);
		noHostImage.draw(canvas);
		progressText.draw(canvas);
		spinner.draw(canvas);
		touchState.draw(canvas);
	}

	@Override
	public void onClientsChanged(){

	}

	@Override
	public void onStateChanged(int state){

		// State 0 switches to the error page from any page. State 1 matters only while joining
		// (mode 8), and other values are ignored.
		if(state == 0){

			enterError();
		}
		else if(state == 1){

			if(mode == 8){

				enterRetry();
			}
		}
	}

	@Override
	public void onRelease(){

		// Mode 0 is the state before the first release, and it moves straight to the menu.
		if(mode == 0){

			enterMenu();
		}
		else if(mode == 1){

			// Left sends message 10 and switches to game mode 3, right opens the multi page, and
			// back switches to game mode 2.
			if(touchState.getState() == 2){

				if(leftButton.isActive()){

					game.getHandler().sendEmptyMessage(10);
					setGameMode(3);
				}
				else if(rightButton.isActive()){

					enterMulti();
				}
				else if(backButton.isActive()){

					setGameMode(2);
				}
				// touchState 3 marks the press as handled; onTouch accepts the next press only
				// once it reads 0 again.
				touchState.setState(3);
			}
		}
		else if(mode == 2){

			if(touchState.getState() == 2){

				if(leftButton.isActive()){

					// multiChoice is stored before enterCreate, because enterCreate shows it
					// through updateButtonImage.
					multiChoice = 0;
					enterCreate();
				}
				else if(rightButton.isActive()){

					multiChoice = 1;
					enterWifi();
				}
				else if(backButton.isActive()){

					enterMenu();
				}
				touchState.setState(3);
			}
		}
		else if(mode == 3){

			// The button images are refreshed on every call from the network state. Wi-Fi
			// connected gives right state 16, an enabled AP gives left state 15, and otherwise the
			// buttons show 8 and 9.
			if(network.isWifiConnected()){

				leftButton.setState(8);
				rightButton.setState(16);
			}
			else if(network.isApEnabled()){

				leftButton.setState(15);
				rightButton.setState(9);
			}
			else{

				leftButton.setState(8);
				rightButton.setState(9);
			}

			if(touchState.getState() == 2){

				if(leftButton.isActive()){

					enterHotspot();
				}
				else if(rightButton.isActive()){

					enterWifi();
				}
				else if(backButton.isActive()){

					enterMulti();
				}
				touchState.setState(3);
			}
		}
		else if(mode == 4){

			// This is polled on every call, so turning the AP on or off changes the page while it
			// is shown. Enabled shows the SSID and ok state 11, which leads to the address page;
			// disabled shows ok state 14, whose press sends message 15.
			if(network.isApEnabled()){

				network.loadApConfig();
				ipText.setText(network.getSsid());
				ipText.setState(6);
				okButton.setState(11);
				messageText.setState(4);
			}
			else{

				ipText.setState(0);
				okButton.setState(14);
				messageText.setState(5);
			}

			if(touchState.getState() == 2){

				if(okButton.isActive()){

					if(okButton.getState() == 11){

						enterAddress();
					}
					else if(okButton.getState() == 14){

						okButton.setActive(false);
						game.getHandler().sendEmptyMessage(15);
						touchState.setState(3);
					}
				}
				else if(backButton.isActive()){

					enterCreate();
				}
				touchState.setState(3);
			}
		}
		else if(mode == 5){

			// As in mode 4, the page is rebuilt on every call. With Wi-Fi connected, ok goes to
			// state 11; otherwise it goes to 14, whose press sends message 16, the same message
			// the settings button sends.
			if(network.isWifiConnected()){

				if(multiChoice == 0){
					messageText.setState(4);
				}
				else{
					messageText.setState(7);
				}
				ipText.setText(network.getExtraInfo());
				ipText.setState(9);
				okButton.setState(11);
				settingsButton.setState(10);
			}
			else{

				messageText.setState(8);
				ipText.setState(0);
				okButton.setState(14);
				settingsButton.setState(0);
			}

			if(touchState.getState() == 2){

				if(okButton.isActive()){

					if(okButton.getState() == 11){

						// multiChoice picks the next page: 0 goes to the address page and 1 starts a
						// host scan. Message 9 is sent in either case.
						if(multiChoice == 0){

							enterAddress();
						}
						else if(multiChoice == 1){

							enterScan();
						}
						game.getHandler().sendEmptyMessage(9);
					}
					else if(okButton.getState() == 14){

						okButton.setActive(false);
						game.getHandler().sendEmptyMessage(16);
					}
				}
				else if(settingsButton.isActive()){

					settingsButton.setActive(false);
					game.getHandler().sendEmptyMessage(16);
				}
				else if(backButton.isActive()){

					// Back returns to the page that led here: with multiChoice 0 that is the
					// create page, with 1 the multi page.
					if(multiChoice == 0){

						enterCreate();
					}
					else if(multiChoice == 1){

						enterMulti();
					}
				}
				touchState.setState(3);
			}
		}
		else if(mode == 6){

			if(network.isApEnabled()){

				// With the AP enabled a fixed address is shown; otherwise the controller's local
				// IP is shown. Both are rewritten on every call.
				addressText.setText("192.168.43.1");
			}
			else{

				addressText.setText(connection.getLocalIp());
			}

			if(touchState.getState() == 2){

				if(okButton.isActive()){

					okButton.setActive(false);
					game.getHandler().sendEmptyMessage(10);
					setGameMode(3);
				}
				else if(backButton.isActive()){

					if(network.isApEnabled()){

						enterHotspot();
					}
					else{

						enterWifi();
					}
					// connection.stop runs after the page switch, whichever page back leads to.
					connection.stop();
				}
				touchState.setState(3);
			}
		}
		else if(mode == 7){

			// Status 1 shows the newest host and the progress. Status 2 ends the scan display and
			// shows either the current host or the no-host image. Other values change nothing
			// here.
			int state = scanner.getStatus();
			Vector<String> hostList = scanner.getCameraHosts();

			if(state == 1){
				showLastAddress(hostList);
				updateProgress();
			}
			else if(state == 2){

				spinner.setState(0);
				progressText.setState(0);
				ipText.setState(0);
				settingsButton.setState(0);

				// hasHosts chooses between the two result views, and showCurrentAddress relies on
				// it because it indexes the host list.
				if(scanner.hasHosts()){

					foundImage.setState(4);
					okButton.setState(12);
					messageText.setState(14);
					showCurrentAddress();
				}
				else{

					noHostImage.setState(6);
					okButton.setState(13);
					messageText.setState(13);
				}
			}

			// These presses skip touchState (see onTouch), so they are handled on the next call.
			// Ok in state 13 restarts the scan through enterScan, which also clears its active
			// flag; settings stops the scanner.
			if(okButton.isActive() && okButton.getState() == 13){

				enterScan();
			}
			else if(settingsButton.isActive()){

				scanner.stop();
				settingsButton.setActive(false);
			}
			else if(nextButton.isActive()){

				// Steps to the next host and clears the next button, so one press advances once.
				scanner.advanceIndex();
				showCurrentAddress();
				nextButton.setActive(false);
			}

			if(touchState.getState() == 2){

				// Ok in state 12 moves to the join page, mode 8.
				if(okButton.isActive() && okButton.getState() == 12){

					enterJoin();
				}
				else if(backButton.isActive()){

					// The scan is stopped before returning to the Wi-Fi page.
					scanner.stop();
					enterWifi();
				}
				touchState.setState(3);
			}
		}
		else if(mode == 8 || mode == 9 || mode == 10){

			// Pages 8 to 10 offer only back, which stops the connection and returns to the Wi-Fi
			// page.
			if(touchState.getState() == 2){

				// Back stops the connection before the Wi-Fi page is rebuilt, so a pending join or
				// error state does not carry over.
				if(backButton.isActive()){

					connection.stop();
					enterWifi();
				}
				touchState.setState(3);
			}
		}
	}

	@Override
	public void onStart(){

		// This marks a press of the back button, so the current page's back branch runs once
		// onRelease reads touchState at 2.
		touchState.setState(1);
		backButton.setActive(true);
	}
}
