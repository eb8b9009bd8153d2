/*
 * Opens each screen in Robolectric, clicks its back view, and checks that the activity is
 * finishing and has queued slide_out_right as its exit animation. The single test covers nine
 * screens and passes each one its own back view id, because the layouts give the back control
 * different ids.
 */
package com.draneza.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Back on every screen finishes it, sliding out to the right (job 12).
 */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {

	private void assertBackFinishes(Class<? extends Activity> screen, int backId) {
		// Every screen gets the same INTENT_URL extra, a blank page, so one helper can start all
		// of them, the web view screen included.
		Intent intent = new Intent(MyApplication.getInstance(), screen).putExtra("INTENT_URL", "about:blank");
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		activity.findViewById(backId).performClick();
		// The screen's simple name is used as the failure message, so a failing assertion shows
		// which screen broke.
		assertTrue(screen.getSimpleName(), activity.isFinishing());
		assertEquals(screen.getSimpleName(), R.anim.slide_out_right,
				shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void backFinishesEveryScreen() {
		assertBackFinishes(CardListActivity.class, R.id.nav_left_text);
		assertBackFinishes(CommonWebViewActivity.class, R.id.nav_left_text);
		assertBackFinishes(ShowCreditBalDetailActivity.class, R.id.ll_btn_back);
		assertBackFinishes(SearchDebitDealDetailActivity.class, R.id.ll_btn_back);
		assertBackFinishes(SearchDebitDealSelectTimeActivity.class, R.id.ll_btn_back);
		assertBackFinishes(ShowDebitDealDetailActivity.class, R.id.but_back);
		assertBackFinishes(TrafficInfomationQueryOneActivity.class, R.id.but_back);
		assertBackFinishes(TrafficInfomationQueryTwoActivity.class, R.id.back);
		assertBackFinishes(TransitDetailActivity.class, R.id.nav_item_left);
	}
}
