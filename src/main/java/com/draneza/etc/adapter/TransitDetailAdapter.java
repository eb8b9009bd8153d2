/*
 * List adapter that renders ETC transit records, one row each with date-time, entry, exit and the
 * amount as "消费：<amount>元". It keeps the list reference it is given, so rows the caller adds later
 * appear once notifyDataSetChanged is called.
 */
package com.draneza.etc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.etc.R;
import com.draneza.etc.bean.EtcTrafficDetailBean;
import com.draneza.etc.utils.ViewHolder;

import java.util.List;

/**
 * 通行明细列表适配器
 */
public class TransitDetailAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<EtcTrafficDetailBean> EtcDetailList;
	
	public TransitDetailAdapter(Context mContext, List<EtcTrafficDetailBean> etcDetailList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.EtcDetailList = etcDetailList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return EtcDetailList!=null ? EtcDetailList.size() : 0;
	}

	@Override
	public EtcTrafficDetailBean getItem(int position) {
		return position > getCount() ? null : EtcDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell records apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// Inflated only when there is no recycled row; a recycled one is refilled below.
			convertView = inflater.inflate(R.layout.list_item_transit_detail_item, parent, false);
		}
		
		//xml
		TextView date = ViewHolder.get(convertView, R.id.tv_date);
		TextView enter = ViewHolder.get(convertView, R.id.tv_enter);
		TextView out = ViewHolder.get(convertView, R.id.tv_out);
		TextView amt = ViewHolder.get(convertView, R.id.tv_amt);
		//bean
		date.setText(EtcDetailList.get(position).getETC_DATE_TIME());
		// The amount is concatenated as returned, so an amount of 15 renders as "消费：15元".
		amt.setText("消费：" + EtcDetailList.get(position).getETC_AMT() + "元");
		enter.setText(EtcDetailList.get(position).getETC_ENTER());
		out.setText(EtcDetailList.get(position).getETC_OUT());
		
		return convertView;
		
	}

}
