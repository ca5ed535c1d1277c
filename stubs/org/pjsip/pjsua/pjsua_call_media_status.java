package org.pjsip.pjsua;

/** Stand-in for the SWIG enum org.pjsip.pjsua.pjsua_call_media_status. */
public enum pjsua_call_media_status {
	PJSUA_CALL_MEDIA_NONE, PJSUA_CALL_MEDIA_ACTIVE, PJSUA_CALL_MEDIA_LOCAL_HOLD,
	PJSUA_CALL_MEDIA_REMOTE_HOLD, PJSUA_CALL_MEDIA_ERROR
}
