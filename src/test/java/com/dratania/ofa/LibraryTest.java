/*
 * Robolectric tests of three library pieces. The first checks how JsonRequestParams builds its
 * JSON body from put calls, a map or a criteria object. The second checks that a TitlebarView
 * finishes its activity from the static TitlebarConfig, and that it throws without one. The third
 * checks that DranezaActivity calls its template hooks in a fixed order and creates an empty view
 * set for each mode and visibility.
 */
package com.dratania.ofa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.draneza.etc.R;
import com.draneza.etc.ShowDebitDealDetailActivity;
import com.dratania.ofa.activity.DefaultModeManager;
import com.dratania.ofa.activity.DranezaActivity;
import com.dratania.ofa.httpclient.expand.JsonRequestParams;
import com.dratania.ofa.ui.TitlebarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void jsonBodyComesFromPutsMapOrCriteriaWithoutNulls() throws Exception {
		JsonRequestParams params = new JsonRequestParams();
		params.put("userid", "u1001");
		params.put("alias", null);
		HttpEntity entity = params.getEntity(null);
		assertEquals("application/json", entity.getContentType().getValue());
		assertEquals("{\"userid\":\"u1001\"}", EntityUtils.toString(entity));
		Map<String, Object> map = Collections.singletonMap("lmtamt", "100101");
		assertEquals("{\"lmtamt\":\"100101\"}",
				EntityUtils.toString(new JsonRequestParams(map).getEntity(null)));

		params = new JsonRequestParams(new Criteria());
		params.put("ignored", "x");
		assertEquals("{\"pageno\":\"1\"}", EntityUtils.toString(params.getEntity(null)));
		// Params with nothing in them give no entity at all, not an empty JSON object.
		assertNull(new JsonRequestParams().getEntity(null));
	}

	/**
	 * Each field covers one case of the criteria rule: public with a value, public but null, and
	 * not public.
	 */
	public static class Criteria {
		public String pageno = "1";
		public String alias;
		String hidden = "not public";
	}

	@Test
	public void configuredTitlebarButtonsFinishTheActivity() {
		TitlebarView.setConfig(new TitlebarView.TitlebarConfig(R.id.listview_card_list,
				R.layout.activity_show_debit_deal_detail, 48, R.id.but_back, R.id.but_get_more,
				R.id.nav_title));
		// Pass 0 clicks the left button and pass 1 the right. Each pass builds a new activity
		// because a finished one would stay finishing and prove nothing about the second button.
		for (int button = 0; button < 2; button++) {
			Activity activity = Robolectric.buildActivity(ShowDebitDealDetailActivity.class).setup().get();
			TitlebarView titlebar = new TitlebarView(activity, Robolectric.buildAttributeSet()
					.addAttribute(android.R.attr.id, "@+id/listview_card_list").build());
			(button == 0 ? titlebar.getLeftBtn() : titlebar.getRightBtn()).performClick();
			assertTrue(activity.isFinishing());
		}

		ReflectionHelpers.setStaticField(TitlebarView.class, "config", null);
		try {
			new TitlebarView(Robolectric.buildActivity(ShowDebitDealDetailActivity.class).setup().get(), null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void activityRunsTemplateStepsInOrderWithModeSets() {
		// Only create() runs, so all seven hooks are called from within onCreate, in the order
		// asserted below.
		Steps activity = Robolectric.buildActivity(Steps.class).create().get();
		assertEquals("[getIntentData, getDataFromBefore, setLayout, init, setEventListener, "
				+ "loadData, setData]", activity.steps.toString());

		DefaultModeManager modes = ReflectionHelpers.getField(activity, "mModeManager");
		assertEquals(5, modes.viewMap.size());
		// These five keys are the ones viewMap holds. Each maps View.VISIBLE, INVISIBLE and GONE
		// to a set that is empty because no views have been added.
		for (int mode : new int[] {0, Integer.MIN_VALUE + 1, Integer.MIN_VALUE + 2,
				Integer.MIN_VALUE + 3, Integer.MIN_VALUE + 4}) {
			Map<Integer, Set<View>> sets = modes.viewMap.get(mode);
			assertEquals(3, sets.size());
			for (int visibility : new int[] {View.VISIBLE, View.INVISIBLE, View.GONE}) {
				assertTrue(sets.get(visibility).isEmpty());
			}
		}
	}

	/**
	 * Records each hook's name as it is called, so the test can compare the order.
	 */
	public static class Steps extends DranezaActivity {
		final List<String> steps = new ArrayList<String>();

		@Override
		public void getIntentData(Bundle savedInstanceState, android.content.Intent intent) {
			steps.add("getIntentData");
		}

		@Override
		public void getDataFromBefore() {
			steps.add("getDataFromBefore");
		}

		@Override
		public void setLayout() {
			steps.add("setLayout");
		}

		@Override
		public void init() {
			steps.add("init");
		}

		@Override
		public void setEventListener() {
			steps.add("setEventListener");
		}

		@Override
		public void loadData() {
			steps.add("loadData");
		}

		@Override
		public void setData() {
			steps.add("setData");
		}
	}
}
