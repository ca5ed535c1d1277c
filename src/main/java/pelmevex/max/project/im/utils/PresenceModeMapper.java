package pelmevex.max.project.im.utils;

import org.b.a.c.l;
import org.b.a.c.m;

/**
 * 出席模式与状态码之间的转换
 */
public final class PresenceModeMapper {

	/**
	 * 根据出席信息的模式得到状态码，不在线时为100
	 */
	public static int presencePriority(org.b.a.c.k presence) {
		l mode;

		// Only a presence that is not unavailable is ranked by mode. A null mode counts as
		// available and gives 500.
		if (!presence.b().equals(m.unavailable)) {
			mode = presence.e();
			if (mode == null) {
				return 500;
			}
			switch (mode) {
			case available:
				return 500;
			case chat:
				return 600;
			case away:
				return 300;
			case dnd:
				return 400;
			case xa:
				return 200;

			}

		}
		// Reached for unavailable, and for a mode not listed above.
		return 100;

	}

	/**
	 * Reverses presencePriority for 200 to 600. The value 100, and any other value, give null, so
	 * callers must handle a null mode.
	 */
	public static l modeForPriority(
			int priority) {
		l mode;
		switch (priority) {
		case 500:
			mode = l.available;
			break;
		case 600:
			mode = l.chat;
			break;
		case 300:
			mode = l.away;
			break;
		case 400:
			mode = l.dnd;
			break;
		case 200:
			mode = l.xa;
			break;
		default:
			mode = null;
		}
		return mode;
	}
}
