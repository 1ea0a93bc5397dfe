/*
 * Maps the inherited frame value 1 to 18 to an image id and draws that image at posX/posY.
 * setActive(true) resets a counter so that the next draws go through the faded branch before
 * switching to normal drawing. The counter does not depend on which image is chosen, so changing
 * frame during the fade continues the same count rather than restarting it. The active flag is
 * only stored and returned; draw does not read it.
 */
package com.game.sprites;

import android.graphics.Canvas;

import com.game.core.GameBean;
import com.game.core.Sprite;

public class FrameAnimSprite extends Sprite {
    private boolean active;
    /**
     * Counts faded draws since the last activation; it grows only inside the faded branch, so it
     * stops at 5 and never overflows.
     */
    private int frameCount;

    public FrameAnimSprite(GameBean gameBean) {
        super(gameBean);
    }

    // The first five draws after activation use the faded variant.
    private void drawFrame(Canvas canvas, int frameId) {
        if (this.frameCount < 5) {
            this.frameCount++;
            // Alpha 125 is about half of the 0–255 range, so the image is drawn roughly half
            // transparent.
            drawFrameAlpha(canvas, frameId, this.posX, this.posY, 125);
            return;
        }
        drawFrame(canvas, frameId, this.posX, this.posY);
    }

    @Override
    public void draw(Canvas canvas) {
        // Any other frame value, including 0, draws nothing and leaves the fade counter unchanged.
        if (this.frame == 1) {
            drawFrame(canvas, 5);
        } else if (this.frame == 2) {
            drawFrame(canvas, 7);
        } else if (this.frame == 3) {
            drawFrame(canvas, 8);
        } else if (this.frame == 4) {
            drawFrame(canvas, 9);
        } else if (this.frame == 5) {
            drawFrame(canvas, 10);
        } else if (this.frame == 6) {
            drawFrame(canvas, 11);
        } else if (this.frame == 7) {
            drawFrame(canvas, 12);
        } else if (this.frame == 8) {
            drawFrame(canvas, 13);
        } else if (this.frame == 9) {
            drawFrame(canvas, 14);
        } else if (this.frame == 10) {
            drawFrame(canvas, 15);
        } else if (this.frame == 11) {
            drawFrame(canvas, 16);
        } else if (this.frame == 12) {
            drawFrame(canvas, 19);
        } else if (this.frame == 13) {
            drawFrame(canvas, 21);
        } else if (this.frame == 14) {
            drawFrame(canvas, 22);
        } else if (this.frame == 15) {
            drawFrame(canvas, 23);
        } else if (this.frame == 16) {
            drawFrame(canvas, 24);
        } else if (this.frame == 17) {
            drawFrame(canvas, 25);
        } else if (this.frame == 18) {
            drawFrame(canvas, 26);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        // Only activation restarts the fade; setActive(false) leaves the count as it is.
        if (active) {
            this.frameCount = 0;
        }
    }

    public boolean isActive() {
        return this.active;
    }
}
