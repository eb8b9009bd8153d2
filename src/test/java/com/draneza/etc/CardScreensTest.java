/*
 * Drives the card screens through Robolectric as a logged-in user. The card list starts from the
 * app's launch intent, and tapping a card leads to the add-card web page or to the credit or debit
 * detail screen. Cards are built from short single-quoted JSON, and the screen a tap opens follows
 * the length of accno. The amounts asserted on the detail screens come from the server reply for
 * that card's lmtamt, so the helpers wait for replies before asserting.
 */
package com.draneza.etc;

import static com.draneza.etc.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.draneza.etc.bean.CreditBalBean;
import com.draneza.etc.bean.UserCardInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/**
 * The card list, add card, credit and debit balance (jobs 3 to 6), against the servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

	/**
	 * The 16-digit number makes a credit card, and DEBIT's 19 digits make a debit card.
	 */
	private static final String CREDIT = "{accno:'6225880212345678',alias:'信用卡-日常消费',lmtamt:'100101'}";
	private static final String DEBIT = "{accno:'6222021001112223334',alias:'工资卡',lmtamt:'100103'}";

	@Before
	public void setUp() {
		// Every test runs as user u1001, whose id and token appear in the add-card URL.
		login("u1001");
	}

	/** Starts the launcher with the cards that the missing home screen would have handed over. */
	private ActivityController<CardListActivity> cardList(String... cards) {
		ArrayList<UserCardInfoItem> list = new ArrayList<UserCardInfoItem>();
		for (String card : cards) {
			list.add(fromJson(card, UserCardInfoItem.class));
		}
		MyApplication app = MyApplication.getInstance();
		// The cards are set on the application before setup, so they are in place when the screen
		// is created.
		app.setUserInfoLists(list);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails unless the launcher activity is CardListActivity, so this also pins the app's
		// launch entry.
		assertEquals(CardListActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(CardListActivity.class, launch).setup();
	}

	private void clickCard(CardListActivity activity, int position) {
		// performItemClick on the ListView's shadow fires the item click listener for that
		// position, as a user tap would.
		shadowOf((ListView) activity.findViewById(R.id.listview_card_list)).performItemClick(position);
	}

	@Test
	public void cardListShowsCardsAndRefreshesOnLaterResume() throws Exception {
		ActivityController<CardListActivity> controller = cardList(DEBIT);
		final CardListActivity activity = controller.get();
		final ListView list = (ListView) activity.findViewById(R.id.listview_card_list);
		assertEquals(getString(R.string.card_manage), text(activity, R.id.nav_title));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("6222021001112223334", rowText(list, 0, R.id.tv_card_num));
		assertEquals("卡别名：工资卡", rowText(list, 0, R.id.tv_card_alias));

		// A later resume refreshes the list, which grows from one card to four. The credit card
		// comes first and the 12-digit card of unknown type comes last. The count is waited for
		// because the result arrives after resume returns.
		controller.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("6225880212345678", rowText(list, 0, R.id.tv_card_num));
		assertEquals("621700123456", rowText(list, 3, R.id.tv_card_num));
	}

	@Test
	public void addCardOpensTheWebPage() {
		CardListActivity activity = cardList().get();
		click(activity, R.id.nav_right_text);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.anim.slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		String url = intent.getStringExtra("INTENT_URL");
		// The page URL carries the user's access token and id as query parameters.
		assertTrue(url, url.contains("accesstoken=token-u1001&userid=u1001"));

		CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
		assertEquals("添加卡", text(web, R.id.nav_title));
		ShadowWebView webView = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview));
		// The web screen loads exactly the URL it was handed.
		assertEquals(url, webView.getLastLoadedUrl());
	}

	@Test
	public void creditCardShowsItsBalance() throws Exception {
		CardListActivity activity = cardList(CREDIT).get();
		clickCard(activity, 0);
		Intent intent = waitForStarted(activity);
		assertEquals(ShowCreditBalDetailActivity.class.getName(), intent.getComponent().getClassName());

		ShowCreditBalDetailActivity detail = Robolectric.buildActivity(ShowCreditBalDetailActivity.class, intent)
				.setup().get();
		assertEquals("6225880212345678", text(detail, R.id.tv_credit_no));
		// The four values agree with each other: 20000.00 minus 3567.89 leaves 16432.11.
		assertEquals("3567.89", text(detail, R.id.tv_used_balance));
		assertEquals("12580", text(detail, R.id.tv_xfjf));
		assertEquals("20000.00", text(detail, R.id.tv_zted));
		assertEquals("16432.11", text(detail, R.id.tv_kyed));
	}

	@Test
	public void creditScreenWithoutBalanceShowsOnlyAToast() {
		// Started with no intent extras, the screen shows only a toast and leaves the balance
		// field empty.
		ShowCreditBalDetailActivity detail = Robolectric.buildActivity(ShowCreditBalDetailActivity.class).setup().get();
		assertEquals("获取数据为空", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(detail, R.id.tv_used_balance));
	}

	@Test
	public void cardTypeGoesByNumberLength() throws Exception {
		// 15 digits is a credit card too; 12 is no known type and asks no server.
		CardListActivity activity = cardList("{accno:' 377155123456789 ',lmtamt:'100102'}",
				"{accno:'621700123456',lmtamt:'100104'}").get();
		clickCard(activity, 0);
		Intent intent = waitForStarted(activity);
		assertEquals(ShowCreditBalDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The balance reaches the next screen inside the INTENT_CREDIT_BAL_BEAN extra exactly as
		// the reply gave it, leading zeros included.
		assertEquals("000000102050",
				((CreditBalBean) intent.getParcelableExtra("INTENT_CREDIT_BAL_BEAN")).getBalance());

		clickCard(activity, 1);
		assertEquals("未知卡类型", alertMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void replyWithoutBalanceShowsTheErrorAlert() throws Exception {
		// The stand-in knows no card with this key, so its reply has no balance.
		CardListActivity activity = cardList("{accno:'6222021001112229999',lmtamt:'999999'}").get();
		clickCard(activity, 0);
		// waitForAlert is used here, not alertMessage, because the alert appears only after the
		// reply arrives.
		assertEquals("查询失败，请稍后重试", waitForAlert());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void debitCardShowsBalanceAndOpensTheDateScreen() throws Exception {
		CardListActivity activity = cardList(DEBIT).get();
		clickCard(activity, 0);
		Intent intent = waitForStarted(activity);
		assertEquals(SearchDebitDealDetailActivity.class.getName(), intent.getComponent().getClassName());

		SearchDebitDealDetailActivity detail = Robolectric.buildActivity(SearchDebitDealDetailActivity.class, intent)
				.setup().get();
		assertEquals("6222021001112223334", text(detail, R.id.tv_card_license));
		assertEquals("15236.78", text(detail, R.id.tv_debit_card_balance));
		click(detail, R.id.btn_deal_detail_submit);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(SearchDebitDealSelectTimeActivity.class.getName(), next.getComponent().getClassName());
		// The selected card is passed on whole, so the date screen receives its lmtamt key.
		assertEquals("100103", ((UserCardInfoItem) next.getParcelableExtra("INTENT_USER_CARD_INFO")).getLimitamt());

		// Started without a card extra, the screen still builds, and its submit button shows the
		// empty-card alert.
		SearchDebitDealDetailActivity noCard = Robolectric.buildActivity(SearchDebitDealDetailActivity.class).setup()
				.get();
		click(noCard, R.id.btn_deal_detail_submit);
		assertEquals("银行卡信息为空，无法查询", alertMessage());
	}

	private static String getString(int id) {
		return MyApplication.getInstance().getString(id);
	}
}
