package pelmevex.max.project.im.utils;

/**
 * 出席类型-状态码
 */
public final class PresenceStatusMapper {

	/**
	 * Each type maps to a fixed code in steps of 100, for example subscribed becomes 400. Any
	 * other value of presence.getType() yields 701.
	 */
	public static int presenceCode(org.jivesoftware.smack.packet.Presence presence) {
		int code;
		switch (presence.getType()) {
		case available:
			code = 100;
			break;
		case unavailable:
			code = 200;
			break;
		case subscribe:
			code = 300;
			break;
		case subscribed:
			code = 400;
			break;
		case unsubscribe:
			code = 500;
			break;
		case unsubscribed:
			code = 600;
			break;
		default:
			code = 701;
			break;
		}
		return code;
	}

}
