/*
 * Feeds a ListView with one row per RefOutput, putting its four strings into four text views of
 * the given row layout. Rows are recycled: a new row is inflated only when the list offers none.
 * Its text views are cached in a holder kept as the view's tag, so later binds skip the lookups.
 * The value is shown rounded when it parses as a decimal number, and as sent otherwise.
 */
package com.norvaria.liangjun.hvacpalmlab.RefProperty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaria.liangjun.hvacpalmlab.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

public class RefOutputAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private int mLayoutId;
    private ArrayList<RefOutput> mRefOutputList;

    public RefOutputAdapter(int layoutId, Context context, ArrayList<RefOutput> list) {
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mContext = context;
        mRefOutputList = list;

    }


    @Override
    public int getCount() {
        return mRefOutputList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRefOutputList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        RefOutputViewHolder holder;
        if (v == null) {
            holder = new RefOutputViewHolder();
            // Inflating with the parent but attachToRoot false applies the parent's layout
            // parameters without adding the row; the ListView adds it itself.
            v = mInflater.inflate(mLayoutId, parent, false);
            holder.tv_Name = v.findViewById(R.id.tv_Name);
            holder.tv_SymbolicName = v.findViewById(R.id.tv_SymbolicName);
            holder.tv_Value = v.findViewById(R.id.tv_Value);
            holder.tv_Unit = v.findViewById(R.id.tv_Unit);
            v.setTag(holder);
        } else holder = (RefOutputViewHolder) v.getTag();

        RefOutput refOutput = mRefOutputList.get(position);
        holder.tv_Name.setText(refOutput.outputName);
        holder.tv_SymbolicName.setText(refOutput.outputSymName);
        try {
            // Rounds to six significant digits, half up, and prints with an exponent that is a
            // multiple of three: "1234567.89" becomes 1234570 and is shown as "1.23457E+6", while
            // "20.5" stays "20.5".
            BigDecimal bd = new BigDecimal(refOutput.outputValue, new MathContext(6, RoundingMode.HALF_UP));
            holder.tv_Value.setText(bd.toEngineeringString());
        } catch (Exception e) {
            holder.tv_Value.setText(refOutput.outputValue);
        }
        holder.tv_Unit.setText(refOutput.outputUnit);
        return v;
    }

    public final class RefOutputViewHolder {
        TextView tv_Name;
        TextView tv_SymbolicName;
        TextView tv_Value;
        TextView tv_Unit;
    }
}
