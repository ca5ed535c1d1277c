package org.pjsip.pjsua;

/**
 * Stand-in for the pjsua SWIG binding's callback class (org.pjsip.pjsua.Callback) with the callback
 * set this app's native library was built with (on_reg_state takes two arguments; audio set-up
 * hooks). The stand-in pjsua calls these from its worker thread.
 */
public class Callback {

	public void on_call_media_state(int call_id) {
	}

	public void on_call_state(int call_id, pjsip_event e) {
	}

	public void on_incoming_call(int acc_id, int call_id, SWIGTYPE_p_pjsip_rx_data rdata) {
	}

	/** status_code: the SIP status of the last REGISTER transaction (200 = registered). */
	public void on_reg_state(int acc_id, int status_code) {
	}

	public int on_set_micro_source() {
		return 0;
	}

	public int on_setup_audio(int clock_rate) {
		return 0;
	}

	public void on_teardown_audio() {
	}
}
