/*
 * Part of the stand-in server (see StandInServer): the pictures and pages that its replies link to,
 * all on this machine. A picture is a plain placeholder: one solid colour, taken from its name.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import static standin.server.StandInServer.str;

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

	/**
	 * A plain page. The commodity page shows the asked good with a button that exchanges it, the share pages
	 * a button that shares the invite link of their inviteCode, both through the app's JS bridge "android".
	 */
	static String page(StandInServer server, String name, String query) throws StandInServer.Refusal {
		String body = "<h3>" + name + "</h3>";
		if (name.equals("commodity")) {
			JsonObject commodity = Mall.commodity(server, param(query, "commodityId"));
			body = "<h3>" + str(commodity, "commodityName") + "</h3><img src=\"" + Mall.picture(server, commodity, "big")
					+ "\"><p>" + str(commodity, "intergalNum") + " 积分</p><button onclick=\"android.exchange('"
					+ str(commodity, "commodityId") + "')\">立即兑换</button>";
		} else if (name.equals("share") || name.equals("share-rules")) {
			body += "<button onclick=\"android.share('" + server.base + "img/invite.png', '" + server.base
					+ "page/register?inviteCode=" + param(query, "inviteCode") + "', '邀请好友', '注册即可与好友一起赚收益')\">分享给好友</button>";
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + body + "</body></html>";
	}

	private static String param(String query, String name) {
		for (String pair : String.valueOf(query).split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	/** A file offered for download (the app's new version): 6 MB made from its name (the app counts one under 5 MB as incomplete). */
	static byte[] download(String name) {
		byte[] bytes = new byte[6 * 1024 * 1024];
		new Random(name.hashCode()).nextBytes(bytes);
		return bytes;
	}
}
