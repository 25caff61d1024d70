/*
 * Feeds the refrigerant spinner with one row per RefTypeClass, showing only its name in the
 * TV_Name view of the given layout. Rows are recycled: a row is inflated only when none is
 * offered, and its text view is cached in a ViewHolder kept as the row's tag. Positions double as
 * item ids.
 */
package com.norvaria.liangjun.hvacpalmlab.RefProperty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaria.liangjun.hvacpalmlab.R;

import java.util.ArrayList;

public class RefTypeAdaper extends BaseAdapter {
    private LayoutInflater mInflater;
    private int mLayoutId;
    private int mBackGround;
    private ArrayList<RefTypeClass> mRefTypeList;
    private Context mContext;

    public RefTypeAdaper(Context context, int layoutId, ArrayList<RefTypeClass> list, int background) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mLayoutId = layoutId;
        mRefTypeList = list;
        mBackGround = background;

    }

    @Override
    public int getCount() {
        return mRefTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRefTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(mLayoutId, null);
            holder.TV_Name = v.findViewById(R.id.TV_Name);
            v.setTag(holder);
        } else holder = (ViewHolder) v.getTag();
        // The same getView serves both the closed spinner and its drop-down, since BaseAdapter's
        // drop-down view falls back to getView when no separate one is supplied.
        RefTypeClass rtc = mRefTypeList.get(position);
        holder.TV_Name.setText(rtc.name);
        return v;
    }

    public final class ViewHolder {
        public TextView TV_Name;
    }

}
