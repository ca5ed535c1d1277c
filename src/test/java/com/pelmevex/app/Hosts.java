package com.pelmevex.app;

import java.io.IOException;

import pelmevex.server.AppServerStub;

/** Starts the stand-in of the app's server on loopback and points the app's settings at it. */
public final class Hosts {
	private static AppServerStub appServer;

	private Hosts() {
	}

	public static synchronized AppServerStub appServer() throws IOException {
		if (appServer == null) {
			appServer = AppServerStub.start(0);
			System.setProperty("pelmevex.server", appServer.url());
		}
		return appServer;
	}
}
