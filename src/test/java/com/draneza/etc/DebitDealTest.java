/*
 * Tests the debit deal screens. The date screen validates its two pickers and the card before
 * querying. The deal list it opens shows ten rows at first and loads more until the rows it holds
 * reach the total in INTENT_DEAL_PAGENO. Several tests start the list directly with hand-built
 * extras to reach the empty, full and broken-query cases. Amounts arrive as signed zero-padded
 * strings and are shown with three decimals, with separate texts for blank and unreadable amounts.
 */
package com.draneza.etc;

import static com.draneza.etc.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draneza.etc.bean.DealDetailItem;
import com.draneza.etc.bean.UserCardInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The debit deal query and its deal list (jobs 7 and 8), against the servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DebitDealTest {

	@Before
	public void setUp() {
		login("u1001");
	}

	private SearchDebitDealSelectTimeActivity dateScreen(String card) {
		Intent intent = new Intent(MyApplication.getInstance(), SearchDebitDealSelectTimeActivity.class);
		// A null card leaves the extra out, which lets the missing-card checks be tested.
		if (card != null) {
			intent.putExtra("INTENT_USER_CARD_INFO", fromJson(card, UserCardInfoItem.class));
		}
		return Robolectric.buildActivity(SearchDebitDealSelectTimeActivity.class, intent).setup().get();
	}

	/** Picks November 2026 and queries the salary card, which has 11 deals then. */
	private Intent queryNovember() throws Exception {
		SearchDebitDealSelectTimeActivity activity = dateScreen("{accno:'6222021001112223334',lmtamt:'100103'}");
		// pick sets a picker by year, month and day, with a 1-based month, as the text shown in
		// the fields confirms.
		pick(activity, R.id.ll_deal_start_select, 2026, 11, 1);
		pick(activity, R.id.ll_deal_end_select, 2026, 11, 30);
		click(activity, R.id.btn_deal_detail_submit);
		// The list screen is started only after the reply arrives, so the started intent is waited
		// for.
		return waitForStarted(activity);
	}

	@Test
	public void queryOpensTheDealList() throws Exception {
		Intent intent = queryNovember();
		assertEquals(ShowDebitDealDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Both dates are sent as eight-digit yyyyMMdd strings.
		assertEquals("20261101", intent.getStringExtra("INTENT_START_TIME"));
		assertEquals("20261130", intent.getStringExtra("INTENT_END_TIME"));
		// INTENT_DEAL_PAGENO holds 11, the number of deals in the month. The list compares this
		// with the rows it holds to decide whether more remain.
		assertEquals(11, intent.getIntExtra("INTENT_DEAL_PAGENO", 0));

		ShowDebitDealDetailActivity list = Robolectric.buildActivity(ShowDebitDealDetailActivity.class, intent)
				.setup().get();
		ListView deals = (ListView) list.findViewById(R.id.listview_deal_detail);
		// The first page shows 10 of the 11 deals.
		assertEquals(10, deals.getAdapter().getCount());
		assertEquals("2026-11-02", rowText(deals, 0, R.id.tv_tran_date));
		assertEquals("09:01:12", rowText(deals, 0, R.id.tv_trantime));
		assertEquals("人民币", rowText(deals, 0, R.id.tv_currency));
		// The amount keeps its sign and is shown with three decimals.
		assertEquals("+8500.000", rowText(deals, 0, R.id.tv_amt));
		assertEquals("代发工资", rowText(deals, 0, R.id.tv_remark));
	}

	@Test
	public void loadMoreAppendsTheRestAndHidesTheButton() throws Exception {
		final ShowDebitDealDetailActivity list = Robolectric
				.buildActivity(ShowDebitDealDetailActivity.class, queryNovember()).setup().get();
		final ListView deals = (ListView) list.findViewById(R.id.listview_deal_detail);
		click(list, R.id.but_get_more);
		// One more deal arrives, bringing the rows to 11, which equals the total. The button
		// therefore hides and the no-more text shows.
		waitFor(() -> deals.getAdapter().getCount() == 11);
		assertEquals("消费退款", rowText(deals, 10, R.id.tv_remark));
		assertEquals(View.INVISIBLE, list.findViewById(R.id.but_get_more).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_more_record).getVisibility());
	}

	@Test
	public void dealListPagingEnds() {
		// No records at all: nothing to load.
		ShowDebitDealDetailActivity empty = Robolectric.buildActivity(ShowDebitDealDetailActivity.class).setup().get();
		assertEquals(View.INVISIBLE, empty.findViewById(R.id.but_get_more).getVisibility());

		// As many rows held as the total: the button hides and asks nothing.
		Intent intent = new Intent(MyApplication.getInstance(), ShowDebitDealDetailActivity.class);
		intent.putExtra("INTENT_USER_CARD_INFO", fromJson("{lmtamt:'100103'}", UserCardInfoItem.class));
		intent.putExtra("INTENT_START_TIME", "20261101");
		intent.putExtra("INTENT_END_TIME", "20261130");
		// A total of 1 against one held row: the button is visible at first, and only the click
		// finds the list full.
		intent.putExtra("INTENT_DEAL_PAGENO", 1);
		// +000000000000000001000 is an amount of 1.000.
		intent.putParcelableArrayListExtra("INTENT_DEAL_DETAIL_RESULT", deals("+000000000000000001000"));
		ShowDebitDealDetailActivity full = Robolectric.buildActivity(ShowDebitDealDetailActivity.class, intent)
				.setup().get();
		assertEquals(View.VISIBLE, full.findViewById(R.id.but_get_more).getVisibility());
		click(full, R.id.but_get_more);
		assertEquals(View.INVISIBLE, full.findViewById(R.id.but_get_more).getVisibility());
		assertEquals(View.VISIBLE, full.findViewById(R.id.tv_no_more_record).getVisibility());

		// Without its query the list can't ask for more.
		intent.removeExtra("INTENT_START_TIME");
		// A total of 5 against one held row means more remain, so the click reaches the query
		// check and fails on the missing start date.
		intent.putExtra("INTENT_DEAL_PAGENO", 5);
		click(Robolectric.buildActivity(ShowDebitDealDetailActivity.class, intent).setup().get(), R.id.but_get_more);
		assertEquals("查询条件错误，请返回上一层重新选择", ShadowToast.getTextOfLatestToast());
	}

	private static ArrayList<DealDetailItem> deals(String... amounts) {
		ArrayList<DealDetailItem> list = new ArrayList<DealDetailItem>();
		for (String amt : amounts) {
			// Every row shares one transaction date and only the amount varies.
			list.add(fromJson("{trandate:'20261105',amt:'" + amt + "'}", DealDetailItem.class));
		}
		return list;
	}

	@Test
	public void dealRowShowsSignedAmountOrNoneOrUnknown() {
		Intent intent = new Intent(MyApplication.getInstance(), ShowDebitDealDetailActivity.class);
		intent.putParcelableArrayListExtra("INTENT_DEAL_DETAIL_RESULT",
				deals("-000000000000000128500", String.format("%22s", ""), "   "));
		ListView rows = (ListView) Robolectric.buildActivity(ShowDebitDealDetailActivity.class, intent).setup().get()
				.findViewById(R.id.listview_deal_detail);
		// The 21 digits of -000000000000000128500 read as 128500, and the last three become
		// decimals, which gives -128.500.
		assertEquals("-128.500", rowText(rows, 0, R.id.tv_amt));
		// A trandate in yyyyMMdd form is shown with dashes as yyyy-MM-dd.
		assertEquals("2026-11-05", rowText(rows, 0, R.id.tv_tran_date));
		assertEquals("无", rowText(rows, 1, R.id.tv_amt));
		assertEquals("未知", rowText(rows, 2, R.id.tv_amt));
	}

	@Test
	public void datePickersKeepTheRange() {
		SearchDebitDealSelectTimeActivity activity = dateScreen("{lmtamt:'100103'}");

		// pickTomorrow chooses a day after today. Each picker rejects that day with a toast and
		// leaves its field empty.
		pickTomorrow(activity, R.id.ll_deal_start_select);
		assertEquals("开始时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.et_select_start_time));
		pickTomorrow(activity, R.id.ll_deal_end_select);
		assertEquals("结束时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.et_select_end_time));

		pick(activity, R.id.ll_deal_start_select, 2026, 10, 15);
		// An end one day before the start is refused with an alert, and the end stays empty.
		pick(activity, R.id.ll_deal_end_select, 2026, 10, 14);
		assertEquals("结束时间不能小于开始时间", alertMessage());
		assertEquals("", text(activity, R.id.et_select_end_time));

		// An end one month and one day after the start is too long, while the day before it is
		// accepted.
		pick(activity, R.id.ll_deal_end_select, 2026, 11, 16);
		assertEquals("最大查询日期为一个月", alertMessage());
		assertEquals("", text(activity, R.id.et_select_end_time));
		pick(activity, R.id.ll_deal_end_select, 2026, 11, 15);
		assertEquals("2026-11-15", text(activity, R.id.et_select_end_time));

		// A start after the end moves the end up to it.
		pick(activity, R.id.ll_deal_start_select, 2026, 11, 20);
		assertEquals("2026-11-20", text(activity, R.id.et_select_start_time));
		assertEquals("2026-11-20", text(activity, R.id.et_select_end_time));

		// A start more than a month before the end clears the end.
		pick(activity, R.id.ll_deal_start_select, 2026, 10, 19);
		assertEquals("最大查询日期为一个月", alertMessage());
		assertEquals("", text(activity, R.id.et_select_end_time));
	}

	@Test
	public void queryChecksItsFields() {
		SearchDebitDealSelectTimeActivity activity = dateScreen(null);
		// The checks run in order: start date, then end date, then the card, and each failure
		// stops at its own alert.
		click(activity, R.id.btn_deal_detail_submit);
		assertEquals("请选择开始时间", alertMessage());
		pick(activity, R.id.ll_deal_start_select, 2026, 11, 1);
		click(activity, R.id.btn_deal_detail_submit);
		assertEquals("请选择结束时间", alertMessage());
		pick(activity, R.id.ll_deal_end_select, 2026, 11, 2);
		click(activity, R.id.btn_deal_detail_submit);
		assertEquals("个人信息为空，无法查询", alertMessage());
		// None of the three failed submits starts a screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
