package pelmevex.max.data.entity;

/**
 * 每日签到信息 (the signin element of SignInfoRequest's reply).
 */
public final class SignInfo {
	/** signcount: days signed in a row */
	public String signCount;
	/** signtime */
	public String signTime;
	/** signdes: description */
	public String signDesc;
	/** sign: the tip shown after signing in */
	public String sign;
	/** zb: gold */
	public String zb;
	/** min: minutes earned */
	public String minutes;
	/** issign */
	private String signState;

	public void setSignState(String state) {
		signState = state;
	}

	/** Signed in today already (issign "1"). */
	public boolean isAlreadySigned() {
		return "1".equals(signState) || "true".equalsIgnoreCase(signState);
	}
}
