/*
 * Adapter for deal-detail rows showing each item's date passed through DateUtils.formatDate2, its
 * time, currency, a formatted amount and its remark. The amount text depends on its content: a
 * value starting with + or - keeps the sign and formats the rest, a field of exactly 22 spaces
 * shows "无", and anything else shows "未知".
 */
package com.draneza.etc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.etc.R;
import com.draneza.etc.bean.DealDetailItem;
import com.draneza.etc.utils.DateUtils;
import com.draneza.etc.utils.UtilsFunc;
import com.draneza.etc.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 显示交易明细适配器
 */
public class ShowDealDetailAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DealDetailItem> dealDetailList;
	
	public ShowDealDetailAdapter(Context mContext,
			ArrayList<DealDetailItem> dealDetailList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.dealDetailList = dealDetailList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return this.dealDetailList!=null ? this.dealDetailList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads items straight from dealDetailList
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_deal_detail, parent, false);
		}
		
		TextView trandate = ViewHolder.get(convertView, R.id.tv_tran_date);
		TextView trantime = ViewHolder.get(convertView, R.id.tv_trantime);
		TextView currency = ViewHolder.get(convertView, R.id.tv_currency);
		TextView amt = ViewHolder.get(convertView, R.id.tv_amt);
		TextView remark = ViewHolder.get(convertView, R.id.tv_remark);
		
		// Only the date is reformatted; time, currency and remark are shown as stored.
		trandate.setText(DateUtils.formatDate2(dealDetailList.get(position).getTrandate()));
		trantime.setText(dealDetailList.get(position).getTrantime());
		currency.setText(dealDetailList.get(position).getCurrency());
		String amtStr = dealDetailList.get(position).getAmt();
		// The sign is split off before formatting: "-12.50" shows "-" followed by
		// UtilsFunc.clearZero1000("12.50").
		if(amtStr.startsWith("+") || amtStr.startsWith("-")){
			//保留正负号，格式化金额部分
			StringBuffer sb = new StringBuffer();
			sb.append(amtStr.substring(0,1));
			sb.append(UtilsFunc.clearZero1000(amtStr.substring(1)));
			amt.setText(sb.toString());
		}else if(amtStr.equals(String.format("%-22s", ""))){
			//金额全为空格
			amt.setText("无");
		}else{
			// Reached for an amount that is neither signed nor exactly 22 spaces, such as an
			// unsigned number or a shorter blank string.
			amt.setText("未知");
		}
		
		remark.setText(dealDetailList.get(position).getRemark());
		
		return convertView;
	}

}
