package com.pelmevex.app.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 校验支付宝返回结果的RSA签名：result={...} 中 &sign_type="RSA" 之前的内容用支付宝公钥验 sign。
 * 返回 0 无可校验内容（如未支付），1 签名校验失败，2 校验通过。
 */
public final class AlipaySignChecker {

	/** 支付宝公钥（Base64，X.509），需按商户配置 */
	private static final String ALIPAY_PUBLIC_KEY = "YOUR_ALIPAY_PUBLIC_KEY";

	private final String result;

	public AlipaySignChecker(String result) {
		this.result = result;
	}

	public final int check() {
		int start = result.indexOf("result={");
		int end = result.lastIndexOf("}");
		if (start < 0 || end < start + "result={".length())
			return 0;
		String content = result.substring(start + "result={".length(), end);
		int signType = content.indexOf("&sign_type=");
		int sign = content.indexOf("&sign=\"");
		if (signType < 0 || sign < 0)
			return 0;
		try {
			String signValue = content.substring(sign + "&sign=\"".length(), content.indexOf("\"", sign + "&sign=\"".length()));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(ALIPAY_PUBLIC_KEY, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1WithRSA");
			verifier.initVerify(key);
			verifier.update(content.substring(0, signType).getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signValue, Base64.DEFAULT)) ? 2 : 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}
}
