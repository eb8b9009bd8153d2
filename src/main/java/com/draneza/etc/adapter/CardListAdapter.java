/*
 * List adapter that fills each card row with the account number and the alias, the alias prefixed
 * by "卡别名：".
 */
package com.draneza.etc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.etc.R;
import com.draneza.etc.bean.UserCardInfoItem;
import com.draneza.etc.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 卡片列表适配器
 */
public class CardListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<UserCardInfoItem> UserInfoLists;
	
	public CardListAdapter(Context mContext, ArrayList<UserCardInfoItem> UserInfoLists) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.UserInfoLists = UserInfoLists;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return UserInfoLists!=null ? UserInfoLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the UserCardInfoItem at that position straight from the list.
		return UserInfoLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell cards apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// Inflated only when there is no recycled row; a recycled one is refilled with this
			// position's data below.
			convertView = inflater.inflate(R.layout.list_item_iccard_item, parent, false);
		}
		
		//xml
		TextView tvCardNum = ViewHolder.get(convertView, R.id.tv_card_num);
		TextView tvCardAlias = ViewHolder.get(convertView, R.id.tv_card_alias);
		//bean
		tvCardNum.setText(UserInfoLists.get(position).getAccno());
		tvCardAlias.setText("卡别名：" + UserInfoLists.get(position).getAlias());
		
		return convertView;
		
	}

}
