/*
 * Collects a six-character verification code through a 1x1 EditText and mirrors each typed
 * character into a row of six boxed TextViews above it. Keystrokes go to the hidden field, whose
 * text watcher refreshes every box after each change. input() focuses that field and opens the
 * keyboard, hideInputMethod() closes it, and getContent() returns the typed text. The child views
 * are built in init, which only the Context plus AttributeSet constructor calls, the one used when
 * inflating from XML.
 */
package com.galrolio.sdk.overseas.login.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.ArrayList;
import java.util.List;

public class VerifyView extends LinearLayout {
    private EditText edtSoftInput;
    private List<TextView> textviews = new ArrayList<TextView>();
    private List<String> verifys = new ArrayList<String>();
    /**
     * Sets both the number of boxes and the maximum input length through the LengthFilter.
     */
    private int count = 6;
    private LinearLayout linearLayout;
    private InputMethodManager imm;

    public VerifyView(Context context) {
        super(context);
    }

    public VerifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        edtSoftInput = new EditText(getContext());
        // At 1x1 pixels the field is practically invisible yet still takes focus and keyboard
        // input.
        edtSoftInput.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The box row is added before the input field, so it sits on top in this vertical layout.
        addView(linearLayout);
        addView(edtSoftInput);
        // Adding the watcher before the boxes exist is fine because it only runs on later text
        // changes.
        initTextChanged();

        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            // Each box is 30dp square with weight 1, so spare row width is shared evenly; the
            // margins are 25 raw pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIManager.dip2px(getContext(),30), UIManager.dip2px(getContext(),30), 1);
            layoutParams.setMargins(25, 0, 25, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(UIManager.getDrawable(getContext(),"bn_os_verify_icon"));
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(UIManager.dip2px(getContext(),7));
            linearLayout.addView(textView);
            textviews.add(textView);
        }
    }

    private void initTextChanged() {
        edtSoftInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        edtSoftInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here count is the field (6), because afterTextChanged has no parameter of that
                // name, unlike onTextChanged where the parameter hides it.
                if (textviews.size() == count) { //加个判断避免出错
                    if (s.length() > 0) {
                        // Typing "12" puts '1' and '2' in boxes 0 and 1 on white and resets boxes
                        // 2 to 5 to empty with the icon background.
                        char[] verifyStr = s.toString().toCharArray();
                        for (int i = 0; i < count; i++) {
                            if (i < verifyStr.length) {
                                textviews.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
                                textviews.get(i).setText(""+verifyStr[i]);
                            } else {
                                textviews.get(i).setText("");
                                textviews.get(i).setBackgroundResource(UIManager.getDrawable(getContext(),"bn_os_verify_icon"));
                            }
                        }
                    } else {
                        // Empty text resets every box to blank with the icon background.
                        for (int i = 0; i < count; i++) {
                            textviews.get(i).setText("");
                            textviews.get(i).setBackgroundResource(UIManager.getDrawable(getContext(),"bn_os_verify_icon"));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void input() {
        // imm is assigned only here, so hideInputMethod depends on input() having run first.
        imm = (InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            edtSoftInput.requestFocus();
            edtSoftInput.requestFocusFromTouch();
            imm.showSoftInput(edtSoftInput, 0);
        }
    }

    public String getContent(){
        if(edtSoftInput != null){
            return edtSoftInput.getText().toString();
        }
        return "";
    }

    public View getInputView(){
        if(edtSoftInput != null){
            return edtSoftInput;
        }
        // Without a field, a new View not yet attached to a window is returned, so its window
        // token is null.
        return new View(getContext());
    }

    public void hideInputMethod() {
        try {
            // Any exception, including one from imm still being null, is caught and only its stack
            // trace printed.
            imm.hideSoftInputFromWindow(getInputView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
