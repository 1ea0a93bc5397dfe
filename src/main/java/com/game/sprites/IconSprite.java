/*
 * Draws image 1 at posX/posY while frame is 0 and image 2 while it is 1, so the frame value acts
 * as a two-state toggle; any other value draws nothing.
 */
package com.game.sprites;

import android.graphics.Canvas;

import com.game.core.GameBean;
import com.game.core.Sprite;

public class IconSprite extends Sprite {
    public IconSprite(GameBean gameBean) {
        super(gameBean);
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == 0) {
            drawFrame(canvas, 1, this.posX, this.posY);
        } else if (frame == 1) {
            drawFrame(canvas, 2, this.posX, this.posY);
        }
    }
}
