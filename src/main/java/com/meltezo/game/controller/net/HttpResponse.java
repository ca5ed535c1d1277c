package com.meltezo.game.controller.net;

import java.util.List;

import org.json.JSONObject;

/**
 * Both sides of one exchange with the game server: the form parameters to post (setParams) and
 * the answer HttpClient.post fills in (status code, error text, JSON body).
 */
public class HttpResponse {

	private List params;
	private int statusCode;
	private String body;
	private String errorMessage;

	public void setParams(List params) {
		this.params = params;
	}

	public List getParams() {
		return params;
	}

	void setBody(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	void setError(int statusCode, String errorMessage) {
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/** The body as JSON; throws when it is none. */
	public JSONObject getJSONObject() throws org.json.JSONException {
		return new JSONObject(body);
	}
}
