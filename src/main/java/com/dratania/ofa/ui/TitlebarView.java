/*
 * Title bar view that inflates its layout from a static TitlebarConfig and finds the left button,
 * right button and title text inside it. setConfig must be called before any instance is
 * constructed, because construction throws when no config is present. When the view is hosted in
 * an Activity, both buttons finish that Activity by default. Callers can reach the buttons and
 * text through the getters and replace that behavior.
 */
package com.dratania.ofa.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 公共标题栏.
 * <p/>
 */
public class TitlebarView extends RelativeLayout {
    private Context mContext;
    private Button btn_left, btn_right;
    private View rl_title;
    private TextView tv;

    /**
     * Shared by all instances. Replacing it affects only views constructed afterwards, except
     * getTitleHeight, which reads it on each call.
     */
    private static TitlebarConfig config;

    public static void setConfig(TitlebarConfig config) {
        TitlebarView.config = config;
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Log.d("TitlebarView", "TitlebarView init");
        if (config == null) {
            throw new IllegalArgumentException("请检查是否在Application里面配置TitlebarView，或者你的Application类有没有在AndroidManifest文件中配置?");
        }
        this.mContext = context;
        inflate(context, config.getLayoutId(), this);

        // contentId is read directly from the config field. The button and text IDs are then
        // looked up inside that view, so they must be its descendants.
        rl_title = this.findViewById(config.contentId);
        btn_left = (Button) rl_title.findViewById(config.getLeftBtnId());
        btn_right = (Button) rl_title.findViewById(config.getRightBtnId());
        tv = (TextView) rl_title.findViewById(config.getTextViewId());
        // With a context that is not an Activity, no click listeners are attached to either
        // button.
        if (context instanceof Activity) {
            btn_left.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
            btn_right.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
        }
        Log.d("TitlebarView", "TitlebarView init success");
    }

    public Button getRightBtn() {
        return btn_right;
    }

    public Button getLeftBtn() {
        return btn_left;
    }

    public TextView getTextView() {
        return tv;
    }

    /**
     * IDs are boxed Integers; a null one passed to inflate or findViewById throws
     * NullPointerException on unboxing during init.
     */
    public static class TitlebarConfig {
        private Integer contentId;//占位
        private Integer layoutId;//布局文件
        private Integer titleHeight;//titlebar的高度
        private Integer leftBtnId;//左边按钮ID
        private Integer rightBtnId;//右边按钮ID
        private Integer textViewId;//标题显示框ID

        public TitlebarConfig(Integer contentId, Integer layoutId, Integer titleHeight, Integer leftBtnId, Integer rightBtnId, Integer textViewId) {
            this.contentId = contentId;
            this.layoutId = layoutId;
            this.titleHeight = titleHeight;
            this.leftBtnId = leftBtnId;
            this.rightBtnId = rightBtnId;
            this.textViewId = textViewId;
        }

        public Integer getLayoutId() {
            return layoutId;
        }

        public Integer getTitleHeight() {
            return titleHeight;
        }

        public Integer getLeftBtnId() {
            return leftBtnId;
        }

        public Integer getRightBtnId() {
            return rightBtnId;
        }

        public Integer getTextViewId() {
            return textViewId;
        }
    }

    /**
     * Returns 0 when no config or no title height has been set.
     */
    public int getTitleHeight() {
        return config != null && config.getTitleHeight() != null ? config.getTitleHeight() : 0;
    }

}
