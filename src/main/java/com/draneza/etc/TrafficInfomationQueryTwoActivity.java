/*
 * Android screen that gathers a query's plate entry from a spinner and a start and end date from
 * two pickers, then sends a transaction-detail query and opens TransitDetailActivity with the
 * result. The two date TextViews are the shared state: each picker listener reads and rewrites
 * both fields to keep the dates within range. The dates must not be after today, the end must not
 * be before the start, and the span must be at most one month past the start. onQueryClick checks
 * again that both dates are present and ordered, then builds a GBK-encoded message with a length
 * prefix. The async callback parses the XML reply and forwards the detail list along with the
 * query conditions. onCreate must run ViewUtils.inject before any injected view is used.
 */
package com.draneza.etc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.etc.Interface.DRANEZACommonInterface;
import com.draneza.etc.adapter.CardLicenseSpinnerAdapter;
import com.draneza.etc.bean.EtcContractResponseBeanTwo;
import com.draneza.etc.bean.EtcLicenseAndCarLicenseKeyValue;
import com.draneza.etc.bean.EtcTrafficDetailBean;
import com.draneza.etc.common.CustomProgressDialogUtil;
import com.draneza.etc.common.MCISMessage;
import com.draneza.etc.singleton.SingletonSharedPreferences;
import com.draneza.etc.utils.DateUtils;
import com.draneza.etc.utils.ParseXmlUtil;
import com.draneza.etc.utils.UtilsFunc;
import com.dratania.ofa.httpclient.AsyncHttpResponseHandler;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * <p>
 * 交易查询的条件选择活动，选择车牌号和起止日期后发起查询
 */
@ContentView(R.layout.activity_traffic_infomation_query_2)
public class TrafficInfomationQueryTwoActivity extends BaseActivity {

    /**
     * The injected views are null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.spinner_card_license)
    private Spinner cardLicenseSpinner;
    /**
     * The start date is kept only as this field's text, in the form year-month-day built by the
     * picker, and empty means not chosen.
     */
    @ViewInject(R.id.et_select_start_time)
    private TextView selectStartTime;
    /**
     * The end date is kept only as this field's text; clearEndTime empties it, which blocks the
     * query until a new end date is picked.
     */
    @ViewInject(R.id.et_select_end_time)
    private TextView selectEndTime;
    @ViewInject(R.id.nav_title)
    private TextView title;

    private Context mContext; // 上下文对象

    /**
     * Filled from the launching intent, or with an empty list if that extra is absent, so the
     * adapter never gets null.
     */
    private List<EtcLicenseAndCarLicenseKeyValue> KeyValueList; // 用来存放key，key-value对

    private CardLicenseSpinnerAdapter adapter;

    /**
     * Updated by the spinner listener in onCreate; it is read as an adapter index when the query
     * button is clicked.
     */
    private int selectPosition = 0; // 用来存放当前spinner中的选项的位置

    /**
     * 开始查看交易明细
     */
    @OnClick(R.id.btn_traffic_infomation_query_next)
    public void onQueryClick(View view) {
        // A null entry at the selected index stops the query with a toast before any dates are
        // checked.
        EtcLicenseAndCarLicenseKeyValue entity = adapter.getItem(selectPosition);
        if (entity == null) {
            Toast.makeText(mContext, "所选项为空", Toast.LENGTH_LONG).show();
            return;
        }

        // An empty start or end field means the user has not chosen that date yet, so the query
        // stops with an error dialog.
        String startTime = selectStartTime.getText().toString();
        if (TextUtils.isEmpty(startTime)) {
            UtilsFunc.creatErrAlterDialog(mContext, "请选择开始时间");
            return;
        }

        String endTime = selectEndTime.getText().toString();
        if (TextUtils.isEmpty(endTime)) {
            UtilsFunc.creatErrAlterDialog(mContext, "请选择结束时间");
            return;
        }

        // 开始比较日期，保证开始时间小于等于结束时间
        int compareRet = 0;
        // If either date fails to parse, compareRet stays 0 and the ordering check below lets the
        // query go on.
        try {
            compareRet = DateUtils.compareDate(endTime, startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A negative result means the end date is earlier than the start date.
        if (compareRet < 0) {
            UtilsFunc.creatErrAlterDialog(mContext, "结束时间不能小于开始时间");
            return;
        }

        // Both dates pass through DateUtils.formatDate before they are sent, and the first record
        // number is 1.
        AccessLoginMciscsp_TrafficInfomationSearch_2(entity.getETC_LICENSE(), DateUtils.formatDate(startTime),
                DateUtils.formatDate(endTime), 1);
    }

    /**
     * 交易明细查询请求
     * <p>
     * 在查询条件界面选择好车牌号和查询日期后，点击查询发出该请求进行交易查询
     *
     * @param ETC_LICENSE   车牌号
     * @param ETC_START     开始日期
     * @param ETC_END       结束日期
     * @param ETC_START_NO  起始记录数
     */
    private void AccessLoginMciscsp_TrafficInfomationSearch_2(String ETC_LICENSE, String ETC_START,
                                                            String ETC_END, final int ETC_START_NO) {
        // Four headers carry a fixed client id, the user id, the access token and a transaction
        // type; the user id and token are read from the shared-preferences singleton on each call.
        Header head_clientid = new BasicHeader("clentid", "355"); // 客户端标识
        Header head_userid = new BasicHeader("userid", SingletonSharedPreferences.getInstance().getUserId()); // head中放UserId
        Header head_acton = new BasicHeader("acton", SingletonSharedPreferences.getInstance().getAccessToken()); // 访问令牌
        Header head_type = new BasicHeader("type", "1"); // 服务器交易类型

        Header[] headers = new Header[]{head_clientid, head_type, head_userid, head_acton};

        try {
            MCISMessage mcisMessage = new MCISMessage();
            StringBuffer sbString = new StringBuffer();
            // The message is the output of genMcisMessage, then the packed XML's character count
            // padded to five digits, then the packed XML itself.
            sbString.append(mcisMessage.genMcisMessage());

            // Record numbers are zero-padded to five digits; the requested window runs from
            // ETC_START_NO to ETC_START_NO + 5, so a start of 1 gives "00001" and "00006". onQueryClick
            // always passes 1.
            String strStartNo = String.format("%05d", ETC_START_NO);
            // With a start of 1, the five-digit numbers are "00001" and "00006".
            String strEndNo = String.format("%05d", ETC_START_NO + 5);
            // "t05502" is the transaction code passed to genMcisXML, and the body carries the
            // plate, the dates and the record window.
            String str_message = mcisMessage.genMcisXML("t05502", mcisMessage.genMcisXMLBody_TrafficInfomationSearch_2(
                    ETC_LICENSE, ETC_START, ETC_END, strStartNo, strEndNo));
            String strPack = mcisMessage.genMcisXMLWithCode_2(str_message);
            // 拼装报文长度和报文
            sbString.append(String.format("%05d", strPack.length()));
            sbString.append(strPack);
            str_message = sbString.toString();
            // If GBK is unsupported, the exception is caught at the end of the method and no
            // request is sent.
            byte[] byteArray = str_message.getBytes("GBK");

            // onStart shows a progress dialog and onFinish dismisses it, so the dialog is closed
            // on both the success path and the failure path.
            DRANEZACommonInterface.AccessLoginMciscsp(TrafficInfomationQueryTwoActivity.this, headers, byteArray,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            CustomProgressDialogUtil.startProgressDialog(mContext, "正在查询...", false);
                        }

                        @Override
                        public void onFinish() {
                            CustomProgressDialogUtil.stopProgressDialog();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            // A reply with no headers is treated as an error and is not parsed.
                            if (headers != null) {
                                String mContent = "";
                                try {
                                    if (responseBody != null)
                                        mContent = new String(responseBody, "GBK");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                if (TextUtils.isEmpty(mContent)) {
                                    UtilsFunc.alterErr(mContext);
                                    return;
                                }

                                // The body may have text before the XML declaration, so parsing
                                // starts at "<?xml"; a reply without one shows the generic error.
                                int strt = mContent.indexOf("<?xml");
                                if (strt == -1) {
                                    UtilsFunc.alterErr(mContext);
                                    return;
                                }

                                String strXML = mContent.substring(strt);
                                ParseXmlUtil parse = new ParseXmlUtil();
                                // A null bean means the XML could not be turned into a response,
                                // which gives the "system error" dialog.
                                EtcContractResponseBeanTwo mResponseBean = parse.parserXMLForETC_2(strXML);

                                if (mResponseBean == null) {
                                    UtilsFunc.creatErrAlterDialog(mContext, "系统异常");
                                    return;
                                }

                                // Only ERR_CODE "00" counts as success; any other code shows the
                                // generic error, and no detail screen opens.
                                if (!mResponseBean.getERR_CODE().equals("00")) {
                                    UtilsFunc.alterErr(mContext);
                                    return;
                                }
                                List<EtcTrafficDetailBean> EtcDetailList = mResponseBean.getEtcDetailList();
                                Intent intent = new Intent(mContext, TransitDetailActivity.class);
                                // The cast requires parserXMLForETC_2 to return its detail list as
                                // an ArrayList.
                                intent.putParcelableArrayListExtra("INTENT_TRANSIT_DETAIL_LIST", (ArrayList<EtcTrafficDetailBean>) EtcDetailList);
                                // 传递查询条件
                                intent.putExtra("INTENT_ETC_LICENSE", ETC_LICENSE);
                                intent.putExtra("INTENT_ETC_START_TIME", ETC_START);
                                intent.putExtra("INTENT_ETC_END_TIME", ETC_END);
                                TrafficInfomationQueryTwoActivity.this.startActivity(intent);
                                // The BaseActivity transition animation runs after startActivity.
                                rightInAnimation();

                            } else {
                                UtilsFunc.alterErr(mContext);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            UtilsFunc.alterErr(mContext);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the title is set and before the spinner is used, because
        // those fields are injected.
        ViewUtils.inject(this);
        mContext = this;

        title.setText(getResources().getString(R.string.traffic_information_query));

        // The list is filled from the parcelable extra built by the launching screen.
        KeyValueList = getIntent().getParcelableArrayListExtra("INTENT_ETC_LICENSE_CAR_LICENSE_KEY_VALUE");
        if (KeyValueList == null) {
            KeyValueList = new ArrayList<EtcLicenseAndCarLicenseKeyValue>();
        }

        adapter = new CardLicenseSpinnerAdapter(mContext, KeyValueList);

        cardLicenseSpinner.setAdapter(adapter);

        cardLicenseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; the entry is fetched from the adapter when the
                // query runs.
                selectPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first item so onQueryClick still reads a valid index.
                selectPosition = 0;
            }
        });
    }

    @OnClick(R.id.back)
    public void onBackClick(View view) {
        // The exit animation is applied after finish.
        finish();
        rightOutFinishAnimation();
    }

    /**
     * 选择开始时间的日期Dialog
     */
    @OnClick(R.id.et_select_start_time)
    public void onStartTimeClick(View view) {
        // The picker opens on the date already in the field, or on today when the field is empty.
        Dialog pickerDialog = createStartDatePickerDialog(selectStartTime.getText().toString());
        pickerDialog.show();
    }

    /**
     * 选择结束时间的日期Dialog
     */
    @OnClick(R.id.et_select_end_time)
    public void onEndTimeClick(View view) {
        Dialog pickerDialog = createEndDatePickerDialog(selectEndTime.getText().toString());
        pickerDialog.show();
    }

    /**
     * 创建选择开始日期的Dialog
     */
    protected Dialog createStartDatePickerDialog(String currentSelectDate) {
        // DateUtils.strToDate parses the field text in the format the listeners write back.
        Calendar mCalendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(currentSelectDate)) {
            mCalendar.setTime(DateUtils.strToDate(currentSelectDate));
        }

        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

            // Each dialog gets a new listener, so this flag only stops repeat callbacks from the
            // same dialog.
            boolean mFirst = false; // 防止多次触发的标志

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!mFirst) {
                    mFirst = true;

                    // DatePicker months start at zero, so 1 is added, and there is no zero
                    // padding: monthOfYear 2 with day 5 gives "-3-5".
                    String date_start = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                    int compareToday = 0;
                    try {
                        // A positive result means the chosen date is after today, and the field is
                        // left unchanged.
                        compareToday = DateUtils.compareDateWithToday(date_start);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "日期解析出错", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (compareToday > 0) {
                        // 开始时间比当前时间大，这不行
                        Toast.makeText(mContext, "开始时间不能大于当前时间", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The start is written before the end is checked, so the new start stays even
                    // when the end is then changed or cleared.
                    selectStartTime.setText(date_start);

                    String date_end = selectEndTime.getText().toString();

                    if (TextUtils.isEmpty(date_end)) {
                        // 如果结束时间为空，则不作处理
                        return;
                    }
                    // 下面是取到两个时间后进行时间前后比较
                    int r_t;
                    try {
                        // An end before the new start is moved up to the start; otherwise the end
                        // is cleared if it falls after the date one month past the start.
                        r_t = DateUtils.compareDate(date_end, date_start);
                        if (r_t < 0) {
                            // 如果开始日期大于结束日期，则将结束日期设为开始日期
                            selectEndTime.setText(date_start);
                        } else if (DateUtils.compareDate(DateUtils.getDateNextMonth(date_start), date_end) < 0) {
                            // 结束日期晚于开始日期后一个月，则需要将结束日期清空
                            UtilsFunc.creatErrAlterDialog(mContext, "最大查询日期为一个月");
                            clearEndTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is needed
        // here.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, mDateSetListener, mCalendar.get(Calendar
                .YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));

        return datePickerDialog;
    }

    /**
     * 创建选择结束时间日期对话框
     */
    protected Dialog createEndDatePickerDialog(String currentSelectDate) {
        Calendar mCalendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(currentSelectDate)) {
            mCalendar.setTime(DateUtils.strToDate(currentSelectDate));
        }

        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

            // As with the start picker, this guard covers only this dialog's listener instance.
            boolean mFirst = false; // 防止多次触发的标志

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!mFirst) {
                    mFirst = true;
                    String date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                    int compareToday = 0;
                    try {
                        compareToday = DateUtils.compareDateWithToday(date_end);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "日期解析出错", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (compareToday > 0) {
                        // 结束时间比当前时间大，这不行
                        Toast.makeText(mContext, "结束时间不能大于当前时间", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // With no start chosen, the end is accepted without a range check, and the
                    // start picker does that check when a start is picked later.
                    String date_start = selectStartTime.getText().toString();
                    if (TextUtils.isEmpty(date_start)) {
                        selectEndTime.setText(date_end);
                        return;
                    }

                    // 下面是取到两个时间后进行时间前后比较
                    int result;
                    try {
                        // A negative result means the picked end is earlier than the current
                        // start.
                        result = DateUtils.compareDate(date_end, date_start);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "日期解析错误", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // An end date before the start is not adjusted here but cleared, so onQueryClick
                    // blocks the query until a new end date is picked.
                    if (result < 0) {
                        // 如果开始日期大于结束日期，则需要将结束日期清空
                        UtilsFunc.creatErrAlterDialog(mContext, "结束时间不能小于开始时间");
                        clearEndTime();
                    } else if (result == 0) {
                        // 两个时间一样
                        selectEndTime.setText(date_end);
                    } else if (result > 0) {
                        // 结束时间稍晚于开始时间才是正确的情况，所以加判断 date后一个月的日期也不能早于 date_end
                        String nextMonthDateStr = DateUtils.getDateNextMonth(selectStartTime.getText().toString());
                        int r;
                        try {
                            // A negative r means the end falls after the date one month past the
                            // start, so the span is too long.
                            r = DateUtils.compareDate(nextMonthDateStr, date_end);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "日期解析错误", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Example: if getDateNextMonth turns a start of "-3-5" into "-4-5", an end
                        // of "-4-6" is cleared, while "-4-5" or earlier is kept.
                        if (r < 0) {
                            // 说明 nextMonthDateStr 在 date_end 的前面，也就是 date_end 过大
                            UtilsFunc.creatErrAlterDialog(mContext, "最大查询日期为一个月");
                            clearEndTime();
                        } else if (r == 0) {
                            // 说明 date_end 正好是开始日期后一个月
                            selectEndTime.setText(date_end);
                        } else if (r > 0) {
                            // 说明 nextMonthDateStr 在 date_end 的后面，所以 date_end 在允许范围内
                            selectEndTime.setText(date_end);
                        }
                    }
                }
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, mDateSetListener, mCalendar.get(Calendar
                .YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));

        return datePickerDialog;
    }

    /**
     * An empty end field is what onQueryClick checks to stop the query.
     */
    private void clearEndTime() {
        // Clearing this field is the only way the listeners reject an end date once it has been
        // set.
        selectEndTime.setText("");
    }
}
