/*
 * Animates eight dots circling a centre, redrawn each frame. update advances a shared angle and
 * recomputes each point from a UiConfig circle, and draw offsets those points by posX/posY. Frame
 * 1 uses the signalPosition circle with 20-pixel dots. Frame 2 uses the cursorOffset circle and
 * draws a covering rectangle, a rounded box and a title before 10-pixel dots. Frame 3 is a still
 * box with text and no dots.
 */
package com.game.sprites;

import android.graphics.Canvas;

import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.core.Sprite;

public class OrbitSprite extends Sprite {
    private float angle;
    private float angleOffset;
    /**
     * Eight {x, y} points, filled by update() and drawn relative to posX/posY.
     */
    private int[][] position = new int[8][2];

    public OrbitSprite(GameBean gameBean) {
        super(gameBean);
        // π/4, so the eight points sit 45 degrees apart and together cover the full circle (8 ×
        // π/4 = 2π).
        this.angleOffset = 0.7853982f;
    }

    // Rotates the eight points around the circle given by {centerX, centerY, radius}.
    @Override
    public void update() {
        if (this.frame == 1) {
            // The angle advances 0.04 radians per update, so a full turn takes about 157 updates
            // (2π / 0.04).
            this.angle += 0.04f;
            int i = 0;
            while (i < this.position.length) {
                // The int cast truncates toward zero; for example, radius 100 at angle 0.04 gives
                // cos ≈ 0.9992, so 99.92 becomes 99.
                this.position[i][0] = UiConfig.signalPosition[0] + (int) (UiConfig.signalPosition[2] * Math.cos(this.angleOffset * i + this.angle));
                this.position[i][1] = UiConfig.signalPosition[1] + (int) (UiConfig.signalPosition[2] * Math.sin(this.angleOffset * i + this.angle));
                i++;
            }
        } else if (this.frame == 2) {
            this.angle += 0.04f;
            int i = 0;
            while (i < this.position.length) {
                this.position[i][0] = UiConfig.cursorOffset[0] + (int) (UiConfig.cursorOffset[2] * Math.cos(this.angleOffset * i + this.angle));
                this.position[i][1] = UiConfig.cursorOffset[1] + (int) (UiConfig.cursorOffset[2] * Math.sin(this.angleOffset * i + this.angle));
                i++;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.frame == 1) {
            // Each dot takes its style from signalLevelIds by index, so that table needs at least
            // eight entries.
            for (int i = 0; i < this.position.length; i++) {
                drawCircle(canvas, this.posX + this.position[i][0], this.posY + this.position[i][1], 20f, getTextStyle(UiConfig.signalLevelIds[i]));
            }
        } else if (this.frame == 2) {
            // The order matters: the 1280 by 752 rectangle with style 13 goes down first, then the
            // 300 by 200 box and the title, and the dots last so they sit on top.
            drawRect(canvas, 0.0f, 0.0f, 1280.0f, 752.0f, getTextStyle(13));
            drawRoundRect(canvas, this.posX, this.posY, 300, 200, getTextStyle(9));
            drawText(canvas, UiConfig.quitText, this.posX + UiConfig.titleOffset[0], this.posY + UiConfig.titleOffset[1], getTextStyle(10));
            for (int i = 0; i < this.position.length; i++) {
                drawCircle(canvas, this.posX + this.position[i][0], this.posY + this.position[i][1], 10f, getTextStyle(UiConfig.signalLevelIds[i]));
            }
        } else if (this.frame == 3) {
            // Frame 3 places the text at posX/posY with no titleOffset, and update leaves the
            // points unchanged in this frame.
            drawRoundRect(canvas, this.posX, this.posY, 300, 200, getTextStyle(11));
            drawText(canvas, UiConfig.quitText, this.posX, this.posY, getTextStyle(12));
        }
    }
}
