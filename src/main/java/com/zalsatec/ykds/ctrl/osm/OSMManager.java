/*
 * Narrows a list of candidate remote controls by testing one key code at a time. createMatchMap
 * must be called first, because it creates the shared matchResult that every later call reads and
 * rewrites. After a test, getDataByYes keeps only the candidates whose code for the tested key
 * equals it, then advances the step. moveToNextGroup does the opposite: it drops those candidates
 * and tests the next one at the same step. An indexStep of -1 in the result means matching has
 * ended, and a null return means no candidate is left.
 */
package com.zalsatec.ykds.ctrl.osm;

import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/***
 * 简化配对管理类
 * 
 *
 */
public class OSMManager {
	private OSMResult matchResult;
	private List<RemoteControl> srcListRemoteControl; // 测试源
	private List<RemoteControl> tempRemoteControl; // 测试数据

	/**
	 * The candidates are copied into a working list, so removals during matching leave the source
	 * list untouched for resetMatched.
	 */
	public OSMManager(List<RemoteControl> listRemoteControl) {
		this.srcListRemoteControl = listRemoteControl;
		tempRemoteControl = new ArrayList<RemoteControl>(
				srcListRemoteControl.size());
		tempRemoteControl.addAll(srcListRemoteControl);
	}

	/**
	 * 创建匹配集合
	 * 
	 * @return
	 */
	public OSMResult createMatchMap() {
		if (tempRemoteControl == null || tempRemoteControl.size() == 0)
			return null;
		RemoteControl rc = tempRemoteControl.get(0);
		matchResult = new OSMResult();
		setOSMMatchResult(rc, false);
		return matchResult;
	}

	/**
	 * 进入下一组
	 * 
	 * @return
	 */
	public OSMResult moveToNextGroup() {
		// After at least one accepted step, a lone remaining candidate ends the matching instead
		// of being dropped.
		if (matchResult.getIndexStep() > 0 && tempRemoteControl.size() == 1) {
			matchResult.setIndexStep(-1);
			return matchResult;
		}
		// i-- after a removal re-reads the slot that the next element shifted into.
		for (int i = 0; i < tempRemoteControl.size(); i++) {
			RemoteControl rc = tempRemoteControl.get(i);
			Key code = rc.getKey(matchResult.getKey());
			if (matchResult.getCode().equals(code)) {
				tempRemoteControl.remove(rc);
				i--;
			}
		}
		if (Utility.isEmpty(tempRemoteControl))
			return null;
		RemoteControl rc = tempRemoteControl.get(0);
		setOSMMatchResult(rc, false);
		return matchResult;
	}

	/**
	 * YES后,返回集合
	 * 
	 * @return
	 */
	public OSMResult getDataByYes() {
		// For example, with 5 candidates of which 3 share the tested code, 3 remain and the step
		// goes from 0 to 1. If only 1 remains, the step becomes -1 and the list is emptied.
		for (int i = 0; i < tempRemoteControl.size(); i++) {
			RemoteControl rc = tempRemoteControl.get(i);
			Key code = rc.getKey(matchResult.getKey());
			if (!matchResult.getCode().equals(code)) {
				tempRemoteControl.remove(rc);
				i--;
				continue;
			}
		}
		if (Utility.isEmpty(tempRemoteControl))
			return null;
		RemoteControl rc = tempRemoteControl.get(0);
		setOSMMatchResult(rc, true);
		if (tempRemoteControl.size() == 1) {
			matchResult.setIndexStep(-1);
			tempRemoteControl.remove(0);
		}
		return matchResult;
	}

	/**
	 * Key orders must be distinct values in 0..size-1, because each key is stored at
	 * listCode[order]. getKeys must also return a HashMap for the cast to succeed.
	 */
	private OSMResult setOSMMatchResult(RemoteControl rc, boolean isYes) {
		matchResult.setCount(tempRemoteControl.size());
		matchResult.setControl(rc);
		matchResult.setrId(rc.getServerId());
		Iterator<String> iterator;
		HashMap<String, Key> rcCommand = (HashMap<String, Key>) rc.getKeys();
		iterator = rcCommand.keySet().iterator();
		Key[] listCode = new Key[rcCommand.size()];
		String[] codeKeys = new String[rcCommand.size()];
		boolean isReverse = false;
		while (iterator.hasNext()) {
			String key = iterator.next();
			Key code = rcCommand.get(key);
			// A single key name containing "_r" makes the whole control reverse, so the step
			// indexes every second key.
			if (key.contains("_r") && !isReverse) {
				isReverse = true;
			}
			listCode[code.getOrder()] = code;
			codeKeys[code.getOrder()] = key;
		}
		int indexStep = matchResult.getIndexStep();
		if (isYes) {
			indexStep++;
		}
		int index;
		if (isReverse) {
			// For example, step 1 on a reverse control gives index 2, which needs at least 3 keys.
			// Step 1 on a plain control gives index 1.
			index = indexStep * 2;
		} else {
			index = indexStep;
		}

		// When the keys run out, only indexStep is set to -1. Count and control are already
		// updated, but code and key keep their old values.
		if (listCode.length < index + 1) {
			matchResult.setIndexStep(-1);
			return matchResult;
		}
		Key code = null;
		if (isReverse) {
			index = indexStep * 2;
			code = listCode[index];
		} else {
			index = indexStep;
			code = listCode[index];
		}

		matchResult.setIndexStep(indexStep);
		matchResult.setCode(code);
		matchResult.setKey(codeKeys[index]);
		matchResult.setReverse(isReverse);
		return matchResult;
	}

	public OSMResult getMatchResult() {
		return matchResult;
	}

	/**
	 * Only the candidate list is restored. matchResult keeps its current step and code until
	 * createMatchMap runs again.
	 */
	public void resetMatched() {
		tempRemoteControl = new ArrayList<RemoteControl>(
				srcListRemoteControl.size());
		tempRemoteControl.addAll(srcListRemoteControl);
	}

	public int getTotal() {
		return tempRemoteControl != null ? tempRemoteControl.size() : 1;
	}
}
