/*
 * Spinner adapter that shows each key-value entry's ETC_CAR_LICENSE in a row, reusing convertView
 * when one is given.
 */
package com.draneza.etc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.etc.R;
import com.draneza.etc.bean.EtcLicenseAndCarLicenseKeyValue;
import com.draneza.etc.utils.ViewHolder;

import java.util.List;

/**
 * 通行明细下拉列表适配器
 */
public class CardLicenseSpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	//后台用户名下卡号KeyValue
	private List<EtcLicenseAndCarLicenseKeyValue> KeyValueList;
	
	public CardLicenseSpinnerAdapter(Context mContext, List<EtcLicenseAndCarLicenseKeyValue> KeyValueList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.KeyValueList = KeyValueList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the spinner shows no rows.
		return KeyValueList != null ? KeyValueList.size() : 0;
	}

	@Override
	public EtcLicenseAndCarLicenseKeyValue getItem(int position) {
		// Positions at or past the count return null instead of reaching the list.
		return position >= getCount() ? null : KeyValueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated only when there is no recycled row; attachToRoot is false because the
			// parent adds the view itself.
			convertView = inflater.inflate(R.layout.spinner_item, parent, false);
		}

		//xml
		TextView tvCardNum = ViewHolder.get(convertView, R.id.tv_spinner_item);
		//bean
		tvCardNum.setText(KeyValueList.get(position).getETC_CAR_LICENSE());

		return convertView;

	}

}
