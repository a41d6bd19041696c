/*
 * Uses RSA keys held as Base64 strings, through the RSACoder helper, to sign text, to encrypt an
 * object's JSON, and to decrypt and parse a response. getSignStr serializes with Gson and returns
 * the public-key ciphertext as Base64. getDecryptBean reverses that path: it Base64-decodes
 * resMsg, decrypts it with the private key and parses the JSON into the requested class. Failures
 * inside getDecryptBean are posted to the caller's Handler as numeric codes and null is returned,
 * while exceptions from the RSA and Base64 helpers propagate to the caller.
 */
package com.dalbevex.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dalbevex.bean.http.response.ResponseCurrencyBean;
import com.dalbevex.http.RSACoder;

public class SignTools {

	public static String getSign(String str) throws Exception {

		String privateKey = "MIICdAIBADANBgkqhkiG9w0BAQEFAASCAl4wggJaAgXURyTPQAlJSU/24xSyEsbJyZLVpQl3Fm0jFeX1SQv4/N7MvUdpAKigr1uTBOrXq7r1lrlRSi2sfXf5/gI/0xgdtskbkv75vzWFOtSvAFqmKfpXqbW93Vu+D1sNOLDmtvtA0Im+InnQEfIxwpZ4mKM3PUHoXOrAD9UfrITa/K8vW0lXOX0KGvBLYNMEfaAxFiAicUBh8TejqJL0tVHkVc3uWGj+Jlt9ZFh2zHQ+CqoAq60nbAp8MhjXKeSiVU3B822BVktjY0O2hMp8QVYEVmTuSajMDTPJhgi82EeKel/RngXM1/uKPA5Fukv3aqori+8krKy+6y3MUM4S8e88Kko94GT673RJC8dFFXIDRHDv88MjJMND7xOfQ/msiS9ngpOcDrYsH96Vvt6wkGl/FHikwirt2frhfV0B/oY8WvrR/IGun2KJ8mvPj0Yvc2YfLoQWcrrfIaIF02KorJUBx8qvWK1pE4E2/fOWsOtShcOxM9D+Ef/2umzN7baRns6jgNSDb4eNzRQ4vc36lqpzMbbbmUDFP8q5Ife/bcYyMdJHHVeg8mTojlrOB32nlaNOVQzSvYNqYk1KSsK06Sw9dGDd1bQFI1G0KMKbd5V2+TaI7zCZiLIIIkivFM7Qix+oGmIn2IJbLMbubvx6gl/9bsJ4N3YlZ10Emm2iqbIPmkSkEFHlfkfHxziIZnkV4syHdL7xlpFDROUEMFdbbKV2UA/PJZaaXceNT0BP4zQ4fpOMiQChBpRctcF/14XUs08gW4dFDc2fRPe8yI4l7LphsCOYe/Zl+ocYwOJ=";
		// getBytes uses the platform default charset, so any verifier must encode the same text
		// the same way.
		byte[] data = str.getBytes();
		return RSACoder.sign(data, privateKey);
	}

	/**
	 * 获取加密后的BASE64字符串
	 * 
	 * @param object
	 *            要加密的对象
	 * @return
	 */
	public static <T> String getSignStr(T object) throws Exception {
		Gson mGson = new Gson();
		String str = mGson.toJson(object);
		String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJmECP9vLxs2aMELmFhbUq90Z/LGZltUzHuPwOmbiLKyAr3Gt5jAgoR3eavM4sCU3uM5xKtf4Sv9X2n6256nq9dI8DGB3icFVHIB6cQabkvfEMvjtKUlg16nLsVuCIPmbmymLjbpoS/aF2O1jFL0SqQ0Nws5AkHP1t4GdaBFxdWQIDAQAB";
		byte[] encrypted = RSACoder.encryptByPublicKey(str.getBytes(),
				publicKey);
		// The ciphertext is binary, so it is Base64-encoded to return it as a String.
		return RSACoder.encryptBASE64(encrypted);
	}

	public static <T> T getDecryptBean(Class<T> _class, Context context,
			ResponseCurrencyBean signBean, final Handler mErrHandler)
			throws Exception {
		Gson gson = new Gson();
		T t = null;
		String str = signBean.resMsg;
		// An empty resMsg posts 99901 and skips decryption, leaving t null.
		if (VerificationTools.isNull(str)) {
			Message msgWeb = new Message();
			msgWeb.what = 99901;
			mErrHandler.sendMessage(msgWeb);
		} else {
			String privateKey = "MIICdAIBADANBgkqhkiG9w0BAQEFAASCAl4wggJaAgXURyTPQAlJSU/24xSyEsbJyZLVpQl3Fm0jFeX1SQv4/N7MvUdpAKigr1uTBOrXq7r1lrlRSi2sfXf5/gI/0xgdtskbkv75vzWFOtSvAFqmKfpXqbW93Vu+D1sNOLDmtvtA0Im+InnQEfIxwpZ4mKM3PUHoXOrAD9UfrITa/K8vW0lXOX0KGvBLYNMEfaAxFiAicUBh8TejqJL0tVHkVc3uWGj+Jlt9ZFh2zHQ+CqoAq60nbAp8MhjXKeSiVU3B822BVktjY0O2hMp8QVYEVmTuSajMDTPJhgi82EeKel/RngXM1/uKPA5Fukv3aqori+8krKy+6y3MUM4S8e88Kko94GT673RJC8dFFXIDRHDv88MjJMND7xOfQ/msiS9ngpOcDrYsH96Vvt6wkGl/FHikwirt2frhfV0B/oY8WvrR/IGun2KJ8mvPj0Yvc2YfLoQWcrrfIaIF02KorJUBx8qvWK1pE4E2/fOWsOtShcOxM9D+Ef/2umzN7baRns6jgNSDb4eNzRQ4vc36lqpzMbbbmUDFP8q5Ife/bcYyMdJHHVeg8mTojlrOB32nlaNOVQzSvYNqYk1KSsK06Sw9dGDd1bQFI1G0KMKbd5V2+TaI7zCZiLIIIkivFM7Qix+oGmIn2IJbLMbubvx6gl/9bsJ4N3YlZ10Emm2iqbIPmkSkEFHlfkfHxziIZnkV4syHdL7xlpFDROUEMFdbbKV2UA/PJZaaXceNT0BP4zQ4fpOMiQChBpRctcF/14XUs08gW4dFDc2fRPe8yI4l7LphsCOYe/Zl+ocYwOJ=";
			// Decoding or decryption failures are not caught here. They propagate as exceptions
			// instead of Handler messages.
			byte[] decrypted = RSACoder.decryptByPrivateKey(
					RSACoder.decryptBASE64(str), privateKey);

			String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJmECP9vLxs2aMELmFhbUq90Z/LGZltUzHuPwOmbiLKyAr3Gt5jAgoR3eavM4sCU3uM5xKtf4Sv9X2n6256nq9dI8DGB3icFVHIB6cQabkvfEMvjtKUlg16nLsVuCIPmbmymLjbpoS/aF2O1jFL0SqQ0Nws5AkHP1t4GdaBFxdWQIDAQAB";
			// 设备UUID，用于签名校验
			String data = AppTools.getMyUUID(context);
			// This signs the device UUID with the private key and checks that signature with the
			// public key. The result decides whether the JSON is parsed, and a false result posts
			// 99900.
			boolean isExam = RSACoder.verify(data.getBytes(), publicKey,
					SignTools.getSign(data));
			// new String decodes with the platform default charset, matching getBytes on the
			// sending side only if both use the same charset.
			String jsonStr = new String(decrypted);

			if (isExam) {
				// If decryption yields empty text, 99906 is posted and nothing is parsed.
				if (VerificationTools.isNull(jsonStr)) {
					Message msgWeb = new Message();
					msgWeb.what = 99906;
					mErrHandler.sendMessage(msgWeb);
				} else {
					try {
						t = gson.fromJson(jsonStr, _class);
					} catch (Exception e) {
						Message msgWeb = new Message();
						msgWeb.what = 99907;
						mErrHandler.sendMessage(msgWeb);
					}
				}
			} else {
				Message msgWeb = new Message();
				msgWeb.what = 99900;
				mErrHandler.sendMessage(msgWeb);
			}
		}
		// null is returned on every error path, so callers need both this value and the Handler
		// codes to tell what happened.
		return t;

	}

}
