/*
 * Mutable record of a file operation's state: cloud type, finish and error flags, message,
 * per-item results and progress.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import java.util.ArrayList;
import java.util.List;

public class OpeResult {
	public int cloudType;
	public boolean isFinish;
	public boolean isError;
	public String msg;
	public List<Boolean> results = new ArrayList<>();
	public List<Boolean> errorResults = new ArrayList<>();

	public int progress;
	public String progressString;
}
