/*
 * Runs the ETC toll query as a user would. Step one shows the customer with a masked ID number and
 * asks for the contracts signed under that ID. Step two picks a plate and a date range and asks
 * for transit records. The transit list shows those records and loads the rest. The helpers chain
 * the steps, each feeding in the intent the previous screen started, so later tests rebuild the
 * earlier steps from scratch.
 */
package com.draneza.etc;

import static com.draneza.etc.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draneza.etc.bean.EtcLicenseAndCarLicenseKeyValue;
import com.draneza.etc.bean.EtcTrafficDetailBean;
import com.draneza.etc.bean.UserAdditionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The ETC toll query: step one, step two and the transit list (jobs 9 to 11), against the MCIS
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EtcQueryTest {

	/**
	 * An ID number for which the contract reply holds two plates.
	 */
	private static final String ID_WITH_TWO_CONTRACTS = "320102198507151234";

	@Before
	public void setUp() {
		login("u1001");
	}

	/** Step one as the home screen opens it, with the user's addition info. */
	private TrafficInfomationQueryOneActivity stepOne(String additionInfo) {
		Intent intent = new Intent(MyApplication.getInstance(), TrafficInfomationQueryOneActivity.class);
		if (additionInfo != null) {
			// A null argument leaves out the addition info, which is the case where step one
			// cannot read the user.
			intent.putExtra("INTENT_USER_ADDITION_INFO", fromJson(additionInfo, UserAdditionInfo.class));
		}
		return Robolectric.buildActivity(TrafficInfomationQueryOneActivity.class, intent).setup().get();
	}

	private Intent stepOneNext() throws Exception {
		TrafficInfomationQueryOneActivity one = stepOne("{cusname:'张三',idno:'" + ID_WITH_TWO_CONTRACTS + "'}");
		click(one, R.id.but_next);
		return waitForStarted(one);
	}

	/** Step two queries the first plate for November 2026. */
	private Intent stepTwoQuery() throws Exception {
		TrafficInfomationQueryTwoActivity two = Robolectric
				.buildActivity(TrafficInfomationQueryTwoActivity.class, stepOneNext()).setup().get();
		// On this screen the date text fields themselves are handed to pick.
		pick(two, R.id.et_select_start_time, 2026, 11, 1);
		pick(two, R.id.et_select_end_time, 2026, 11, 30);
		click(two, R.id.btn_traffic_infomation_query_next);
		return waitForStarted(two);
	}

	@Test
	public void stepOneShowsTheUserAndOpensStepTwoWithThePlates() throws Exception {
		TrafficInfomationQueryOneActivity one = stepOne("{cusname:'张三',idno:'" + ID_WITH_TWO_CONTRACTS + "'}");
		assertEquals(getString(R.string.traffic_information_query), text(one, R.id.nav_title));
		assertEquals("张三", text(one, R.id.tv_user_name));
		// The ID is masked between its first four and last four characters, so 18 characters show
		// 4, then 10 stars, then 4.
		assertEquals("3201**********1234", text(one, R.id.tv_user_idno));

		Intent intent = stepOneNext();
		assertEquals(TrafficInfomationQueryTwoActivity.class.getName(), intent.getComponent().getClassName());
		ArrayList<EtcLicenseAndCarLicenseKeyValue> plates = intent
				.getParcelableArrayListExtra("INTENT_ETC_LICENSE_CAR_LICENSE_KEY_VALUE");
		assertEquals(2, plates.size());
		// Each entry pairs an ETC_LICENSE number with an ETC_CAR_LICENSE plate, in reply order.
		assertEquals("苏A12345", plates.get(0).getETC_CAR_LICENSE());
		assertEquals("32011601000012345679", plates.get(1).getETC_LICENSE());
	}

	@Test
	public void stepOneWithoutContractsOrInfo() throws Exception {
		TrafficInfomationQueryOneActivity none = stepOne("{idno:'110101199001011234'}");
		click(none, R.id.but_next);
		// An ID with no contracts gets the not-found alert once the reply arrives, and step two is
		// not started.
		assertEquals("查询的签约记录不存在", waitForAlert());
		assertNull(shadowOf(none).getNextStartedActivity());

		// An ID number of eight characters or fewer is shown as it is; a blank name as empty.
		TrafficInfomationQueryOneActivity shortId = stepOne("{cusname:' ',idno:'A1234567'}");
		assertEquals("A1234567", text(shortId, R.id.tv_user_idno));
		assertEquals("", text(shortId, R.id.tv_user_name));

		TrafficInfomationQueryOneActivity noInfo = stepOne(null);
		assertEquals("用户附加信息获取失败", ShadowToast.getTextOfLatestToast());
		// Without the addition info, the toast shown at load is followed by a second toast when
		// next is clicked.
		noInfo.findViewById(R.id.but_next).callOnClick();
		assertEquals("错误：缺少用户身份信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stepTwoQueryOpensTheTransitList() throws Exception {
		Intent intent = stepTwoQuery();
		assertEquals(TransitDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The ETC licence of the first plate entry is the one queried.
		assertEquals("32011601000012345678", intent.getStringExtra("INTENT_ETC_LICENSE"));
		assertEquals("20261101", intent.getStringExtra("INTENT_ETC_START_TIME"));
		assertEquals("20261130", intent.getStringExtra("INTENT_ETC_END_TIME"));
		ArrayList<EtcTrafficDetailBean> records = intent.getParcelableArrayListExtra("INTENT_TRANSIT_DETAIL_LIST");
		// The first reply holds 6 of the 9 records.
		assertEquals(6, records.size());
	}

	@Test
	public void stepTwoWithoutPlatesOrDates() {
		TrafficInfomationQueryTwoActivity two = Robolectric.buildActivity(TrafficInfomationQueryTwoActivity.class)
				.setup().get();
		// With no plate list, the button stops at a toast before any date check.
		click(two, R.id.btn_traffic_infomation_query_next);
		assertEquals("所选项为空", ShadowToast.getTextOfLatestToast());

		Intent intent = new Intent(MyApplication.getInstance(), TrafficInfomationQueryTwoActivity.class);
		ArrayList<EtcLicenseAndCarLicenseKeyValue> plates = new ArrayList<EtcLicenseAndCarLicenseKeyValue>();
		// One empty plate entry is enough to pass the plate check and reach the date checks.
		plates.add(new EtcLicenseAndCarLicenseKeyValue());
		intent.putParcelableArrayListExtra("INTENT_ETC_LICENSE_CAR_LICENSE_KEY_VALUE", plates);
		two = Robolectric.buildActivity(TrafficInfomationQueryTwoActivity.class, intent).setup().get();
		click(two, R.id.btn_traffic_infomation_query_next);
		assertEquals("请选择开始时间", alertMessage());
		pick(two, R.id.et_select_start_time, 2026, 11, 1);
		click(two, R.id.btn_traffic_infomation_query_next);
		assertEquals("请选择结束时间", alertMessage());
	}

	@Test
	public void stepTwoDatePickersKeepTheRange() {
		TrafficInfomationQueryTwoActivity two = Robolectric.buildActivity(TrafficInfomationQueryTwoActivity.class)
				.setup().get();

		pickTomorrow(two, R.id.et_select_start_time);
		assertEquals("开始时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
		pickTomorrow(two, R.id.et_select_end_time);
		assertEquals("结束时间不能大于当前时间", ShadowToast.getTextOfLatestToast());

		// An end one day before the start is refused, and the end field stays empty.
		pick(two, R.id.et_select_start_time, 2026, 1, 31);
		pick(two, R.id.et_select_end_time, 2026, 1, 30);
		assertEquals("结束时间不能小于开始时间", alertMessage());
		assertEquals("", text(two, R.id.et_select_end_time));
		// A month after 31 January is 28 February.
		pick(two, R.id.et_select_end_time, 2026, 3, 1);
		assertEquals("最大查询日期为一个月", alertMessage());
		assertEquals("", text(two, R.id.et_select_end_time));
		pick(two, R.id.et_select_end_time, 2026, 2, 28);
		// This screen writes the month and day without zero padding, unlike the debit date screen.
		assertEquals("2026-2-28", text(two, R.id.et_select_end_time));

		// A start after the held end moves the end up to the same day.
		pick(two, R.id.et_select_start_time, 2026, 3, 2);
		assertEquals("2026-3-2", text(two, R.id.et_select_end_time));
	}

	@Test
	public void transitListShowsRecordsAndLoadsTheRest() throws Exception {
		final TransitDetailActivity list = Robolectric.buildActivity(TransitDetailActivity.class, stepTwoQuery())
				.setup().get();
		final ListView records = (ListView) list.findViewById(R.id.listView_transit_detail);
		// ETC_DATE_TIME is shown as a date and time with separators, and the amount with its
		// currency text.
		assertEquals("2026-11-03 08:15:00", rowText(records, 0, R.id.tv_date));
		assertEquals("南京东", rowText(records, 0, R.id.tv_enter));
		assertEquals("无锡东", rowText(records, 0, R.id.tv_out));
		assertEquals("消费：35.00元", rowText(records, 0, R.id.tv_amt));
		// more and noMoreRecord are fields of the activity, read by name through reflection.
		View more = ReflectionHelpers.getField(list, "more");
		assertEquals(View.VISIBLE, more.getVisibility());

		// Clicking more fetches the remaining 3 records, bringing the rows up to the total of 9.
		more.performClick();
		// The footer counts as a row of the list's own adapter.
		waitFor(() -> records.getAdapter().getCount() == 9 + 1);
		// Once the rows reach the total, the footer button hides and the no-more text shows.
		assertEquals(View.INVISIBLE, more.getVisibility());
		View noMore = ReflectionHelpers.getField(list, "noMoreRecord");
		assertEquals(View.VISIBLE, noMore.getVisibility());
	}

	@Test
	public void transitListWithoutRecordsHasNothingToLoad() {
		// With no extras there are no records, so the more button starts hidden.
		TransitDetailActivity list = Robolectric.buildActivity(TransitDetailActivity.class).setup().get();
		View more = ReflectionHelpers.getField(list, "more");
		assertEquals(View.INVISIBLE, more.getVisibility());
	}

	private static String getString(int id) {
		return MyApplication.getInstance().getString(id);
	}
}
