package com.elvivia.anm.mixgpsmonitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Native-ad template shown in the unit list (layout ad_listitem_view_holder): the ad's headline,
 * body and call to action, one under the other. The child views are built here, so no layout
 * resource is needed.
 */
public class TemplateView extends FrameLayout {

    public final TextView headlineView;
    public final TextView bodyView;
    public final TextView callToActionView;
    public NativeTemplateStyle styles;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headlineView = new TextView(context);
        bodyView = new TextView(context);
        callToActionView = new TextView(context);
        column.addView(headlineView);
        column.addView(bodyView);
        column.addView(callToActionView);
        addView(column);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
    }
}
