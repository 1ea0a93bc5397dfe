/*
 * Renders one screen's text, chosen by the inherited frame value. Most frames draw fixed UiConfig
 * strings at fixed UiConfig positions through the private helper, which layers two styles at the
 * same point. Frames 6, 9, 10, 12, 20 and 21 draw the string from setText instead, so setText must
 * be called before entering them. Frames 18 and 19 draw a boxed camera message, and values with no
 * branch draw nothing.
 */
package com.game.sprites;

import android.graphics.Canvas;

import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.core.Sprite;

public class TextSprite extends Sprite {
    /**
     * Caller-supplied string for frames 6, 9, 10, 12, 20 and 21; null until setText is called.
     */
    private String text;

    public TextSprite(GameBean gameBean) {
        super(gameBean);
    }

    // Draws the text twice with two styles at the given {x, y}.
    private void drawText(Canvas canvas, String value, int[] position) {
        // Drawing style 17 first puts style 16 on top at the same coordinates; swapping the two
        // calls changes which style is visible over the other.
        drawText(canvas, value, position[0], position[1], getTextStyle(17));
        drawText(canvas, value, position[0], position[1], getTextStyle(16));
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.frame == 1) {
            drawText(canvas, UiConfig.modeText, UiConfig.infoDialogSize);
        } else if (this.frame == 2) {
            // The tables are paired by index: entry i of multiTexts uses position i of hintSizes,
            // so hintSizes needs at least as many entries.
            for (int i = 0; i < UiConfig.multiTexts.length; i++) {
                drawText(canvas, UiConfig.multiTexts[i], UiConfig.hintSizes[i]);
            }
        } else if (this.frame == 3) {
            for (int i = 0; i < UiConfig.createTexts.length; i++) {
                // Uses the same index pairing, with noticeSizes.
                drawText(canvas, UiConfig.createTexts[i], UiConfig.noticeSizes[i]);
            }
        } else if (this.frame == 4) {
            drawText(canvas, UiConfig.createStartText, UiConfig.confirmDialogSize);
        } else if (this.frame == 5) {
            for (int i = 0; i < UiConfig.hotspotDisableTexts.length; i++) {
                // Uses the same index pairing, with pageSizes.
                drawText(canvas, UiConfig.hotspotDisableTexts[i], UiConfig.pageSizes[i]);
            }
        } else if (this.frame == 6) {
            drawText(canvas, this.text, UiConfig.tipSize);
        } else if (this.frame == 7) {
            drawText(canvas, UiConfig.joinStartText, UiConfig.menuDialogSize);
        } else if (this.frame == 8) {
            for (int i = 0; i < UiConfig.wifiDisableTexts.length; i++) {
                // Uses the same index pairing, with stepSizes.
                drawText(canvas, UiConfig.wifiDisableTexts[i], UiConfig.stepSizes[i]);
            }
        } else if (this.frame == 9) {
            drawText(canvas, this.text, UiConfig.statusBarSize);
        } else if (this.frame == 10) {
            // Frame 10 is the only frame that draws an image; its text sits at progressBarSize
            // from posX/posY, so moving the sprite moves both.
            drawFrame(canvas, 20, this.posX, this.posY);
            drawText(canvas, this.text, this.posX + UiConfig.progressBarSize[0], this.posY + UiConfig.progressBarSize[1], getTextStyle(28));
        } else if (this.frame == 11) {
            drawText(canvas, UiConfig.searchText, UiConfig.listDialogSize);
        } else if (this.frame == 12) {
            // Frames 12, 20 and 21 draw the text once at posX/posY and differ only in style: 37,
            // 15 and 38.
            drawText(canvas, this.text, this.posX, this.posY, getTextStyle(37));
        } else if (this.frame == 13) {
            drawText(canvas, UiConfig.searchNoneText, UiConfig.headerSize);
        } else if (this.frame == 14) {
            drawText(canvas, UiConfig.searchOkText, UiConfig.footerSize);
        } else if (this.frame == 15) {
            drawText(canvas, UiConfig.goText, UiConfig.optionDialogSize);
        } else if (this.frame == 16) {
            drawText(canvas, UiConfig.socketDialogText, UiConfig.largeDialogSize);
        } else if (this.frame == 17) {
            drawText(canvas, UiConfig.quitButtonText, UiConfig.mediumDialogSize);
        } else if (this.frame == 20) {
            drawText(canvas, this.text, this.posX, this.posY, getTextStyle(15));
        }
        // This is a separate chain: frames 18, 19 and 21 match nothing above and are handled only
        // here, while frame 20 matches only the first chain.
        if (this.frame == 18) {
            // Frames 18 and 19 share the 1000 by 752 box and the dialogSize text offset, and
            // differ in styles 1/2 versus 11/12.
            drawRoundRect(canvas, this.posX, this.posY, 1000, 752, getTextStyle(1));
            drawText(canvas, UiConfig.cameraText, this.posX + UiConfig.dialogSize[0], this.posY + UiConfig.dialogSize[1], getTextStyle(2));
        } else if (this.frame == 19) {
            drawRoundRect(canvas, this.posX, this.posY, 1000, 752, getTextStyle(11));
            drawText(canvas, UiConfig.cameraErrorText, this.posX + UiConfig.dialogSize[0], this.posY + UiConfig.dialogSize[1], getTextStyle(12));
        } else if (this.frame == 21) {
            drawText(canvas, this.text, this.posX, this.posY, getTextStyle(38));
        }
    }

    /**
     * Takes effect on the next draw, and the same text serves whichever text frame is current.
     */
    public void setText(String text) {
        this.text = text;
    }
}
