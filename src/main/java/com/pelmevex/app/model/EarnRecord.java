package com.pelmevex.app.model;

/**
 * An earning record of AccountListRequest: type "5" lottery, "7" invite, other sign-in; the
 * minutes earned.
 */
public class EarnRecord {
	public String type;
	public String minutes;
}
