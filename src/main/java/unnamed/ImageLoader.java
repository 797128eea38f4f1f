package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Reads images and bytes from the root of the jar.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** the image at the jar path, null when it cannot be read */
	public static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name);
		} catch (IOException e) {
			System.out.println("Image not loaded: " + name);
			return null;
		}
	}

	public byte[] loadBytes(String name) throws IOException {
		InputStream in = getClass().getResourceAsStream("/" + name);
		if (in == null) {
			throw new IOException("not found: " + name);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** frees memory before or after a load */
	public static void freeMemory() {
		System.gc();
	}
}
