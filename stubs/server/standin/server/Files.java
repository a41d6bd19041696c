/*
 * Part of the stand-in server (see StandInServer): the pictures and pages that its replies link to,
 * all on this machine. A picture is a plain placeholder: one solid colour, taken from its name.
 */
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Files {

	static byte[] placeholderPng(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static String page(String name) {
		return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name
				+ "</h3></body></html>";
	}

	/** A file offered for download (the app's new version): 6 MB made from its name (the app counts one under 5 MB as incomplete). */
	static byte[] download(String name) {
		byte[] bytes = new byte[6 * 1024 * 1024];
		new Random(name.hashCode()).nextBytes(bytes);
		return bytes;
	}
}
