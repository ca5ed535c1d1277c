package com.pelmevex.app.model;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * One keyed background request of SessionManager: runs the request on its own thread and, when
 * the request reports back, hands its result to every attached handler as message "what".
 */
public class TaskRunner {
	private final Runnable task;
	private final int what;
	private final List<Handler> handlers = new ArrayList<Handler>();
	private boolean finished;

	public TaskRunner(Runnable task, Handler handler, int what) {
		this.task = task;
		this.what = what;
		addHandler(handler);
	}

	/** The request (cast it to its class). */
	public Runnable getTask() {
		return task;
	}

	/** Whether the request has reported back. */
	public synchronized boolean isFinished() {
		return finished;
	}

	/** Also give the result to this handler. */
	public synchronized void addHandler(Handler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	/** (Re)starts the request. */
	public synchronized void start2() {
		finished = false;
		new Thread(task).start();
	}

	/** Called with the request's own message: marks it finished and passes the result on. */
	public void finish(Message msg) {
		List<Handler> targets;
		synchronized (this) {
			finished = true;
			targets = new ArrayList<Handler>(handlers);
		}
		for (Handler handler : targets) {
			handler.sendMessage(Message.obtain(handler, what, msg.arg1, msg.arg2, msg.obj));
		}
	}
}
