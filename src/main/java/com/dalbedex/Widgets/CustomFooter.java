package com.dalbedex.Widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalbedex.Activity.actHelp;
import com.dalbedex.Activity.actLogin;
import com.dalbedex.Activity.actProfile;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.R;

/**
 * Bottom bar: back, home, work, history, the screen's action button, export and help.
 */
public class CustomFooter extends LinearLayout {
    private final Button btnBack, btnHome, btnWork, btnHistory, btnHelp, btnAction;

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.custom_footer, this);
        btnBack = findViewById(R.id.btnBack);
        btnHome = findViewById(R.id.btnHome);
        btnWork = findViewById(R.id.btnWork);
        btnHistory = findViewById(R.id.btnHistory);
        btnHelp = findViewById(R.id.btnHelp);
        btnAction = findViewById(R.id.btnAction);
    }

    public void initFooter(final FooterMenuCallback callback, final Activity activity) {
        btnBack.setOnClickListener(v -> callback.backClick());
        btnHome.setOnClickListener(v -> callback.homeClick());
        btnWork.setOnClickListener(v -> callback.workCLick());
        btnHistory.setOnClickListener(v -> callback.historyClick());
        btnHelp.setOnClickListener(v -> activity.startActivity(new Intent(activity, actHelp.class)
                .putExtra("index", activity instanceof actLogin ? 1 : activity instanceof actProfile ? 2 : 0)));
    }

    public void setBackVisisbllity(boolean visible) {
        btnBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHomeVisibillity(boolean visible) {
        btnHome.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setWorkVisisbllity(boolean visible) {
        btnWork.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHistoryVisisbllity(boolean visible) {
        btnHistory.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHelpVisibility(boolean visible) {
        btnHelp.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setButtonVisibility(boolean visible, String label) {
        btnAction.setText(label);
        btnAction.setVisibility(visible ? VISIBLE : GONE);
    }
}
