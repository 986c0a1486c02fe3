/*
 * Holds the state of one matching session, which OSMManager rewrites in place on each step and
 * returns to the caller. It records the candidate being tested, the key name and code under test,
 * the step, and how many candidates were left.
 */
package com.zalsatec.ykds.ctrl.osm;

import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * 简化配对结果
 * 
 *
 */
public class OSMResult {
	/**
	 * The name of the key under test in the candidate's key map.
	 */
	private String key;
	private String rId;
	/**
	 * The number of candidates left when this result was last set.
	 */
	private int count;
	/**
	 * The zero-based test step. -1 means matching has finished.
	 */
	private int indexStep;
	/**
	 * True when the candidate has a key name containing "_r". The key used is then at index
	 * step*2.
	 */
	private boolean isReverse;
	private Key code;
	private RemoteControl control;

	public String getrId() {
		return rId;
	}

	public void setrId(String rId) {
		this.rId = rId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndexStep() {
		return indexStep;
	}

	public void setIndexStep(int indexStep) {
		this.indexStep = indexStep;
	}

	public boolean isReverse() {
		return isReverse;
	}

	public void setReverse(boolean isReverse) {
		this.isReverse = isReverse;
	}

	public Key getCode() {
		return code;
	}

	public void setCode(Key code) {
		this.code = code;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public RemoteControl getControl() {
		return control;
	}

	public void setControl(RemoteControl control) {
		this.control = control;
	}

	@Override
	public String toString() {
		return "OSMResult [key=" + key + ", rId=" + rId + ", count=" + count
				+ ", indexStep=" + indexStep + ", isReverse=" + isReverse
				+ ", code=" + code + ", control=" + control + "]";
	}

}
