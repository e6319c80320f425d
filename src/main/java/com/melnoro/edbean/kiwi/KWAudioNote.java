/*
 * Audio note record with a boxed resource index that may be unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 音频笔记。
 *
 */
public class KWAudioNote extends KiwiBaseObject {

	public Long        resIdx;

	public final Long _getResIdx() {
		return resIdx;
	}

	/**
	 * Unset reads as -1.
	 */
	public final long getResIdx() {
		return resIdx != null ? resIdx : -1;
	}

	public final void setResIdx(long resIdx) {
		this.resIdx = resIdx;
	}
}
