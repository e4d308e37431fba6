/*
 * Provides a single-line input dialog whose view tree is built once and reused whenever
 * onCreateView runs again. It shows bottom-anchored at full width with the keyboard forced open.
 * setGameSpititFragment must be called before the dialog is shown, because it supplies both the
 * starting text and the fragment that the OK path reports to.
 */
package com.galrolio.sdk.overseas.view.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.manager.BaseDialog;
import com.galrolio.sdk.overseas.view.GameSpiritFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

/**
 * 游戏精灵输入框. A native edit box for the input tapped in the game spirit page: it opens with
 * the input's current value, and OK (or the keyboard's done key) hands the text to
 * GameSpiritFragment.setInputText, which writes it back into the page. There is no layout
 * resource for it, so the views are built in code.
 */
public class WebInputFragmentManager extends BaseDialog implements View.OnClickListener {
    /**
     * Kept between onCreateView calls so the same tree, including any text already typed, is
     * returned instead of being rebuilt.
     */
    private View rootView;
    private EditText etx_input;
    private Button btn_ok;
    private GameSpiritFragment gameSpiritFragment;
    /**
     * Starts empty so initView's setText has a value even when no text was passed in.
     */
    private String text = "";

    /**
     * No layout id exists for this dialog; onCreateView is overridden below to build the views in
     * code instead.
     */
    @Override
    protected int getLayoutResId() {
        // 视图由代码创建, 不使用布局文件
        return 0;
    }

    /**
     * Must be called before the view is first built: the text only reaches the EditText when
     * initView runs, so a later call changes the OK target but not the text shown.
     */
    public void setGameSpititFragment(GameSpiritFragment fragment, String text) {
        this.gameSpiritFragment = fragment;
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = initView();
        }
        return rootView;
    }

    private View initView() {
        // 8 dp converted for the screen density, for example 22 px at density 2.75.
        int padding = UIManager.dip2px(getActivity(), 8);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        etx_input = new EditText(getActivity());
        etx_input.setSingleLine(true);
        etx_input.setTextColor(Color.BLACK);
        etx_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etx_input.setText(text);
        // Puts the cursor after the existing text, so typing appends to it rather than inserting
        // at the start.
        etx_input.setSelection(etx_input.getText().length());
        etx_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done key goes through the same OK path, so both ways hand over
                // the text and dismiss. Returning true marks the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClick(btn_ok);
                    return true;
                }
                return false;
            }
        });
        // A width of 0 with weight 1 lets the edit box take all the width the OK button leaves
        // free.
        layout.addView(etx_input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        btn_ok = new Button(getActivity());
        // The label is looked up by resource name, so the button shows blank text if that string
        // is missing.
        btn_ok.setText(UIManager.getText("bn_os_btn_ok"));
        btn_ok.setOnClickListener(this);
        layout.addView(btn_ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 输入框显示在底部, 并弹出键盘
        Window window = getDialog().getWindow();
        // This is done in onStart because the dialog's window exists by then; MATCH_PARENT width
        // makes the bar span the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        // ALWAYS_VISIBLE opens the keyboard when the window shows, and ADJUST_RESIZE shrinks the
        // window so the bar stays above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        etx_input.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled here. The text is passed as a plain String, which is empty
        // if the box was cleared.
        if (v == btn_ok) {
            gameSpiritFragment.setInputText(etx_input.getText().toString());
            dismiss();
        }
    }
}
