// Host stand-in: the phone's JPEG encoder behind YuvImage.compressToJpeg, which Robolectric lacks.
// It turns NV21 into RGB and writes it with the JDK's JPEG writer.
package com.game.host;

import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

@Implements(YuvImage.class)
public class ShadowYuvImage {

	/**
	 * This stub ignores the format argument and always reads the bytes as NV21, unlike Android's
	 * encoder, which also takes YUY2; tempStorage goes unused.
	 */
	@Implementation
	protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height,
			int[] offsets, int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int luma = yuv[offsets[0] + y * strides[0] + x] & 255;
				int vu = offsets[1] + (y / 2) * strides[1] + (x / 2) * 2;
				int v = (yuv[vu] & 255) - 128;
				int u = (yuv[vu + 1] & 255) - 128;
				int r = clamp(luma + 1.402 * v);
				int g = clamp(luma - 0.344 * u - 0.714 * v);
				int b = clamp(luma + 1.772 * u);
				image.setRGB(x, y, (r << 16) | (g << 8) | b);
			}
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality / 100f);
		try (MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(stream)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		} catch (IOException e) {
			return false;
		} finally {
			writer.dispose();
		}
		return true;
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, value));
	}
}
