/*
 * Creates each game scene lazily from an id and keeps it in a SparseArray, so repeated getScene
 * calls for one id return the same instance until clearScenes drops them. Every scene is built
 * with the shared GameBean.
 */
package com.game.cache;

import android.util.SparseArray;

import com.game.core.GameBean;
import com.game.core.GameScene;
import com.game.wifiwebcam.CameraScene;
import com.game.wifiwebcam.ConnectScene;
import com.game.wifiwebcam.InfoScene;
import com.game.wifiwebcam.WebcamScreen;

public class SceneCache {
	private GameBean gameBean;
	private SparseArray<GameScene> scenes;

	public SceneCache(GameBean gameBean) {
		this.gameBean = gameBean;
		scenes = new SparseArray<GameScene>();
	}

	public GameScene getScene(int id) {
		GameScene scene = scenes.get(id);
		if (scene == null) {
			switch (id) {
				case 2:
					scene = new InfoScene(gameBean);
					break;
				case 3:
					scene = new WebcamScreen(gameBean);
					break;
				case 4:
					scene = new CameraScene(gameBean);
					break;
				case 5:
					scene = new ConnectScene(gameBean);
					break;
				// Ids without a case, such as 1 or 9, each get their own InfoScene, separate from
				// the one cached for id 2.
				default:
					scene = new InfoScene(gameBean);
					break;
			}
			scenes.put(id, scene);
		}
		return scene;
	}

	public void clearScenes() {
		scenes.clear();
	}
}
