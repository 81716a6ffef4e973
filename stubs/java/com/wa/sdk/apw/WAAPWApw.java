// Stand-in for the app-wall ad network's component (channel WAAPW, module APW): its entry icon is
// a plain coloured "Free" button over the game screen; no ads are fetched.
package com.wa.sdk.apw;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class WAAPWApw extends WAIApw {

    public static final String ICON_TAG = "wa_apw_entry_icon";

    @Override
    public void showEntryFlowIcon(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View icon = content.findViewWithTag(ICON_TAG);
        if (icon == null) {
            Button button = new Button(activity);
            button.setTag(ICON_TAG);
            button.setText("Free");
            button.setTextColor(0xffffffff);
            button.setBackgroundColor(0xff2e7d32);
            content.addView(button, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            icon = button;
        }
        icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEntryFlowIcon(Activity activity) {
        View icon = activity.findViewById(android.R.id.content).findViewWithTag(ICON_TAG);
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
    }
}
