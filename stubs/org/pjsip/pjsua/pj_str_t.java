package org.pjsip.pjsua;

/** Stand-in for the SWIG type org.pjsip.pjsua.pj_str_t (a pjlib string). */
public class pj_str_t {
	private final String ptr;

	pj_str_t(String ptr) {
		this.ptr = ptr;
	}

	public String getPtr() {
		return ptr;
	}
}
