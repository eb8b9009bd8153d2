/*
 * Robolectric tests of SDK helpers: BeanUtils turning a criteria object parsed from JSON into a
 * map, DRANEZAParameters dropping pairs and looking them up by key or position, and Logger
 * ignoring a null message.
 */
package com.welmenix.draneza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welmenix.draneza.sdk.api.bean.useinfo.UserInfoCriteria;
import com.welmenix.draneza.sdk.http.BeanUtils;
import com.welmenix.draneza.sdk.util.DRANEZAParameters;
import com.welmenix.draneza.sdk.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	@Test
	public void criteriaFromJsonBecomesMapOfItsOwnStringFields() {
		UserInfoCriteria criteria = BeanUtils.jsonToObject(
				"{\"accno\":\"6225880212345678\",\"alias\":\"a\",\"pageno\":\"1\"}",
				UserInfoCriteria.class);
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("accno", "6225880212345678");
		expected.put("alias", "a");
		// Fields absent from the JSON still appear as null, so the map holds every String field
		// that UserInfoCriteria declares.
		expected.put("is_financial", null);
		expected.put("pageno", "1");
		expected.put("trantype", null);
		assertEquals(expected, BeanUtils.criteriaToHashMap(criteria));

		// For the subclass only its own String field comes out: the int count and the inherited
		// fields are not included.
		assertEquals(Collections.singletonMap("extra", "x"),
				BeanUtils.criteriaToHashMap(new MoreCriteria()));
	}

	static class MoreCriteria extends UserInfoCriteria {
		String extra = "x";
		int count = 3;
	}

	@Test
	public void parametersDropEmptyPairsAndLookUpTheFirst() {
		DRANEZAParameters params = new DRANEZAParameters();
		params.add("userid", "u1001");
		params.add("", "x");
		params.add("alias", null);
		params.add("userid", "u2");
		// Of the four adds, the empty key and the null value are dropped. The two userid pairs
		// remain, at positions 0 and 1.
		assertEquals(2, params.size());
		// Lookup by key gives the first match, so it returns u1001 and not u2.
		assertEquals("u1001", params.getValue("userid"));
		assertEquals("u2", params.getValue(1));
		assertNull(params.getValue("alias"));
		// Position 2 is past the two entries, yet getKey gives an empty string there, while
		// getValue(-1) gives null.
		assertEquals("", params.getKey(2));
		assertNull(params.getValue(-1));
	}

	@Test
	public void loggerSkipsNullMessages() {
		Logger.d(null);
		Logger.d("shown");
		// Only the non-null message reaches the log, under the tag Logger.
		assertEquals(1, ShadowLog.getLogsForTag("Logger").size());
		assertEquals("shown", ShadowLog.getLogsForTag("Logger").get(0).msg);
	}
}
