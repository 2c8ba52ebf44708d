/*
 * A modal tip dialog for purchase errors. The constructors store the context, the button
 * background colour and the variant, then initView dims the window, inflates a layout looked up by
 * name and binds its views. The GOOGLE_LACK_PERM variant shows a settings icon and an arrow. On
 * Xiaomi devices its button opens the store for package com.android.vending before closing. Text
 * is set after construction through chained setters, which rely on initView having bound the
 * views.
 */
package com.lanrato.riversdk.core.purchase.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.MarketUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.BaseDialog;

public class PurchaseErrorTipDialog extends BaseDialog implements View.OnClickListener {

    protected TextView contentText;
    protected TextView buttonText;
    protected ImageView closeButton;
    protected ImageView settingButton;
    /**
     * 0 means the button container keeps the colour from the layout.
     */
    protected int backgroundColor;
    protected LinearLayout buttonContainer;
    protected ImageView arrowImage;

    protected Context context;

    /**
     * Chooses which icons initView shows and what the button click does.
     */
    public enum Type{
        GENGERAL,
        GOOGLE_LACK_PERM
    }

    /**
     * Default for the two-argument constructor.
     */
    protected Type type = Type.GENGERAL;



    /**
     * create a new Dialog widget
     *
     * @param context a instance of {@code Context}
     */
    public PurchaseErrorTipDialog(Context context, int backgroundColor) {

        super(context);

        this.context = context;
        this.backgroundColor = backgroundColor;

        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

        // initView reads context, backgroundColor and type, so all three must be set before this
        // call.
        initView();
    }

    public PurchaseErrorTipDialog(Context context, int backgroundColor, Type type) {
        super(context);

        this.context = context;
        this.backgroundColor = backgroundColor;
        // Assigned before initView so the chosen variant affects icon visibility.
        this.type = type;

        setCanceledOnTouchOutside(false);

        initView();
    }

    protected void initView() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the content behind the dialog to half strength.
        attributes.dimAmount = 0.5f;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View rootView = LayoutInflater.from(context)
                .inflate(ResourceUtils.getLayoutId(context,"r1_sdk_purchase_error_tip_dialog"), null);
        setContentView(rootView);

        // Views are found by resource names resolved at runtime, so renaming them in the layout
        // breaks this binding.
        contentText = (TextView) rootView.findViewById(ResourceUtils.getResourceId(context,"tv_content"));
        buttonText = (TextView) rootView.findViewById(ResourceUtils.getResourceId(context,"tv_btn"));
        closeButton = (ImageView) rootView.findViewById(ResourceUtils.getResourceId(context,"iv_close_btn"));
        settingButton = (ImageView) rootView.findViewById(ResourceUtils.getResourceId(context, "iv_setting"));
        buttonContainer = (LinearLayout) rootView.findViewById(ResourceUtils.getResourceId(context,"ll_btn_container"));
        arrowImage = (ImageView)rootView.findViewById(ResourceUtils.getResourceId(context, "iv_arrow"));

        // Only the close icon and the button container get listeners; the settings icon and arrow
        // are decorative here.
        closeButton.setOnClickListener(this);
        buttonContainer.setOnClickListener(this);

        if (backgroundColor != 0){
            buttonContainer.setBackgroundColor(backgroundColor);
        }

        if (type == Type.GOOGLE_LACK_PERM){
            settingButton.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
        }else {
            settingButton.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a view has been clicked.
     * button listenning
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Tracked before any branch, so every click is recorded, including ones that only dismiss.
        RiverDataMonitor.getInstance().trackViewClick(this, v);
        if(v.equals(closeButton)){
            dismiss();
        }else if(v.equals(buttonContainer)){
            // Case-sensitive match on the manufacturer string; for any other device, or for the
            // general variant, the button just dismisses.
            if (type == Type.GOOGLE_LACK_PERM && "Xiaomi".equals(Build.MANUFACTURER)){
                MarketUtils.openStore(context, "com.android.vending");
                dismiss();
            }else {
                dismiss();
            }
        }
    }

    /**
     * Returns this so setters chain, e.g. new PurchaseErrorTipDialog(ctx,
     * 0).setText(msg).setButtonText(label).
     */
    public PurchaseErrorTipDialog setButtonText(String text){
        buttonText.setText(text);
        return this;
    }

    public PurchaseErrorTipDialog setText(String text){
        contentText.setText(text);
        return this;
    }

}
