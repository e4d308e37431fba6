/*
 * Feeds a ListView of telephone area codes from InitData.Area_code entries, reusing the
 * saved-account row layout with its delete button and login icon hidden. getView picks the row
 * text from the entry's code and area. A placeholder entry shows just its area, the special code
 * "BN_OS_Email" shows an email icon and label, and normal entries show "+code , area". The list is
 * held in a static field, so every instance reads the list most recently passed in. updateData
 * swaps that list, and the caller then has to refresh the view.
 */
package com.galrolio.sdk.overseas.login.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.List;

/**
 * 电话区号适配器
 */
public class TelAreaCodeItemAdapter extends BaseAdapter {
    /**
     * Static, so assigning it through the constructor or updateData replaces the list for every
     * instance of this adapter.
     */
    private static List<InitData.Area_code> area_list;
    private Activity mActivity;
    private int size;

    @SuppressLint("WrongConstant")
    public TelAreaCodeItemAdapter(Activity activity, List<InitData.Area_code> area_list) {
        this.area_list = area_list;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // The list must be non-null when the ListView asks for the row count.
        return area_list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the Area_code, so callers must index the list to get
        // the entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when there is no recycled row; recycled rows keep their ViewHolder in
            // the tag, which saves repeating the findViewById lookups.
            convertView = LayoutInflater.from(mActivity).inflate(UIManager.getLayout(mActivity, "bn_os_lv_user_unfold_item"), viewGroup, false);
            holder = new ViewHolder();
            holder.viewLine = convertView.findViewById(UIManager.getID(mActivity, "bn_os_view_line"));
            holder.name = convertView.findViewById(UIManager.getID(mActivity, "bn_os_tv_user_name"));
            holder.delete = convertView.findViewById(UIManager.getID(mActivity, "bn_os_btn_del_user"));
            holder.iv_login_type = convertView.findViewById(UIManager.getID(mActivity, "bn_os_iv_login_type"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row hides its divider line, so no separator sits above the top entry.
        if (position == 0) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        //清空view
        holder.iv_login_type.setVisibility(View.GONE);
        // Both views are reset on every bind, because a recycled row may have shown the email
        // icon, which would otherwise stay visible on a phone-code row.
        holder.delete.setVisibility(View.GONE);

        // Both fields set goes through the three display cases below. Only code set shows the
        // code, and only area set shows the area. If neither is set, the name text is not touched.
        if (!TextUtils.isEmpty(area_list.get(position).getCode()) && !TextUtils.isEmpty(area_list.get(position).getArea())) {
            // The placeholder entry is recognised by its area matching the localized
            // "bn_os_input_area_code" text, and it shows that text alone.
            if (area_list.get(position).getArea().equals(UIManager.getText("bn_os_input_area_code"))) {
                holder.name.setText(area_list.get(position).getArea());
            } else if (area_list.get(position).getCode().equals("BN_OS_Email")) {
                holder.iv_login_type.setVisibility(View.VISIBLE);
                int image_size = UIManager.dip2px(mActivity,37);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(image_size,image_size);
                params.leftMargin = UIManager.dip2px(mActivity,10);
                params.rightMargin = UIManager.dip2px(mActivity,-12);
                holder.iv_login_type.setLayoutParams(params);
                holder.iv_login_type.setBackgroundResource(UIManager.getDrawable(mActivity, "bn_os_float_email_icon"));
                holder.name.setText(",  Email");
            } else {
                // For example, code "44" with area "United Kingdom" shows "+44 , United Kingdom".
                holder.name.setText("+" + area_list.get(position).getCode() + " , " + area_list.get(position).getArea());
            }
        }else if(!TextUtils.isEmpty(area_list.get(position).getCode())){
            holder.name.setText(area_list.get(position).getCode());
        }else if(!TextUtils.isEmpty(area_list.get(position).getArea())){
            holder.name.setText(area_list.get(position).getArea());
        }
        return convertView;
    }

    /**
     * 内部类
     */
    private class ViewHolder {
        public View viewLine;
        public TextView name;
        private Button delete;
        public ImageView iv_login_type;
    }

    /**
     * Replaces the shared static list but does not call notifyDataSetChanged, so the caller must
     * do that for the ListView to redraw.
     */
    public void updateData(List<InitData.Area_code> list) {
        this.area_list = list;
    }

}
