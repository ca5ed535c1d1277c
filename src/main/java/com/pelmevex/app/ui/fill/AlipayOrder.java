package com.pelmevex.app.ui.fill;

/**
 * An Alipay order as the server signed it (AlipayOrderRequest); HBAlipayApp.startPay turns it into
 * the secure-pay order string.
 */
public final class AlipayOrder {
    public String partner;
    public String seller;
    public String outTradeNo;
    public String subject;
    public String body;
    public String price;
    public String notifyUrl;
    public String sign;
    public String signType;
    public String sessionKey;
}
