/*
 * Part of the stand-in server (see StandInServer): the RSA block encryption and BASE64 of the app's
 * request protocol, on the server side.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

final class Crypto {

	static String encrypt(byte[] data, String publicKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
		return Base64.getEncoder().encodeToString(blocks(Cipher.ENCRYPT_MODE, key, data));
	}

	static byte[] decrypt(String base64, String privateKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
		return blocks(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(base64.trim()));
	}

	private static byte[] blocks(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		int size = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
		int block = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}
}
