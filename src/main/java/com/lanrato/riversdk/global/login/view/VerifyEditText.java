/*
 * Wraps an EditText with an input icon, a pass icon and an error text, configured from XML
 * attributes. The attribute constructor reads the hint, input type and icon from a styleable that
 * is resolved by name. onFinishInflate then inflates the child layout, finds the views, registers
 * this object as the text watcher and applies those attributes. getText returns the trimmed input,
 * and every lifecycle callback from IView is empty here.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.view.IView;

/**
 * 封装的EditText,仅适用于有check功能(需拿到输入字符串)的地方,有如下特点:
 * 1.有hint
 * 2.有标志
 * 3.可根据需要设为密码输入类型
 */
public class VerifyEditText extends IView  {

    public static final String INPUTTYPE_ACCOUNT = "account";
    public static final String INPUTTYPE_PASSWORD = "password";
    public static final String TAG = "VerifyEditText";
    /**
     * -1 marks an unset resource. setHintText and setIcon skip a -1 value, and the Activity
     * constructor leaves both fields at -1.
     */
    private int hintTextResId = -1;
    private String inputType = null;

    private ImageView ivInputIcon;
    private EditText etInputText;
    private ImageView ivPass;
    private TextView tvError;
    private int iconResId = -1;

    /**
     * This constructor reads no attributes, so hint, icon and input type stay unset. Child views
     * are looked up only in initView, which runs from onFinishInflate.
     */
    public VerifyEditText(Activity activity) {
        super(activity);
    }


    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styleable array and each index are resolved by name at runtime. The TypedArray is
        // recycled once all three values have been read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceUtils.getStyleableArray(getContext(),"Global37VerifyEditText"));
        hintTextResId = typedArray.getResourceId(ResourceUtils.getStyleableId(getContext(),"Global37VerifyEditText_hintText"), -1);
        inputType = typedArray.getString(ResourceUtils.getStyleableId(getContext(),"Global37VerifyEditText_inputType"));
        iconResId = typedArray.getResourceId(ResourceUtils.getStyleableId(getContext(),"Global37VerifyEditText_icon"), -1);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }
    private void initView() {
        inflate(getContext(), ResourceUtils.getLayoutId(getContext(),"g1_sdk_login_verify_edittext_layout"), this);

        etInputText = findViewById(ResourceUtils.getResourceId(getContext(),"et_input_text"));
        ivPass = findViewById(ResourceUtils.getResourceId(getContext(),"iv_pass_icon"));
        ivInputIcon = findViewById(ResourceUtils.getResourceId(getContext(),"iv_input_icon"));
        tvError = findViewById(ResourceUtils.getResourceId(getContext(),"tv_error"));
        etInputText.addTextChangedListener(this);

        setTag(TAG);

        // These calls come after the views are found, because each one writes into etInputText or
        // ivInputIcon.
        setInputType();
        setHintText();
        setIcon();

    }

    private void setInputType() {
        if (StringUtils.isNotEmpty(inputType)) {
            // Only the exact string "password" switches to password input. "account" or any other
            // value keeps the layout's default input type.
            if (INPUTTYPE_PASSWORD.equals(inputType)) {
                setEditTextPwdInputType(etInputText);
            }
        }
    }

    private void setIcon() {
        if (iconResId != -1) {
            ivInputIcon.setImageResource(iconResId);
        }
    }

    private void setHintText() {
        if (hintTextResId != -1) {
            etInputText.setHint(hintTextResId);
        }
    }
    public String getText() {
        // The input is trimmed, so text made only of spaces returns "". This call requires
        // initView to have set etInputText.
        return etInputText.getText().toString().trim();
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }




}
