/*
 * Draws either a scaled camera picture or a plain full-screen rectangle, chosen by the inherited
 * frame value. setCamera must supply a camera before draw runs with frame 1, because that branch
 * reads the bitmap and scale factors from it.
 */
package com.game.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.core.GameBean;
import com.game.core.Sprite;
import com.game.wifiwebcam.CameraFrame;

public class CameraSprite extends Sprite {
    private CameraFrame camera;

    public CameraSprite(GameBean gameBean) {
        super(gameBean);
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.frame == 1) {
            Bitmap bitmap = this.camera.getBitmap();
            // A null bitmap draws nothing for this call.
            if (bitmap != null) {
                canvas.save();
                // The camera's scale factors apply only between save and restore, so later sprites
                // drawn on the same canvas keep the unscaled canvas.
                canvas.scale(this.camera.getScaleX(), this.camera.getScaleY());
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                canvas.restore();
            }
        } else if (this.frame == 2) {
            // Frame 2 covers a 1280 by 752 area from the origin with style 1 instead of the
            // picture; any other frame value draws nothing.
            drawRect(canvas, 0.0f, 0.0f, 1280.0f, 752.0f, getTextStyle(1));
        }
    }

    public void setCamera(CameraFrame cameraFrame) {
        this.camera = cameraFrame;
    }
}
