/*
 * Fills the screen with a style that steps through one of two index tables, one entry per update.
 * Frame 1 walks the forward table and then settles in frame 2, which keeps filling with the
 * forward table's last entry. Frame 3 walks the backward table and then drops to frame 0, which
 * draws nothing. tick is the shared position in either table and is reset to 0 at the end of each
 * walk.
 */
package com.game.sprites;

import android.graphics.Canvas;

import com.game.config.UiConfig;
import com.game.core.DrawUtils;
import com.game.core.GameBean;
import com.game.core.Sprite;

public class FrameSequenceSprite extends Sprite {
    public FrameSequenceSprite(GameBean gameBean) {
        super(gameBean);
    }

    @Override
    public void update() {
        if (this.frame == 1) {
            if (isNotLast(this.tick, UiConfig.frameIndexesForward.length)) {
                this.tick++;
                return;
            }
            this.tick = 0;
            this.frame = 2;
        } else if (this.frame == 3) {
            // The backward walk is bounded by the forward table's length, so frameIndexesBackward
            // must be at least that long or draw would index past its end.
            if (isNotLast(this.tick, UiConfig.frameIndexesForward.length)) {
                this.tick++;
                return;
            }
            this.tick = 0;
            this.frame = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.frame == 1) {
            DrawUtils.fillScreen(canvas, getTextStyle(UiConfig.frameIndexesForward[this.tick]));
        } else if (this.frame == 3) {
            DrawUtils.fillScreen(canvas, getTextStyle(UiConfig.frameIndexesBackward[this.tick]));
        } else if (this.frame == 2) {
            DrawUtils.fillScreen(canvas, getTextStyle(UiConfig.frameIndexesForward[UiConfig.frameIndexesForward.length - 1]));
        }
    }
}
