/*
 * Placeholder Android test case whose one test method is empty and passes.
 */
package com.zalsatec.ykds.ctrl;

import android.test.AndroidTestCase;

public class TestAndroid extends AndroidTestCase {
	

	public TestAndroid() {
		super();
	}

	public void test() throws Exception {
	}
}
