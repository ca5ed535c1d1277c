package com.pelmevex.app.model;

/**
 * A start-up image of StatisticsRequest: its download url (path) and when it is shown.
 */
public class FileInfo {
	public String path;
	public long startTime;
	public long endTime;
}
