/*
 * Feeds a list of BrineOutput rows to an Android list view. It binds each row's name, symbol name,
 * rounded value and unit into a recycled layout. A row is inflated only when no recycled view is
 * offered, and its text views are cached in a holder stored as the view's tag.
 */
package com.norvaria.liangjun.hvacpalmlab.property;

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

public class BrineOutputAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int mLayoutId;
    private Context mContext;

    private ArrayList<BrineOutput> mBrineOutputList;

    /**
     * Holds the text views of one row, so rebinding a recycled row skips the findViewById lookups.
     */
    public final class BrineOutputViewHolder{
        TextView tv_Name;
        TextView tv_SymName;
        TextView tv_Value;
        TextView tv_Unit;
    }

    public BrineOutputAdapter(int ListViewLayoutId, Context context, ArrayList<BrineOutput> brineOutputList){
        mInflater = LayoutInflater.from(context);
        mLayoutId = ListViewLayoutId;
        mContext = context;
        mBrineOutputList = brineOutputList;
    }

    @Override
    public int getCount() {
        return mBrineOutputList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrineOutputList.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent){
        BrineOutputViewHolder holder = null;
        if (convertView == null){

            holder = new BrineOutputViewHolder();
            // Passing parent with attach set to false lets the layout params come from the parent
            // while the list view attaches the row itself.
            convertView = mInflater.inflate(mLayoutId, parent, false);

            holder.tv_Name = convertView.findViewById(R.id.tv_Name);
            holder.tv_SymName = convertView.findViewById(R.id.tv_SymbolicName);
            holder.tv_Value = convertView.findViewById(R.id.tv_Value);
            holder.tv_Unit = convertView.findViewById(R.id.tv_Unit);

            convertView.setTag(holder);
        }
        else {
            // For a recycled row, this reuses the holder saved on its first inflation.
            holder = (BrineOutputViewHolder) convertView.getTag();
        }

        BrineOutput brineOutput = mBrineOutputList.get(position);
        holder.tv_Name.setText(brineOutput.outputName);
        holder.tv_SymName.setText(brineOutput.outputSymName);
        // Rounds to six significant digits, half up: 4.18123456 becomes 4.18123. A NaN or infinite
        // value makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal be = new BigDecimal(brineOutput.outputValue, new MathContext(6, RoundingMode.HALF_UP));
        // Engineering notation keeps any exponent a multiple of three.
        holder.tv_Value.setText(be.toEngineeringString());
        holder.tv_Unit.setText(brineOutput.outputUnit);

        return convertView;
    }
}
