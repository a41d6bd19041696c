package com.dalbevex.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dalbevex.bean.http.response.ResponseCurrencyBean;
import com.dalbevex.http.RSACoder;

public class SignTools {

	public static String getSign(String str) throws Exception {

		String getPrivateKey = "YOUR_RSA_PRIVATE_KEY_BASE64";
		byte[] data = str.getBytes();
		return RSACoder.sign(data, getPrivateKey);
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
		String str = mGson.toJson(object).toString();
		String getPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAsmzbYKaJmrGMDsZxJf7G8zmilxfoBF4lMZDMeKECF5Zvsk6NM4XmjOKOf33Q1aAPVKwZjgqo074lhLQA3AFosu12hWTqRhNW1hXiix2vCRg08Y6JZfmJoIMyBAB0DLXABAE8CWepjATGBuOShJwYy6toJeRPHPcoMVutdUqOAwIDAQAB";
		byte[] public_bytes = RSACoder.encryptByPublicKey(str.getBytes(),
				getPublicKey);
		String signStr = RSACoder.encryptBASE64(public_bytes);
		return signStr;
	}

	public static <T> T getDecryptBean(Class<T> _class, Context context,
			ResponseCurrencyBean signBean, final Handler mErrHandler)
			throws Exception {
		Gson gson = new Gson();
		T t = null;
		String str = signBean.resMsg;
		if (VerificationTools.isNull(str)) {
			Message msgWeb = new Message();
			msgWeb.what = 99901;
			mErrHandler.sendMessage(msgWeb);
		} else {
			String getPrivateKey = "YOUR_RSA_PRIVATE_KEY_BASE64";
			byte[] private_str = RSACoder.decryptByPrivateKey(
					RSACoder.decryptBASE64(str), getPrivateKey);

			String getPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAsmzbYKaJmrGMDsZxJf7G8zmilxfoBF4lMZDMeKECF5Zvsk6NM4XmjOKOf33Q1aAPVKwZjgqo074lhLQA3AFosu12hWTqRhNW1hXiix2vCRg08Y6JZfmJoIMyBAB0DLXABAE8CWepjATGBuOShJwYy6toJeRPHPcoMVutdUqOAwIDAQAB";
			// 设备UUID，用于签名校验
			String data = AppTools.getMyUUID(context);
			boolean isExam = RSACoder.verify(data.getBytes(), getPublicKey,
					SignTools.getSign(data));
			String jsonStr = new String(private_str);

			if (isExam) {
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
		return t;

	}

}
