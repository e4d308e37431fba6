/*
 * Builds one tab of the float widget's tab strip: an icon above a short label, plus a thin
 * divider. The index passed in picks the icon pair and label from three parallel arrays of five
 * entries. It also becomes the view id, which FloatWidgetFragment compares to tell tabs apart.
 * Orientation decides where the divider goes, and setBackgroundImg switches between the normal and
 * selected looks.
 */
package com.galrolio.sdk.overseas.floatwidget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.view.res.UIManager;

public class FloatButtonView extends RelativeLayout {

    private ImageView iv_type;
    private TextView tv_type_text;
    private String[] textList;
    /**
     * Icons for the unselected state, in tab order: user center, gift, activity, forum, customer
     * service; btn_s_icon holds the selected versions in the same order.
     */
    private int[] btn_n_icon;
    private int[] btn_s_icon;

    private boolean isLandscape = false;
    /**
     * Tab index from 0 to 4; any other value makes the array lookups in initView throw.
     */
    private int num = 0;
    public Context mContext;

    public FloatButtonView(Context context, int num, boolean isLandscape) {
        super(context);
        this.mContext = context;
        this.num = num;
        this.isLandscape = isLandscape;
        initData();
        initView();
    }

    public void initData() {
        btn_n_icon = new int[]{UIManager.getDrawable(mContext, "bn_os_n_user_center_icon"),
                UIManager.getDrawable(mContext, "bn_os_n_gift_icon"),
                UIManager.getDrawable(mContext, "bn_os_n_activity_icon"),
                UIManager.getDrawable(mContext, "bn_os_n_forum_icon"),
                UIManager.getDrawable(mContext, "bn_os_n_customer_service_icon")
        };
        btn_s_icon = new int[]{UIManager.getDrawable(mContext, "bn_os_s_user_center_icon"),
                UIManager.getDrawable(mContext, "bn_os_s_gift_icon"),
                UIManager.getDrawable(mContext, "bn_os_s_activity_icon"),
                UIManager.getDrawable(mContext, "bn_os_s_forum_icon"),
                UIManager.getDrawable(mContext, "bn_os_s_customer_service_icon")
        };

        textList = new String[]{UIManager.getText("bn_os_btn_account"),
                UIManager.getText("bn_os_btn_gift"),
                UIManager.getText("bn_os_btn_os"),
                UIManager.getText("bn_os_btn_forum"),
                UIManager.getText("bn_os_btn_help")
        };
    }

    public void initView() {

        // Weight 1 gives every tab an equal share of the parent strip, whose weightSum
        // FloatWidgetFragment sets to the number of tabs.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIManager.dip2px(mContext, 22), UIManager.dip2px(mContext, 22));
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // By default the divider is a 0.5dp-high line across the full width (landscape, tabs
        // stacked vertically); portrait swaps it for a 0.5dp-wide line of full height.
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIManager.dip2px(mContext, 0.5f));

        if (!isLandscape) {
            lineLayoutParams = new RelativeLayout.LayoutParams(UIManager.dip2px(mContext, 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.setLayoutParams(linearLayoutParams);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_list_item_click"));
        linearLayout.setLayoutParams(layoutParams);

        iv_type = new ImageView(mContext);
        params.gravity = Gravity.CENTER;
        if (isLandscape) {
            // In landscape the icon is lifted by 1dp.
            params.topMargin = UIManager.dip2px(mContext, -1);
        }

        iv_type.setBackgroundResource(btn_n_icon[num]);
        iv_type.setLayoutParams(params);

        tv_type_text = new TextView(mContext);
        tvParams.topMargin = UIManager.dip2px(mContext, 1);

        tv_type_text.setText(textList[num]);
        tv_type_text.setTextColor(Color.parseColor("#000000"));
        tv_type_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_type_text.setLayoutParams(tvParams);

        linearLayout.addView(iv_type);
        linearLayout.addView(tv_type_text);

        View lineView = new View(mContext);

        // Landscape puts the divider along the bottom edge with a 15dp left margin; portrait puts
        // it on the right edge, between neighbouring tabs.
        if (isLandscape) {
            lineLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineLayoutParams.leftMargin = UIManager.dip2px(mContext, 15);
        } else {
            lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        lineView.setBackgroundColor(Color.parseColor("#A1A1A1"));
        lineView.setLayoutParams(lineLayoutParams);

        addView(linearLayout);

        // Index 4 is the last tab in the strip, so it gets no divider after it.
        if (num != 4) {
            addView(lineView);
        }

        // The id equals the index (0 to 4); FloatWidgetFragment's onClick and isShow identify tabs
        // by this id.
        this.setId(num);
    }


    /**
     * index should match this view's own num, because the parent calls it with the same position
     * in its button list.
     */
    public void setBackgroundImg(boolean selected, int index) {
        if (selected) {
            iv_type.setBackgroundResource(btn_s_icon[index]);
            tv_type_text.setTextColor(Color.parseColor("#29B6EB"));
        } else {
            iv_type.setBackgroundResource(btn_n_icon[index]);
            tv_type_text.setTextColor(Color.parseColor("#000000"));
        }
    }

}
