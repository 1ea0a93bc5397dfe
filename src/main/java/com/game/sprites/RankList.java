/*
 * Keeps a scrollable column of RankItem rows in a SparseArray keyed by slot, where each slot's key
 * fixes its row's vertical position. setData refreshes the rows from connection states. onTouch
 * tracks a vertical drag, and applyScroll pushes the clamped scroll into every row's offset.
 * Callers need applyScroll for a drag to show, since draw only uses offsets already set. setData
 * only adds rows and never removes them.
 */
package com.game.sprites;

import android.graphics.Canvas;
import android.util.SparseArray;

import com.game.config.UiConfig;
import com.game.core.ByteUtils;
import com.game.core.GameBean;
import com.game.core.Sprite;
import com.game.hotspot.Client;
import com.game.hotspot.ConnectionState;

public class RankList extends Sprite {
    private GameBean gameBean;
    private int itemHeight;
    private SparseArray<RankItem> items;
    private int itemWidth;
    /**
     * Largest allowed scroll in pixels; 0 when all rows fit in the visible count.
     */
    private int maxScroll;
    /**
     * Scroll committed by the last finished drag; computeScroll adds the live drag distance on top
     * of it.
     */
    private int scrollBase;
    /**
     * Y of the current press, or 0 when no drag is in progress, so a press at exactly y 0 is never
     * tracked.
     */
    private int touchDownY;
    private int touchY;
    private int visibleCount;

    public RankList(GameBean gameBean, int visibleCount, int[] bounds) {
        super(gameBean);
        this.gameBean = gameBean;
        this.visibleCount = visibleCount;
        setBounds(bounds);
        this.itemWidth = bounds[2];
        this.itemHeight = bounds[3];
        this.items = new SparseArray<>();
        for (int i = 0; i < this.visibleCount; i++) {
            createItem();
        }
        // With exactly visibleCount rows this leaves maxScroll at 0.
        updateMaxScroll();
    }

    private RankItem createItem() {
        RankItem rankItem = new RankItem(this.gameBean);
        // The key sets the row's Y as posY + labelSize[1] + labelSize[2] × key; for example, key 2
        // with values 10 and 60 places the row 130 below the list top.
        int key = ByteUtils.findFreeKey(this.items);
        rankItem.setPosX(this.posX + UiConfig.labelSize[0]);
        rankItem.setPosY(this.posY + UiConfig.labelSize[1] + UiConfig.labelSize[2] * key);
        this.items.put(key, rankItem);
        return rankItem;
    }

    @Override
    public void update() {
        for (int i = 0; i < this.items.size(); i++) {
            this.items.valueAt(i).update();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping to the list bounds hides rows scrolled outside it, and clipFullScreen removes
        // the clip so later sprites are not cut.
        clipArea(canvas, this.posX, this.posY, this.itemWidth, this.itemHeight);
        for (int i = 0; i < this.items.size(); i++) {
            this.items.valueAt(i).draw(canvas);
        }
        clipFullScreen(canvas);
    }

    public void setData(SparseArray<ConnectionState> states, SparseArray<Client> clients) {
        for (int i = 0; i < this.items.size(); i++) {
            // Resetting every row to frame 1 first leaves rows beyond the new data showing as bare
            // boxes.
            this.items.valueAt(i).setFrame(1);
        }
        for (int i = 0; i < states.size(); i++) {
            ConnectionState state = states.valueAt(i);
            int status = state.getStatus();
            // States are matched to rows by position in key order; a state beyond the existing
            // rows gets a newly created row.
            RankItem item = i < this.items.size() ? this.items.valueAt(i) : null;
            if (item == null) {
                item = createItem();
            }
            // The rank shown and the client lookup both use the state's status, while getValue
            // becomes the row's frame, so it must be one of RankItem's frame codes.
            item.setRank(state.getStatus());
            item.setFrame(state.getValue());
            Client client = clients.get(status);
            if (client != null) {
                item.setVariant(client.getState());
            } else if (status == 1) {
                item.setVariant(1);
            } else {
                item.setVariant(2);
            }
        }
        // The entry after the last state is shown as the empty slot.
        if (states.size() < this.items.size()) {
            // When every row already holds a state, a new row is created for the empty slot, so
            // the list always ends one row past the data.
            this.items.valueAt(states.size()).setFrame(2);
        } else {
            createItem().setFrame(2);
        }
        updateMaxScroll();
    }

    // action: 0 = down, 2 = move, 1 = up
    public boolean onTouch(int x, int y, int action) {
        // Only a press inside the bounds starts a drag and reports the event as consumed; every
        // other event returns false.
        if (action == 0) {
            if (contains(x, y)) {
                this.touchDownY = y;
                this.touchY = y;
                return true;
            }
        } else if (action == 2) {
            if (this.touchDownY > 0) {
                this.touchY = y;
            }
        } else if (action == 1 && this.touchDownY > 0) {
            this.touchY = y;
            // The scroll is committed before touchDownY and touchY are cleared; clearing them
            // first would make computeScroll return only scrollBase and lose the drag.
            this.scrollBase = computeScroll();
            this.touchDownY = 0;
            this.touchY = 0;
        }
        return false;
    }

    public void applyScroll() {
        for (int i = 0; i < this.items.size(); i++) {
            this.items.valueAt(i).setOffset(computeScroll());
        }
    }

    public int computeScroll() {
        // Dragging upward makes touchDownY − touchY positive and scrolls further; for example,
        // base 40 with a press at 500 and the finger at 420 gives 120, clamped to maxScroll if
        // that is smaller.
        int i = this.scrollBase + (this.touchDownY - this.touchY);
        if (i > this.maxScroll) {
            i = this.maxScroll;
        } else if (i < 0) {
            i = 0;
        }
        return i;
    }

    public void updateMaxScroll() {
        int size = this.items.size();
        if (size > this.visibleCount) {
            // Each row beyond the visible count adds barSize[0] + barSize[1] pixels; for example,
            // 7 rows with 5 visible and sizes 50 and 10 give 120.
            this.maxScroll = (UiConfig.barSize[0] + UiConfig.barSize[1]) * (size - this.visibleCount);
        } else {
            this.maxScroll = 0;
        }
    }

    public SparseArray<RankItem> getItems() {
        return this.items;
    }
}
