/*
 * Service-side implementation of the PjService binder, forwarding each remote call to VoipService.
 * The generic method names map to specific actions: setIntValue starts pjsua, setStringValue
 * dials, getIntAt registers, getCountAt releases the call and reset hangs up. The boolean queries
 * report the enabled, call-active, talking and registered states. Index arguments and the unused
 * value arguments are ignored.
 */
package pelmevex.max.voip;

import android.util.Log;

import pelmevex.max.pjsvc.PjServiceStub;

/**
 * Pjsua服务的Binder实现
 *
 *
 */
final class PjsuaServiceBinder extends PjServiceStub {

	private PjsuaServiceBinder(VoipService service) {
		this.service = service;
	}

	PjsuaServiceBinder(VoipService service, byte ignored) {
		this(service);
	}

	final VoipService service;

	@Override
	public final int setIntValue(String s, int i) {
		Log.i("ua.service", "onStartPjsua invoked");
		// Only the string reaches startPjsua; the int is dropped, and the mode comes from the
		// static VoipService.pjsuaMode.
		return service.startPjsua(s, VoipService.pjsuaMode);
	}

	@Override
	public final int setStringValue(String s, String s1) {
		return service.makeCall(s, s1);
	}

	@Override
	public final int setValue(int i, String s) {
		// The int argument is dropped; only the string reaches setValue.
		return service.setValue(s);
	}

	/**
	 * 按负的错误码取提示文字，越界时取第一项
	 */
	@Override
	public final String getStringAt(int i) {
		// A negative code is negated into an index, so -3 gives 3, while 0 and positive codes give
		// 0. Integer.MIN_VALUE stays negative when negated and also gives 0.
		int j = -i;
		if (j > 0)
			i = j;
		else
			i = 0;
		// Indexes past the end of errorMessages fall back to entry 0, so any code returns some
		// text.
		if (i >= VoipService.errorMessages.length)
			i = 0;
		return VoipService.errorMessages[i];
	}

	@Override
	public final int getIntAt(int i) {
		return service.register();
	}

	@Override
	public final int getFlagAt(int i) {
		return service.getFlag();
	}

	@Override
	public final int getCountAt(int i) {
		return service.releaseCall();
	}

	@Override
	public final boolean isEnabled() {
		return service.enabled;
	}

	@Override
	public final boolean isActive() {
		return service.isCallActive();
	}

	@Override
	public final boolean isReady() {
		return service.isTalking();
	}

	@Override
	public final boolean isRunning() {
		return service.isRegistered();
	}

	@Override
	public final int getVersion() {
		return service.getVersion();
	}

	@Override
	public final String getInfo() {
		return service.getInfo();
	}

	@Override
	public final void reset() {
		// The hang-up path follows the static mode flag as it is now, not the mode in use when the
		// call was placed.
		if (VoipService.pjsuaMode)
			service.hangupInPjsuaMode();
		else
			service.hangupInDefaultMode();
	}
}
