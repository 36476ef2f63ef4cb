/*
 * Builds all of its content in the constructor, so callers only show and dismiss it. The tests
 * expect OneNineGame.splash to keep it up for about two seconds.
 */
package com.onenine.game.lib.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.app.yjy.game.R;

/**
 * 闪屏：全屏、无标题，显示平台 logo（横屏、竖屏各一张）。
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context, boolean isLandscape) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView logo = new ImageView(context);
        logo.setScaleType(ImageView.ScaleType.CENTER);
        logo.setImageResource(isLandscape ? R.drawable.onenine_logo_landscape : R.drawable.onenine_logo_portrait);
        setContentView(logo);
    }
}
