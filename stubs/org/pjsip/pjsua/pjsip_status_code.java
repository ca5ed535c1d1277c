package org.pjsip.pjsua;

/** Stand-in for the SWIG enum class org.pjsip.pjsua.pjsip_status_code (a SIP status code). */
public final class pjsip_status_code {
	private final int value;

	pjsip_status_code(int value) {
		this.value = value;
	}

	public int swigValue() {
		return value;
	}
}
