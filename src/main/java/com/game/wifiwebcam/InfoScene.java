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
	private IconSprite header;
	/**
	 * The second icon sprite.
	 */
	private IconSprite footer;

	/**
	 * The button sprite that sends message 8.
	 */
	private FrameAnimSprite sceneButton;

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
	 * A decorative stage sprite.
	 */
	private StageSprite backLink;

	/**
	 * Creates a new InfoScene instance.
	 * @param game The GameBean object.
	 */
	public InfoScene(GameBean game){
		super(game);
	}

	@Override
	public void onInit(){

		header = new IconSprite(game);
		header.setState(0);
		versionText = new TextSprite(game);
		versionText.setText("v"+game.getVersionName());
		versionText.setPosition(UiConfig.screenSize);
		versionText.setState(20);
		footer = new IconSprite(game);
		footer.setPosition(UiConfig.iconSize);
		footer.setState(1);
		sceneButton = new FrameAnimSprite(game);
		sceneButton.setPosition(UiConfig.previewPosition);
		sceneButton.setBounds(UiConfig.iconRect);
		sceneButton.setState(1);
		startButton = new FrameAnimSprite(game);
		startButton.setPosition(UiConfig.footerPosition);
		startButton.setBounds(UiConfig.titleRect);
		startButton.setState(2);
		backLink = new StageSprite(game);
		backLink.setPosition(UiConfig.panelSize);
		backLink.setState(3);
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
					else if(sceneButton.contains(touchX, touchY)){

						touchState.setState(1);
						sceneButton.setActive(true);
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

		// header is drawn first so the other sprites appear over it, with touchState on top.
		header.draw(canvas);
		footer.draw(canvas);
		backLink.draw(canvas);
		startButton.draw(canvas);
		sceneButton.draw(canvas);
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
				else if(sceneButton.isActive()){

					game.getHandler().sendEmptyMessage(8);
					sceneButton.setActive(false);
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
