package com.dalbedex.Widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.sliderMenu.BaseActivity;

/**
 * Title bar of every screen: left menu action, screen icon, title, tracking switch and a right action.
 */
public class CustomHeader extends RelativeLayout {
    private final View layLeftAction;
    private final ImageView ivLeftAction, ivScreenIcon, ivRightAction;
    private final TextView tvHeaderText;
    private final SwitchCompat switchOnOff;
    private CompoundButton.OnCheckedChangeListener onOffListener;

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.custom_header, this);
        layLeftAction = findViewById(R.id.layLeftAction);
        ivLeftAction = findViewById(R.id.ivLeftAction);
        ivScreenIcon = findViewById(R.id.ivScreenIcon);
        ivRightAction = findViewById(R.id.ivRightAction);
        tvHeaderText = findViewById(R.id.tvHeaderText);
        switchOnOff = findViewById(R.id.switchOnOff);
    }

    public void initHeader(final headerMenuCallback callback, final Activity activity) {
        layLeftAction.setOnClickListener(v -> {
            if (activity instanceof BaseActivity) ((BaseActivity) activity).openMenu();
        });
        onOffListener = (button, checked) -> callback.onOffChanges(checked);
        switchOnOff.setOnCheckedChangeListener(onOffListener);
    }

    public void headerVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHeaderText(String text) {
        tvHeaderText.setText(text);
    }

    public void setScreenIconVisibility(Drawable icon) {
        ivScreenIcon.setImageDrawable(icon);
        ivScreenIcon.setVisibility(VISIBLE);
    }

    public void LeftActionVisibility(boolean visible) {
        layLeftAction.setVisibility(visible ? VISIBLE : GONE);
    }

    public void LeftActionChnageImage(Drawable image) {
        ivLeftAction.setImageDrawable(image);
    }

    public void RightActionVisibility(boolean visible) {
        ivRightAction.setVisibility(visible ? VISIBLE : GONE);
    }

    public void RightActionChnageImage(Drawable image) {
        ivRightAction.setImageDrawable(image);
    }

    public void setOnOffVisibillity(boolean visible) {
        switchOnOff.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getSwitchStat() {
        return switchOnOff.isChecked();
    }

    /** Sets the state without calling the screen back; only a user's tap does. */
    public void setSwitch(boolean on) {
        switchOnOff.setOnCheckedChangeListener(null);
        switchOnOff.setChecked(on);
        switchOnOff.setOnCheckedChangeListener(onOffListener);
    }
}
