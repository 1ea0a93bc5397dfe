/*
 * Draws one of six fixed images at posX/posY, chosen by the inherited frame value 1 to 6; frame 0
 * or any other value draws nothing. update is overridden with an empty body, so the base update
 * does not run and the frame changes only when it is set from outside.
 */
package com.game.sprites;

import android.graphics.Canvas;

import com.game.core.GameBean;
import com.game.core.Sprite;

public class StageSprite extends Sprite {
    public StageSprite(GameBean gameBean) {
        super(gameBean);
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.frame == 1) {
            drawFrame(canvas, 3, this.posX, this.posY);
        } else if (this.frame == 2) {
            drawFrame(canvas, 4, this.posX, this.posY);
        } else if (this.frame == 3) {
            drawFrame(canvas, 6, this.posX, this.posY);
        } else if (this.frame == 4) {
            drawFrame(canvas, 17, this.posX, this.posY);
        } else if (this.frame == 5) {
            drawFrame(canvas, 18, this.posX, this.posY);
        } else if (this.frame == 6) {
            drawFrame(canvas, 27, this.posX, this.posY);
        }
    }
}
