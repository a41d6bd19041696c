/*
 * Wraps RSA for the request layer. Keys arrive as Base64 text: public keys are decoded as X.509
 * and private keys as PKCS#8, and each call rebuilds its key and its Cipher or Signature object.
 * Signatures use SHA1withRSA and come out as single-line Base64. Encryption and decryption both
 * run through doFinal, which splits the data into blocks so input longer than one RSA block works.
 */
package com.dalbevex.http;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密、签名工具类
 * 公钥为BASE64编码的X.509，私钥为BASE64编码的PKCS#8；加解密按块进行，任意长度的数据都可处理。
 */
public class RSACoder {

	public static final String KEY_ALGORITHM = "RSA";
	public static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
	public static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	/**
	 * 用私钥对数据签名
	 *
	 * @return BASE64编码的签名
	 */
	public static String sign(byte[] data, String privateKey) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(getPrivateKey(privateKey));
		signature.update(data);
		return encryptBASE64(signature.sign());
	}

	/**
	 * 用公钥校验签名
	 */
	public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(getPublicKey(publicKey));
		signature.update(data);
		return signature.verify(decryptBASE64(sign));
	}

	public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, getPublicKey(key), data);
	}

	public static byte[] decryptByPrivateKey(byte[] data, String key) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, getPrivateKey(key), data);
	}

	public static String encryptBASE64(byte[] data) {
		// NO_WRAP keeps the output on one line with no newline characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decryptBASE64(String data) {
		// DEFAULT decoding accepts input with or without line breaks.
		return Base64.decode(data, Base64.DEFAULT);
	}

	private static PublicKey getPublicKey(String key) throws Exception {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decryptBASE64(key)));
	}

	private static PrivateKey getPrivateKey(String key) throws Exception {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(key)));
	}

	/**
	 * 分块加解密：加密时每块最多 模长-11 字节（PKCS#1填充），解密时每块为模长
	 */
	private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, key);
		// Modulus size in bytes, rounded up: a 1024-bit key gives (1024 + 7) / 8 = 128.
		int modulus = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
		// PKCS#1 v1.5 padding needs at least 11 bytes, so a 1024-bit key encrypts 117-byte chunks.
		// Decryption takes whole 128-byte ciphertext blocks, so its input length must be a
		// multiple of the modulus size.
		int block = mode == Cipher.ENCRYPT_MODE ? modulus - 11 : modulus;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// For example, 300 bytes of plaintext with a 1024-bit key are encrypted as chunks of 117,
		// 117 and 66 bytes, giving 384 bytes of ciphertext. Empty input skips the loop and returns
		// an empty array. Each doFinal resets the cipher, so it can be reused for the next block.
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}
}
