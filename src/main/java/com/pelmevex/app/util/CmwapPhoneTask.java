/*
 * Runs in the background for CmwapPhoneDetector: it waits for the APN type to become "cmwap",
 * requests a scrambled phone string from the detector's entrance, decodes it, stores it, and posts
 * 1 on success or 2 on failure to the detector's handler. The wait polls up to six times with
 * growing sleeps, and the request is tried up to three times. Decoding descrambles and
 * Base64-decodes the reply, takes the text before the first "&", strips a leading "86", and
 * requires a numeric pattern.
 */
package com.pelmevex.app.util;

import pelmevex.max.model.AppSettings;

final class CmwapPhoneTask implements Runnable {
    final CmwapPhoneDetector owner;

	CmwapPhoneTask(CmwapPhoneDetector detector) {
	    owner=detector;
    }

	public final void run() {
		String apnType = owner.getApnType();
		boolean success = false;
		int attempt;
		// Sleeps grow from 2000 ms to 7000 ms, so six polls can wait 2+3+4+5+6+7 = 27 s before
		// giving up.
		for (attempt = 0; attempt < 6 && !"cmwap".equals(apnType); apnType = (owner.getApnType()), attempt++)
			try {
				Thread.sleep(2000 + attempt * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
                String user;
		if ("cmwap".equals(apnType)) {
			user = null;
			// At most three requests, with a 5 s pause after each null reply, including the last
			// one.
			for (attempt = 0; (user == null) && (attempt < 3); attempt++) {
                user = CmwapPhoneDetector.requestPhone(owner.entrance);
				if (user == null)
					try {
						Thread.sleep(5000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				Logger.log("obtained user phone before decode is: " + user);
			}
            success = false;
			String phone = null;
			try {
				if (user != null) {
                    byte[] decoded = Base64Utils.decode(CmwapPhoneDetector
                            .descramble(user.getBytes()));
					String rtn = new String(decoded);
					// With no "&", indexOf returns -1 and substring throws, which the catch turns
					// into a failure.
					int separator = rtn.indexOf("&");
					phone = rtn.substring(0, separator);
					Logger.log("obtained user phone is: " + phone);
					// The pattern allows a sign and decimals, so "+123" passes;
					// AutoRegisterHandler later also requires 11 characters.
					final String reg =  "^[-+]?\\d+(\\.\\d+)?$";
					if ((phone != null) && (!"".equals(phone))) {
						// Only one leading "86" is removed, e.g. a 13-digit value starting with 86
						// becomes 11 digits.
						if (phone.startsWith("86"))
							phone = phone.substring(2);
						if (phone.matches(reg)) {
                            success = true;
							Logger.log("success for parsing the number from cmwap, and phone = "
									+ phone);
							owner.phone = phone;
							AppSettings.setPhoneNumber(phone);
						}
					}

				}
			} catch (Exception e) {
				success = false;
				Logger.warn("error for parsing the number from cmwap");
				e.printStackTrace();
			}

		}
		// Codes 1 and 2 are the cases AutoRegisterHandler handles as success and failure.
		owner.handler.sendEmptyMessage(success ? 1 : 2);
	}

}
