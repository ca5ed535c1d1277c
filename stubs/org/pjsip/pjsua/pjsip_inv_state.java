package org.pjsip.pjsua;

/** Stand-in for the SWIG enum org.pjsip.pjsua.pjsip_inv_state (INVITE session states). */
public enum pjsip_inv_state {
	PJSIP_INV_STATE_NULL, PJSIP_INV_STATE_CALLING, PJSIP_INV_STATE_INCOMING, PJSIP_INV_STATE_EARLY,
	PJSIP_INV_STATE_CONNECTING, PJSIP_INV_STATE_CONFIRMED, PJSIP_INV_STATE_DISCONNECTED
}
