package com.pelmevex.app.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmevex.app.model.TaskRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs server requests under a key, so that a screen that comes back finds a running request
 * (and attaches its handler) or its finished result instead of starting it again. The requests
 * report to the session handler (getSession), which passes each result to its task's handlers.
 */
public final class SessionManager {
	private static SessionManager instance;

	private final Map<String, TaskRunner> tasks = new HashMap<String, TaskRunner>();
	private final Handler session;

	private SessionManager() {
		session = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				TaskRunner runner = null;
				synchronized (tasks) {
					for (TaskRunner task : tasks.values()) {
						if (task.getTask() == msg.obj) {
							runner = task;
							break;
						}
					}
				}
				if (runner != null) {
					runner.finish(msg);
				}
			}
		};
	}

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/** The handler to give to a request that is started with startTask. */
	public Handler getSession() {
		return session;
	}

	/** The task under key, or null. */
	public TaskRunner findTask(String key) {
		synchronized (tasks) {
			return tasks.get(key);
		}
	}

	/**
	 * Starts request (made with getSession() as its handler) under key; its result reaches
	 * handler as message what.
	 */
	public TaskRunner startTask(String key, Runnable request, Handler handler, int what) {
		TaskRunner runner = new TaskRunner(request, handler, what);
		synchronized (tasks) {
			tasks.put(key, runner);
		}
		runner.start2();
		return runner;
	}

	public void removeTask(String key) {
		synchronized (tasks) {
			tasks.remove(key);
		}
	}

	/** Forgets every task (results of running requests are then dropped). */
	public void release() {
		synchronized (tasks) {
			tasks.clear();
		}
		session.removeCallbacksAndMessages(null);
	}
}
