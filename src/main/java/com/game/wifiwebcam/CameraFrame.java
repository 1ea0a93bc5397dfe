package com.game.wifiwebcam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;

import com.game.config.ScreenScale;
import com.game.config.UiConfig;
import com.game.core.GameBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Stores the camera frame.
 *
 */
public class CameraFrame {

	/** The bitmap object. */
	private Bitmap bitmap;
	/** The image data of the frame. */
	private byte[] frameData;
	/** The image file name. */
	private String fileName = "";
	/** The frame index. */
	private int frameIndex = -1;
	/** The frame count. */
	private int frameCount = -1;
	/** The image width. */
	private int width;
	/** The image height. */
	private int height;
	/** The horizontal scale. */
	private float scaleX;
	/** The vertical scale. */
	private float scaleY;
	/** The busy flag. */
	private boolean busy = false;

	/**
	 * Decodes the frame data to the bitmap.
	 */
	public void decodeFrame(){

		// frameCount starts at -1 and reaches 0 with the first setFrame. Nothing is decoded before
		// any data arrives, and each frame only once.
		if(frameIndex != frameCount && frameData != null){

			frameIndex = frameCount;
			bitmap = BitmapFactory.decodeByteArray(frameData, 0, frameData.length);
		}
	}

	/**
	 * Sets the size of the frame.
	 */
	public void setSize(int width, int height){

		this.width = width;
		this.height = height;
		// The float cast avoids integer division: a 1920-wide screen and a 640-wide frame give
		// 3.0. A zero width raises no exception.
		scaleX = (float) ScreenScale.width / width;
		scaleY = (float) ScreenScale.height / height;
	}

	/**
	 * Assigns the image data of the frame to the CameraFrame object.
	 */
	public void setFrame(int width, int height, byte[] frameData){

		this.width = width;
		this.height = height;
		// Keeps the caller's array itself, which decodeFrame reads later.
		this.frameData = frameData;
		frameCount++;
	}

	/**
	 * Saves the image data of the frame to the local file.
	 */
	public void savePhoto(GameBean bean){


		// MONTH is zero-based, hence the +1. Fields are joined without padding. fileName keeps
		// only the part below the external storage directory.
		Calendar temp = Calendar.getInstance();

		/** The file name without extension. */
		String imageName = "image_"+temp.get(Calendar.YEAR)
				+(temp.get(Calendar.MONTH)+1)+temp.get(Calendar.DAY_OF_MONTH)
					+"_"+temp.get(Calendar.HOUR_OF_DAY)+temp.get(Calendar.MINUTE)
					+temp.get(Calendar.MILLISECOND);

		fileName = "/WifiWebcam/"+imageName+".png";
		String imagePath = Environment.getExternalStorageDirectory()+"/WifiWebcam/";
		/** The image file path. */
		String filePath = imagePath+imageName+".png";

		FileOutputStream outStream = null;
		try{

			File dir = new File(imagePath);
			if(!dir.exists()){

				dir.mkdirs();
			}
			if(bitmap == null){

				throw new IOException("no frame decoded yet");
			}

			File file = new File(filePath);
			outStream =new FileOutputStream(file);

			/** The bitmap object. */
			Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			/** The scale of the image. */
			float scale = bmp.getWidth()/1280f;
			/** The canvas of the copied bitmap. */
			Canvas canvas = new Canvas(bmp);
			// scale is the bitmap width over 1280, so a 640-wide image halves the watermark
			// position and size taken from UiConfig.topRightPosition. The watermark goes on a
			// mutable copy, which Canvas needs, so the displayed bitmap stays unmarked.
			canvas.drawText(UiConfig.waterText, UiConfig.topRightPosition[0]*scale, UiConfig.topRightPosition[1]*scale, bean.getTextStyleCache().createTextPaint(scale*UiConfig.topRightPosition[2]));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);

			outStream.flush();
		}
		catch(FileNotFoundException e){
			e.printStackTrace();
			Log.v("TEST", "FileNotFoundException:"+e.toString());
			fileName = "";
		}
		catch(IOException e){
			e.printStackTrace();
			Log.v("TEST", "IOException:"+e.toString());
			fileName = "";
		}
		finally{
			try{
				if(outStream != null) outStream.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		// Sent after every attempt, so the button can capture again. A failed one shows an empty
		// file name.
		bean.getCurrentScene().onKeyUp(14);
	}

	/**
	 * Returns the camera scale.
	 */
	public float getScaleX(){

		return scaleX;
	}

	/**
	 * Returns the camera scale.
	 */
	public float getScaleY(){

		return scaleY;
	}

	/**
	 * Returns the width of the frame.
	 */
	public int getWidth(){

		return width;
	}

	/**
	 * Returns the height of the frame.
	 */
	public int getHeight(){

		return height;
	}

	/**
	 * Returns the bitmap of the frame.
	 */
	public Bitmap getBitmap(){

		return bitmap;
	}

	/**
	 * Returns the file name of the picture.
	 */
	public String getFileName(){

		return fileName;
	}
}
