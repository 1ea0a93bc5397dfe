/*
 * Checks, with the Robolectric application set up as the game, that a RankList fed six viewers
 * holds seven items whether they arrive one call at a time or in one call, and that drags scroll
 * it only as far as its limit allows.
 */
package com.game.sprites;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.hotspot.Client;
import com.game.hotspot.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankListTest {

	@Test
	public void boardGrowsWithItsViewersAndScrollsWithinThem() {
		GameBean game = (GameBean) RuntimeEnvironment.getApplication();
		game.setAppContext(game);
		game.init();
		RankList board = new RankList(game, 5, UiConfig.sidePanelRect);
		board.setBounds(UiConfig.sideBarRect);
		SparseArray<ConnectionState> viewers = new SparseArray<ConnectionState>();
		for (int id = 1; id <= 6; id++) {
			ConnectionState viewer = new ConnectionState();
			viewer.setStatus(id);
			viewers.put(id, viewer);
			// Called after each viewer joins, so the board is rebuilt six times over the growing
			// array.
			board.setData(viewers, new SparseArray<Client>());
		}
		assertEquals(7, board.getItems().size());

		// A 500-pixel drag up stops at 228, the next drag down by 100 brings it to 128, and a drag
		// starting at x 1200 leaves it there.
		board.onTouch(100, 600, 0);
		board.onTouch(100, 100, 2);
		assertEquals(228, board.computeScroll());
		board.onTouch(100, 100, 1);
		board.onTouch(100, 300, 0);
		board.onTouch(100, 400, 1);
		assertEquals(128, board.computeScroll());
		board.onTouch(1200, 300, 0);
		board.onTouch(1200, 700, 1);
		assertEquals(128, board.computeScroll());

		RankList joinedAtOnce = new RankList(game, 5, UiConfig.sidePanelRect);
		joinedAtOnce.setData(viewers, new SparseArray<Client>());
		assertEquals(7, joinedAtOnce.getItems().size());
	}
}
