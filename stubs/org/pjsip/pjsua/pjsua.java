package org.pjsip.pjsua;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the pjsua SWIG binding (org.pjsip.pjsua.pjsua, a native SIP user agent). There is no
 * SIP server: an account added is reported registered (status registrationStatus), an outgoing call
 * goes CALLING, then EARLY with media (remote ring-back) and is answered after remoteAnswerDelay ms
 * (CONFIRMED, 200); a hang-up ends it (DISCONNECTED with 200 when answered, 487 when cancelled, 603
 * when an incoming call is declined). incoming_call lets a test ring the app. Callbacks run on one
 * worker thread, as pjsip's own thread would call them. Calls with several native structs are
 * simplified to the values this app passes (noted on each method).
 */
public class pjsua {

	public static final int PJ_SUCCESS = 0;
	/** pj_status_t of an operation in the wrong state (PJ_EINVALIDOP). */
	public static final int PJ_EINVALIDOP = 70013;

	/** SIP status reported for REGISTER; a test may set a failure such as 403. */
	public static int registrationStatus = 200;
	/** Time in ms until the called party answers. */
	public static long remoteAnswerDelay = 1000;
	/** Final SIP status of an outgoing call at that time: 200 answers; a test may set a release such as 402 or 486. */
	public static int remoteAnswerStatus = 200;

	private static Callback callback;
	private static Timer worker;
	private static boolean started;
	private static int nextAccId;
	private static int nextCallId;
	private static final Map<Integer, pjsua_call_info> calls = new HashMap<Integer, pjsua_call_info>();

	public static synchronized void setCallbackObject(Callback cb) {
		callback = cb;
	}

	public static synchronized int create() {
		if (worker == null)
			worker = new Timer("pjsua-worker", true);
		return PJ_SUCCESS;
	}

	/** Stands for pjsua_init with the wrapper's default configuration plus a STUN host. */
	public static synchronized int init(String stunHost) {
		return worker == null ? PJ_EINVALIDOP : PJ_SUCCESS;
	}

	public static synchronized int start() {
		if (worker == null)
			return PJ_EINVALIDOP;
		started = true;
		return PJ_SUCCESS;
	}

	public static synchronized int destroy() {
		if (worker != null)
			worker.cancel();
		worker = null;
		started = false;
		calls.clear();
		return PJ_SUCCESS;
	}

	public static pj_str_t pj_str_copy(String s) {
		return new pj_str_t(s);
	}

	/** Stands for acc_add(pjsua_acc_config, is_default, p_acc_id) with the config's id, reg_uri and digest credential. */
	public static synchronized int acc_add(String id, String regUri, String user, String password, int[] p_acc_id) {
		if (!started)
			return PJ_EINVALIDOP;
		p_acc_id[0] = nextAccId++;
		reportRegistration(p_acc_id[0]);
		return PJ_SUCCESS;
	}

	public static synchronized int acc_set_registration(int acc_id, int renew) {
		if (!started || acc_id < 0 || acc_id >= nextAccId)
			return PJ_EINVALIDOP;
		reportRegistration(acc_id);
		return PJ_SUCCESS;
	}

	/** Stands for call_make_call(acc_id, dst_uri, options, user_data, msg_data, p_call_id) without the optional ones. */
	public static synchronized int call_make_call(int acc_id, pj_str_t dst_uri, int[] p_call_id) {
		if (!started || acc_id < 0 || acc_id >= nextAccId)
			return PJ_EINVALIDOP;
		final int callId = newCall(pjsip_inv_state.PJSIP_INV_STATE_CALLING, dst_uri.getPtr());
		p_call_id[0] = callId;
		post(0, new Runnable() {
			public void run() {
				if (advance(callId, pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_inv_state.PJSIP_INV_STATE_CALLING, 0))
					callback.on_call_state(callId, new pjsip_event());
			}
		});
		post(200, new Runnable() {
			public void run() {
				if (advance(callId, pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_inv_state.PJSIP_INV_STATE_EARLY, 180))
					mediaUp(callId);
			}
		});
		post(Math.max(remoteAnswerDelay, 200), new Runnable() {
			public void run() {
				int status = remoteAnswerStatus;
				if (advance(callId, pjsip_inv_state.PJSIP_INV_STATE_EARLY, status == 200 ? pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED
						: pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, status))
					callback.on_call_state(callId, new pjsip_event());
			}
		});
		return PJ_SUCCESS;
	}

	/** Stand-in hook: an INVITE from remoteUri arrives for the first account. */
	public static synchronized int incoming_call(String remoteUri) {
		if (!started || nextAccId == 0)
			return PJ_EINVALIDOP;
		final int callId = newCall(pjsip_inv_state.PJSIP_INV_STATE_INCOMING, remoteUri);
		post(0, new Runnable() {
			public void run() {
				callback.on_incoming_call(0, callId, new SWIGTYPE_p_pjsip_rx_data());
			}
		});
		return PJ_SUCCESS;
	}

	/** Stands for call_answer(call_id, code, reason, msg_data) without reason and msg_data. */
	public static synchronized int call_answer(final int call_id, long code) {
		pjsua_call_info info = calls.get(call_id);
		if (info == null || info.state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING)
			return PJ_EINVALIDOP;
		if (code >= 300)
			return call_hangup(call_id, code);
		post(0, new Runnable() {
			public void run() {
				if (advance(call_id, pjsip_inv_state.PJSIP_INV_STATE_INCOMING, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 200))
					mediaUp(call_id);
			}
		});
		return PJ_SUCCESS;
	}

	/** Stands for call_hangup(call_id, code, reason, msg_data) without reason and msg_data. */
	public static synchronized int call_hangup(final int call_id, long code) {
		pjsua_call_info info = calls.get(call_id);
		if (info == null || info.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
			return PJ_EINVALIDOP;
		if (info.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED)
			info.lastStatus = 200;
		else if (info.state == pjsip_inv_state.PJSIP_INV_STATE_INCOMING)
			info.lastStatus = code == 0 ? 603 : (int) code;
		else
			info.lastStatus = 487;
		info.state = pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
		info.mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
		post(0, new Runnable() {
			public void run() {
				callback.on_call_state(call_id, new pjsip_event());
				synchronized (pjsua.class) {
					calls.remove(call_id);
				}
			}
		});
		return PJ_SUCCESS;
	}

	public static synchronized void call_hangup_all() {
		for (Integer id : calls.keySet().toArray(new Integer[0]))
			call_hangup(id, 0);
	}

	public static synchronized int call_get_info(int call_id, pjsua_call_info info) {
		pjsua_call_info call = calls.get(call_id);
		if (call == null)
			return PJ_EINVALIDOP;
		info.state = call.state;
		info.lastStatus = call.lastStatus;
		info.remoteInfo = call.remoteInfo;
		info.mediaStatus = call.mediaStatus;
		info.confSlot = call.confSlot;
		return PJ_SUCCESS;
	}

	public static synchronized int call_dial_dtmf(int call_id, pj_str_t digits) {
		pjsua_call_info call = calls.get(call_id);
		return call != null && call.mediaStatus == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ? PJ_SUCCESS
				: PJ_EINVALIDOP;
	}

	public static synchronized int conf_connect(int source, int sink) {
		return started ? PJ_SUCCESS : PJ_EINVALIDOP;
	}

	private static int newCall(pjsip_inv_state state, String remote) {
		pjsua_call_info info = new pjsua_call_info();
		int callId = nextCallId++;
		info.state = state;
		info.remoteInfo = remote;
		info.confSlot = callId + 1;
		calls.put(callId, info);
		return callId;
	}

	/** Moves a call from one state to the next; false when it has left the expected state (e.g. hung up). */
	private static synchronized boolean advance(int callId, pjsip_inv_state from, pjsip_inv_state to, int status) {
		pjsua_call_info info = calls.get(callId);
		if (info == null || info.state != from || callback == null)
			return false;
		info.state = to;
		info.lastStatus = status;
		return true;
	}

	private static void mediaUp(int callId) {
		synchronized (pjsua.class) {
			pjsua_call_info info = calls.get(callId);
			if (info == null)
				return;
			info.mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE;
		}
		callback.on_call_state(callId, new pjsip_event());
		callback.on_call_media_state(callId);
	}

	private static void reportRegistration(final int accId) {
		final int status = registrationStatus;
		post(0, new Runnable() {
			public void run() {
				callback.on_reg_state(accId, status);
			}
		});
	}

	/** Runs a callback step on the worker thread; the callback is called outside the lock. */
	private static void post(long delay, final Runnable step) {
		final Timer timer = worker;
		timer.schedule(new TimerTask() {
			public void run() {
				if (callback != null)
					step.run();
			}
		}, delay);
	}
}
