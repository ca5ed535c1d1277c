/*
 * Converts between Smack presence modes and integer codes in steps of 100: presencePriority turns
 * a presence into a code, and modeForPriority turns a code back into a mode.
 */
package pelmevex.max.project.im.utils;

import org.jivesoftware.smack.packet.Presence;

/**
 * 出席模式与状态码之间的转换
 */
public final class PresenceModeMapper {

	/**
	 * 根据出席信息的模式得到状态码，不在线时为100
	 */
	public static int presencePriority(Presence presence) {
		Presence.Mode mode;

		// An unavailable presence skips the mode lookup and falls through to 100.
		if (!presence.getType().equals(Presence.Type.unavailable)) {
			mode = presence.getMode();
			// A presence with no mode counts as available, 500.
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
		return 100;

	}

	public static Presence.Mode modeForPriority(
			int priority) {
		Presence.Mode mode;
		switch (priority) {
		case 500:
			mode = Presence.Mode.available;
			break;
		case 600:
			mode = Presence.Mode.chat;
			break;
		case 300:
			mode = Presence.Mode.away;
			break;
		case 400:
			mode = Presence.Mode.dnd;
			break;
		case 200:
			mode = Presence.Mode.xa;
			break;
		// Any other code gives null, including 100, so an unavailable code does not round-trip to
		// a mode.
		default:
			mode = null;
		}
		return mode;
	}
}
