/*
 * A TextView that shows the chosen phone area code and, through showView, drops a PopupWindow list
 * of area codes below an anchor view. init(fragment) must run first: it builds the ListView and
 * calls initView, which calls initData to fill the list and measure its size, and then creates the
 * popup. initData takes the codes from InitData or three built-in ones, adds a manual-input entry
 * at the end and, if enabled, an email entry at the front. The field position holds the selected
 * index, and upDateInfo sets it and the text; picking the last entry opens a dialog for typing a
 * code. upDateAreaUI swaps the trailing arrow icon between its open and closed forms, or shows an
 * email icon instead.
 */
package com.galrolio.sdk.overseas.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.login.adapter.TelAreaCodeItemAdapter;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家区号
 */
public class SelectAreaCodeView extends TextView {

    /**
     * After initData the last entry is always the manual-input entry, and entry 0 has code
     * "BN_OS_Email" only when the email view is enabled and the list has at least two entries.
     */
    private List<InitData.Area_code> areaCodeList;
    private PopupWindow popupWindow;
    private Activity mActivity;
    private Context mContext;
    private Fragment fragment;
    private View targetView;
    private ListView lv_area_list;
    private TelAreaCodeItemAdapter adapter;
    private TextView tv_area_code;
    /**
     * This flag is read once when the popup is created, for setOutsideTouchable, and again on each
     * outside touch.
     */
    private boolean isClickClose = true;
    private boolean isAddEmailView = false;
    /**
     * Blocks showView from showing the popup twice; closePopupWindow clears it only after 200 ms.
     */
    private boolean isShowPopupWindow = false;
    /**
     * The popup size is computed by getListViewWidth; both values start there as WRAP_CONTENT.
     */
    private int totalWid = 0;
    private int totalHei = 0;
    /**
     * The index into areaCodeList stays -1 until upDateInfo or setAreaCode sets it, and getArea,
     * getCode and upDateAreaUI all index with it.
     */
    private int position = -1;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The most rows shown before getListViewWidth caps the popup height.
     */
    private int num = 4;

    /**
     * Fallback entries used when InitData supplies no codes; matched by index with areaList.
     */
    private String[] codeList = {"852", "853", "886"};
    private String[] areaList = {"中國香港", "中國澳門", "中國臺灣"};

    public SelectAreaCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 设置是否点击弹窗外部关闭弹窗
     * @param isClickClose
     */
    public void setOnClickClose(boolean isClickClose){
        this.isClickClose = isClickClose;
    }

    /**
     * 获取地区名称
     * @return
     */
    public String getArea(){
        if(!TextUtils.isEmpty(areaCodeList.get(position).getArea())){
            return areaCodeList.get(position).getArea();
        }else{
            return "";
        }
    }

    /**
     * 获取地区码
     * @return
     */
    public String getCode(){
        if(!TextUtils.isEmpty(areaCodeList.get(position).getCode())){
            return areaCodeList.get(position).getCode();
        }else{
            return "";
        }
    }

    /**
     * 设置选择列表的背景颜色
     * @param listColor
     */
    public void setListViewColor(int listColor){
        lv_area_list.setBackgroundColor(listColor);
    }

    /**
     * 设置是否添加邮件显示
     * @param addEmailView
     */
    public void setEmailView(boolean addEmailView){
        this.isAddEmailView = addEmailView;
        if(!isAddEmailView){
            // Disabling removes an existing email entry at once; the list and the selection follow,
            // a selected email entry falling back to the first entry. Enabling takes effect on the
            // next initData.
            if(areaCodeList != null && areaCodeList.size()>0 && areaCodeList.get(0).getCode().equals("BN_OS_Email")){
                areaCodeList.remove(0);
                if (adapter != null) adapter.notifyDataSetChanged();
                // Example: with position 3, the selection moves to index 2 and stays on the same
                // entry. With position 0, the removed email entry was selected, so the new first
                // entry is selected and the closed-state arrow is restored.
                if (position > 0) position--; else if (position == 0) { upDateInfo(0); upDateAreaUI(1); }
            }
        }
    }

    /**
     * 初始化控件和数据
     * @param fragment
     */
    public void init(Fragment fragment){
        this.fragment = fragment;
        // The activity serves as the context for every later view, drawable and service lookup.
        mActivity = fragment.getActivity();

        tv_area_code = this;
        lv_area_list = new ListView(mActivity);
        lv_area_list.setDividerHeight(0);
        lv_area_list.setBackgroundColor(Color.WHITE);
        // Only a placeholder; initData replaces it with the InitData list.
        areaCodeList = new ArrayList<>();
        initView();
    }

    /**
     * 初始化UI控件
     */
    public void initView() {
        // initData has to run before the popup is built, because it sets totalWid and totalHei.
        initData();
        // 16dp is added to the widest row. Example: a 120px row at density 2 gives 120 + 32 =
        // 152px.
        popupWindow = new PopupWindow(lv_area_list, totalWid + UIManager.dip2px(mActivity,16), totalHei);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT); //背景透明
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(isClickClose);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are always consumed, but the popup closes only when isClickClose
                // is true.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if(isClickClose){
                        closePopupWindow();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // An empty list is filled with the three fallback entries.
        areaCodeList = InitData.getInitData().getContent().getArea_code();
        if(areaCodeList.size() <= 0){
            for (int i = 0; i < codeList.length; i++) {
                InitData.Area_code code = new InitData().new Area_code();
                code.setArea(areaList[i]);
                code.setCode(codeList[i]);
                areaCodeList.add(code);
            }
        }

        // Drops a manual-input entry left by an earlier call, matched on its area text, so
        // repeated calls keep just one.
        if(areaCodeList.get(areaCodeList.size()-1).getArea().equals(UIManager.getText("bn_os_input_area_code")))
            areaCodeList.remove(areaCodeList.size()-1);

        InitData.Area_code code = new InitData().new Area_code();
        code.setArea(UIManager.getText("bn_os_input_area_code"));
        // The empty code marks this entry: upDateInfo shows its area text and opens the input
        // dialog.
        code.setCode("");
        areaCodeList.add(code);

        // If only the manual entry exists, setup stops here with no adapter, measuring, initial
        // selection or click listener.
        if(areaCodeList.size() < 2) return;

        // Removes an email entry from an earlier call so that re-adding it below cannot create a
        // duplicate.
        if(areaCodeList.get(0).getCode().equals("BN_OS_Email")){
            areaCodeList.remove(0);
        }

        if (isAddEmailView) {
            InitData.Area_code areaCode = new InitData().new Area_code();
            areaCode.setCode("BN_OS_Email");
            // For the email entry, the area holds a drawable resource name that upDateInfo and
            // upDateAreaUI draw as an icon.
            areaCode.setArea("bn_os_select_email_icon");
            areaCodeList.add(0, areaCode);
        }
        lv_area_list.setBackgroundResource(UIManager.getDrawable(mActivity, "bn_os_layout_etx_gray"));
        lv_area_list.setVerticalScrollBarEnabled(false);
        adapter = new TelAreaCodeItemAdapter(mActivity, areaCodeList);
        lv_area_list.setAdapter(adapter);

        // Measuring must come after setAdapter, because getListViewWidth inflates rows through the
        // adapter.
        getListViewWidth();

        upDateInfo(0);
        lv_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position parameter hides the field; upDateInfo stores it.
                upDateInfo(position);
                closePopupWindow();
            }
        });
    }

    /**
     * 显示UI控件
     */
    public void showView(View view) {
        // A null view falls back to this view as the anchor.
        if (view != null)
            targetView = view;
        else
            targetView = tv_area_code;
        // The layout listener is added only once per instance. It moves and resizes the showing
        // popup whenever the fragment layout changes, and it needs fragment.getView() to be
        // non-null.
        if(fragment != null && layoutListener == null)
            fragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.update(targetView, 0, UIManager.dip2px(mActivity,-1), totalWid + UIManager.dip2px(mActivity,16),totalHei);
                }
            });
        if(!isShowPopupWindow){
            isShowPopupWindow = true;
            // Type 2 switches to the open-state arrow before the popup appears.
            upDateAreaUI(2);
            // The -1dp vertical offset makes the popup overlap its anchor by one dp.
            popupWindow.showAsDropDown(targetView, 0, UIManager.dip2px(mActivity,-1));
        }
    }

    /**
     * 设置区号
     * @param code
     */
    public void setAreaCode(String code){
        // Selects the last entry, the manual-input one, and stores the code there without opening
        // the dialog.
        position = areaCodeList.size() - 1;
        areaCodeList.get(position).setCode(code);
        setText("+"+code);
    }

    /**
     * 手动输入区号
     */
    public void showSetAreaCodeView() {
        final EditText editText = new EditText(mActivity);
        editText.setTextColor(Color.BLACK);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        try {
            // Sets the private mCursorDrawableRes field by reflection to recolor the cursor. Any
            // failure is printed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, UIManager.getDrawable(mActivity,"bn_os_cursor_color"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(UIManager.getText("bn_os_input_area_code"))
                .setView(editText)
                .setNegativeButton(UIManager.getText("bn_os_btn_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling falls back to the first entry.
                        upDateInfo(0);
                    }
                }).setPositiveButton(UIManager.getText("bn_os_btn_ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Inner spaces are removed, so " 8 52 " becomes "852".
                String inputString = editText.getText().toString().replace(" ", "");
                setText("+"+inputString.trim());
                // Writes the typed code into the selected entry, which is the manual entry when
                // upDateInfo opened the dialog.
                areaCodeList.get(position).setCode(inputString.trim());
                dialog.dismiss();
            }
        }).create().show();

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is requested 50 ms later, after the dialog has been shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 50);
    }

    /**
     * 设置区域界面样式
     * @param type
     */
    public void upDateAreaUI(int type){
        // The email entry gets its icon from its area's resource name at 40dp square on the left.
        // Other entries get a right-side arrow: the _2 variant for type 2, meaning open, and the
        // plain one otherwise.
        if(areaCodeList.get(position).getCode().equals("BN_OS_Email")){
            Drawable emailDrawable = mActivity.getResources().getDrawable(UIManager.getDrawable(mActivity, areaCodeList.get(position).getArea()));
            int wid = UIManager.dip2px(mActivity,40);
            emailDrawable.setBounds(0, 0, wid, wid);
            tv_area_code.setCompoundDrawables(emailDrawable, null, null, null);
        }else{
            if(type == 2){
                Drawable areaDrawable = mActivity.getResources().getDrawable(UIManager.getDrawable(mActivity,"bn_os_select_tel_icon_2"));
                tv_area_code.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,areaDrawable,null);
            }else{
                Drawable areaDrawable = mActivity.getResources().getDrawable(UIManager.getDrawable(mActivity,"bn_os_select_tel_icon"));
                tv_area_code.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,areaDrawable,null);
            }
        }
    }

    /**
     * 更新区号国家信息
     * @param position 选择区号位置
     */
    public void upDateInfo(int position) {
        this.position = position;
        // For the last entry, the code is cleared and the area text is shown as a prompt. The
        // check below then skips, because the code is now empty.
        if (position == areaCodeList.size() - 1) {
            areaCodeList.get(position).setCode("");
            setText(areaCodeList.get(position).getArea());
            showSetAreaCodeView();
        }

        if (!TextUtils.isEmpty(areaCodeList.get(position).getCode())) {
            if(areaCodeList.get(position).getCode().equals("BN_OS_Email")){
                setText("");
                Drawable emailDrawable = mActivity.getResources().getDrawable(UIManager.getDrawable(mActivity, areaCodeList.get(position).getArea()));
                int wid = UIManager.dip2px(mActivity,40);
                emailDrawable.setBounds(0, 0, wid, wid);
                tv_area_code.setCompoundDrawables(emailDrawable, null, null, null);
            }else{
                setText("+" + areaCodeList.get(position).getCode());
            }
        }
    }

    /**
     * 获取最宽距离
     */
    public void getListViewWidth() {
        // Starting at WRAP_CONTENT, which is -2, means any measured row width replaces it.
        totalHei = WindowManager.LayoutParams.WRAP_CONTENT;
        totalWid = WindowManager.LayoutParams.WRAP_CONTENT;
        View view = null;
        for (int i = 0; i < areaCodeList.size(); i++) {
            // Each row is inflated fresh and measured with unspecified size specs (0, 0), so it
            // reports its natural width.
            view = adapter.getView(i, null, lv_area_list);
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            if (width > totalWid) {
                totalWid = width;
            }
        }
        lv_area_list.setLayoutParams(new LinearLayout.LayoutParams(totalWid, WindowManager.LayoutParams.WRAP_CONTENT));
        //超过显示条数时按条数限制高度
        if (areaCodeList.size() > num && view != null) {
            // Uses the last row's height. Example: 60px rows, num 4 and density 2 give 60 × 4 + 4
            // = 244px. Shorter lists keep WRAP_CONTENT.
            totalHei =(view.getMeasuredHeight() * num);
            totalHei = totalHei + UIManager.dip2px(mActivity,2);
        }
    }

    /**
     * Takes effect at the next initData, which re-measures the list.
     */
    public void setShowNum(int num){
        this.num = num;
    }

    /**
     * 关闭PopupWindow
     */
    public void closePopupWindow(){
        // Restores the closed-state icon even if the popup is not showing.
        upDateAreaUI(1);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The delay keeps a tap landing within 200 ms of closing from reopening the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isShowPopupWindow = false;
            }
        },200);
    }
}
