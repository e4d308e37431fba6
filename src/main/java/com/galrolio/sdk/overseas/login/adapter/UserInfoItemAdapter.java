/*
 * Fills the saved-account dropdown shown by SelectUserFragment from a list of maps, one per stored
 * login. Each row shows an identifier and an icon chosen from the entry's "loginType" through
 * LoginModel, and the returned drawable id also decides which map fields form the label. The row's
 * delete button removes the account through LoginModel, then tells the fragment to refresh the
 * list and close its popup. The list is a static field shared by all instances, and updateData
 * replaces it without refreshing the view.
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
import android.widget.TextView;

import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.login.view.SelectUserFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.HashMap;
import java.util.List;

/**
 * 账号适配器
 */
public class UserInfoItemAdapter extends BaseAdapter {
    private Activity mActivity;
    private SelectUserFragment selectUserFragment;
    private int size;
    /**
     * Static, so assigning it through the constructor or updateData replaces the list seen by
     * every instance.
     */
    private static List<HashMap<String, Object>> user_list;

    @SuppressLint("WrongConstant")
    public UserInfoItemAdapter(SelectUserFragment selectUserFragment, List<HashMap<String, Object>> user_list) {
        this.user_list = user_list;
        this.selectUserFragment = selectUserFragment;
        // The fragment must already be attached to an Activity, because getView inflates every row
        // with this reference.
        this.mActivity = selectUserFragment.getActivity();
    }

    @Override
    public int getCount() {
        return user_list.size();
    }

    @Override
    public Object getItem(int i) {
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

        if (position == 0) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // "userName" is the default label, and the branches below overwrite it. Every map must
        // hold non-null "userName" and "loginType" values, since toString is called on them.
        holder.name.setText(user_list.get(position).get("userName").toString());

        String loginType = user_list.get(position).get("loginType").toString();
        // The resource id returned for the login type doubles as the type selector: email,
        // Facebook and Google rows show the "email" field, and phone rows show the number.
        int drawable = LoginModel.getInstance().getLoginTypeBackground(loginType);
        if (drawable == UIManager.getDrawable(mActivity, "bn_os_btn_email_login")
                || drawable == UIManager.getDrawable(mActivity, "bn_os_btn_facebook_login")
                || drawable == UIManager.getDrawable(mActivity, "bn_os_btn_google_login")) {
            holder.name.setText(user_list.get(position).get("email").toString());
        } else if (drawable == UIManager.getDrawable(mActivity, "bn_os_btn_tel_login")) {
            String areaCode = user_list.get(position).get("areaCode").toString();
            String tel = user_list.get(position).get("tel").toString();
            // For example, areaCode "1" with tel "5550100" shows "+1 5550100"; an empty areaCode
            // shows "5550100" alone.
            if (!TextUtils.isEmpty(areaCode)) {
                holder.name.setText("+" + areaCode + " " + tel);
            } else {
                holder.name.setText(tel);
            }
        }
        // Every row sets its icon from the same drawable id, whichever branch above ran, including
        // login types that keep the userName label.
        holder.iv_login_type.setBackgroundResource(drawable);
        final ViewHolder finalHolder = holder;
        // The listener is set again on each bind, so a recycled row deletes the entry at its
        // current position, not the one it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the user name from the shared list at click time, using the position
                // captured when the row was bound.
                String username = user_list.get(position).get("userName").toString();
                LoginModel.getInstance().delUserInfo(username);
                // The account is deleted before the fragment refreshes. The fragment receives the
                // label shown on the row (email, phone or user name), not the stored user name.
                selectUserFragment.upDateListView(finalHolder.name.getText().toString());
                selectUserFragment.closePopupWindow();

            }
        });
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
     * Replaces the shared static list without calling notifyDataSetChanged, so the caller must
     * trigger the redraw.
     */
    public void updateData(List<HashMap<String, Object>> list) {
        this.user_list = list;
    }
}
