/*
 * Receives pjsua callbacks and forwards call-state, media-state and registration-state changes to
 * VoipService. It also answers the audio hooks with fixed results.
 */
package pelmevex.max.voip;

import org.pjsip.pjsua.Callback;
import org.pjsip.pjsua.SWIGTYPE_p_pjsip_rx_data;
import org.pjsip.pjsua.pjsip_event;

/**
 * Pjsip回调
 * 
 * 
 */
final class PjsipCallback extends Callback {

	private PjsipCallback(VoipService service) {
		this.service = service;
	}

	PjsipCallback(VoipService service, byte ignored) {
		this(service);
	}

	final VoipService service;

	@Override
	public final void on_call_media_state(int i) {
		service.updateCallMediaState(i);
	}

	@Override
	public final void on_call_state(int i, pjsip_event pjsip_event) {
		service.updateCallState(i);
	}

	@Override
	public final void on_incoming_call(int i, int j,
			SWIGTYPE_p_pjsip_rx_data swigtype_p_pjsip_rx_data) {
		// The second argument, which pjsua gives as the call id, goes to updateCallState, the same
		// as the first argument of on_call_state.
		service.updateCallState(j);
	}

	@Override
	public final void on_reg_state(int i, int j) {
		// Only the second argument reaches updateRegState; the first is ignored.
		service.updateRegState(j);
	}

	@Override
	public final int on_set_micro_source() {
		return 0;
	}

	@Override
	public final int on_setup_audio(int i) {
		// Returns 0 only when i is exactly 8000; any other value, such as 16000, returns -1.
		int j;
		if (i != 8000)
			j = -1;
		else
			j = 0;
		return j;
	}

	@Override
	public final void on_teardown_audio() {
	}
}
