package org.pjsip.pjsua;

/** Stand-in for the SWIG struct org.pjsip.pjsua.pjsua_call_info, filled by pjsua.call_get_info. */
public class pjsua_call_info {
	pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
	int lastStatus;
	String remoteInfo = "";
	pjsua_call_media_status mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
	int confSlot = -1;

	public pjsip_inv_state getState() {
		return state;
	}

	public pjsip_status_code getLast_status() {
		return new pjsip_status_code(lastStatus);
	}

	public pj_str_t getRemote_info() {
		return new pj_str_t(remoteInfo);
	}

	public pjsua_call_media_status getMedia_status() {
		return mediaStatus;
	}

	public int getConf_slot() {
		return confSlot;
	}
}
