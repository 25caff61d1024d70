/*
 * Feeds the list of brine types to an Android list view. Each row shows the type's icon and name
 * on a background colour given at construction. A row is inflated only when no recycled view is
 * offered, and its views are cached in a holder kept as the view's tag.
 */
package com.norvaria.liangjun.hvacpalmlab.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaria.liangjun.hvacpalmlab.R;

import java.util.ArrayList;

public class BrineTypeAdaper extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private int mLayoutId;
    private int mBackGround;

    private ArrayList<BrineTypeClass> mBrineTypeList;

    public final class ViewHolder {
        private LinearLayout ll_item;
        public ImageView IV_Icon;
        public TextView TV_Name;
    }

    public  BrineTypeAdaper(Context context, int BrineTypeListViewLayoutId, ArrayList<BrineTypeClass> brineTypeList, int Background){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mLayoutId = BrineTypeListViewLayoutId;
        mBrineTypeList = brineTypeList;
        mBackGround = Background;
    }

    @Override
    public int getCount() {
        return mBrineTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrineTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null){
            holder = new ViewHolder();

            // Inflated with no parent, so layout params on the row layout's root are not applied.
            convertView = mInflater.inflate(mLayoutId, null);
            holder.ll_item = convertView.findViewById(R.id.ll_item);
            holder.IV_Icon = convertView.findViewById(R.id.IV_Icon);
            holder.TV_Name = convertView.findViewById(R.id.TV_Name);

            convertView.setTag(holder);
        }
        else {
            // For a recycled row, this reuses the holder cached on its first inflation.
            holder = (ViewHolder) convertView.getTag();
        }

        BrineTypeClass btc = mBrineTypeList.get(position);

        // The background is set on every bind because recycled rows keep their earlier state.
        // mBackGround is passed as a colour value, not a resource id.
        holder.ll_item.setBackgroundColor(mBackGround);
        holder.IV_Icon.setImageResource(btc.image);
        holder.TV_Name.setText(btc.name);

        return convertView;
    }


}
