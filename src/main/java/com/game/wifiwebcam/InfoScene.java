package com.game.wifiwebcam;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.core.GameScene;
import com.game.sprites.FrameAnimSprite;
import com.game.sprites.FrameSequenceSprite;
import com.game.sprites.IconSprite;
import com.game.sprites.StageSprite;
import com.game.sprites.TextSprite;

/**
 * The scene to show the information of the game.
 *
 */
public class InfoScene extends GameScene{


	/**
	 * The sprite drawn behind the other sprites.
	 */
	private IconSprite background;
	/**
	 * The title picture.
	 */
	private IconSprite title;

	/**
	 * The button sprite that sends message 8.
	 */
	private FrameAnimSprite adButton;

	/**
	 * The button sprite to start.
	 */
	private FrameAnimSprite startButton;

	/**
	 * The sprite tracking the button presses.
	 */
	private FrameSequenceSprite touchState;

	/**
	 * The sprite to display the version information.
	 */
	private TextSprite versionText;
	/**
	 * The resolution label beside the spinner.
	 */
	private StageSprite resolutionLabel;

	/**
	 * Creates a new InfoScene instance.
	 * @param game The GameBean object.
	 */
	public InfoScene(GameBean game){
		super(game);
	}

	@Override
	public void onInit(){

		background = new IconSprite(game);
		background.setState(0);
		versionText = new TextSprite(game);
		versionText.setText("v"+game.getVersionName());
		versionText.setPosition(UiConfig.screenSize);
		versionText.setState(20);
		title = new IconSprite(game);
		title.setPosition(UiConfig.iconSize);
		title.setState(1);
		adButton = new FrameAnimSprite(game);
		adButton.setPosition(UiConfig.previewPosition);
		adButton.setBounds(UiConfig.iconRect);
		adButton.setState(1);
		startButton = new FrameAnimSprite(game);
		startButton.setPosition(UiConfig.footerPosition);
		startButton.setBounds(UiConfig.titleRect);
		startButton.setState(2);
		resolutionLabel = new StageSprite(game);
		resolutionLabel.setPosition(UiConfig.panelSize);
		resolutionLabel.setState(3);
		touchState = new FrameSequenceSprite(game);
	}

	@Override
	public void onTouch(float x, float y, MotionEvent event, int index){

		int touchX = (int) x;
		int touchY = (int) y;

		if(mode == 1){

			if(event.getAction() == MotionEvent.ACTION_DOWN ){

				// A press is taken only while touchState is 0. onRelease acts when touchState
				// reads 2, then sets 3.
				if(touchState.getState() == 0){

					// Start sends message 1 already on press; the scene change waits for the
					// release.
					if(startButton.contains(touchX, touchY)){
						game.getHandler().sendEmptyMessage(1);
						touchState.setState(1);
						startButton.setActive(true);
					}
					else if(adButton.contains(touchX, touchY)){

						touchState.setState(1);
						adButton.setActive(true);
					}
				}
			}
		}
	}

	@Override
	public void onUpdate(long elapsedTime){

		touchState.update();
	}

	@Override
	public void onDraw(Canvas canvas){

		// The background is drawn first so the other sprites appear over it, with touchState on top.
		background.draw(canvas);
		title.draw(canvas);
		resolutionLabel.draw(canvas);
		startButton.draw(canvas);
		adButton.draw(canvas);
		versionText.draw(canvas);
		touchState.draw(canvas);
	}

	@Override
	public void onRelease(){

		if(mode == 0){

			// Runs once, on the first release. Messages 11, 0 and 10 go out in this order, then
			// touches are accepted in mode 1.
			game.getHandler().sendEmptyMessage(11);
			game.getHandler().sendEmptyMessage(0);
			game.getHandler().sendEmptyMessage(10);
			mode = 1;
		}
		else if(mode == 1){

			if(touchState.getState() == 2){

				if(startButton.isActive()){
					// Start switches to game mode 5. The other button only sends message 8 and
					// stays in this scene.
					setGameMode(5);
					startButton.setActive(false);
				}
				else if(adButton.isActive()){

					game.getHandler().sendEmptyMessage(8);
					adButton.setActive(false);
				}
				touchState.setState(3);
			}
		}
	}

	@Override
	public void onKeyUp(int keyCode){

	}

	@Override
	public void onStart(){

		// Starting from this scene sets game mode -2 directly, without a button press.
		setGameMode(-2);
	}
}
