/*
 * Draws one row of the list at posY minus a scroll offset set by its owner. The frame value picks
 * the look: 1 is a bare box and 2 a box with a waiting label. Frames 3 and 4 draw a filled card
 * showing the rank number, and frame 3 also draws a larger background box first. The variant adds
 * an icon to cards: 1 cycles through animationFrames using the tick that update advances, 2 shows
 * fixed image 28, and any other value shows none.
 */
package com.game.sprites;

import android.graphics.Canvas;

import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.core.Sprite;
import com.game.core.TextPaint;

public class RankItem extends Sprite {
    private int height;
    public TextPaint nameStyle;
    private int offset;
    private int rank;
    private String text;
    public TextPaint typeStyle;
    private int variant;
    private int width;

    public RankItem(GameBean gameBean) {
        super(gameBean);
        this.nameStyle = getTextStyle(4);
        this.typeStyle = getTextStyle(3);
        this.width = 115;
        this.height = 50;
        // Shown on the card until setRank replaces it with the rank number.
        this.text = "?";
    }

    @Override
    public void update() {
        if (this.variant == 1) {
            // Only variant 1 advances tick; the other variants never read it in draw.
            advanceTick(UiConfig.animationFrames.length);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Subtracting the offset moves the row up as the list scrolls; for example, posY 300 with
        // offset 120 draws at 180.
        int i = this.posY - this.offset;
        if (this.frame == 1) {
            drawRoundRect(canvas, this.posX, i, this.width, this.height, this.typeStyle);
        } else if (this.frame == 2) {
            drawRoundRect(canvas, this.posX, i, this.width, this.height, this.typeStyle);
            drawText(canvas, UiConfig.waitText, this.posX, i, this.nameStyle);
        } else if (this.frame == 3 || this.frame == 4) {
            if (this.frame == 3) {
                // Drawn before the card so the card and its label cover it.
                drawRoundRect(canvas, this.posX, i, UiConfig.buttonSize[0], UiConfig.buttonSize[1], getTextStyle(5));
            }
            drawRoundRect(canvas, this.posX, i, this.width, this.height, getTextStyle(6));
            drawRoundRect(canvas, this.posX + UiConfig.hiddenIconRect[0], i + UiConfig.hiddenIconRect[1], UiConfig.hiddenIconRect[2], UiConfig.hiddenIconRect[3], getTextStyle(7));
            drawText(canvas, this.text, this.posX + UiConfig.hiddenIconRect[0], i + UiConfig.hiddenIconRect[1], getTextStyle(8));
            if (this.variant == 1) {
                drawFrame(canvas, UiConfig.animationFrames[this.tick], this.posX + UiConfig.shadowOffset[0], i + UiConfig.shadowOffset[1]);
            } else if (this.variant == 2) {
                drawFrame(canvas, 28, this.posX + UiConfig.shadowOffset[0], i + UiConfig.shadowOffset[1]);
            }
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public void setRank(int rank) {
        this.rank = rank;
        // The rank is converted to its decimal text, for example 3 becomes "3", which the card
        // draws.
        this.text = "" + rank;
    }
}
