package com.welleno.animation;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Fan-out menu helpers. Each child starts offset by its own left and bottom margins, corrected by
 * xOffset and yOffset, then slides to its laid-out position and back.
 */
public final class MenuAnimator
{
    private static int xOffset = 15;
    private static int yOffset = -13;

    /**
     * Fades to 0.3 while growing to 1.5x about its centre, all within 50 ms.
     */
    public static Animation createFadeZoomAnimation()
    {
        AnimationSet localAnimationSet = new AnimationSet(true);
        localAnimationSet.addAnimation(createAlphaAnimation(1.0F, 0.3F, 50L));
        // Type 1 is Animation.RELATIVE_TO_SELF, so 0.5F pivots on the view's centre.
        ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F,1.5F,1.0F,1.5F, 1, 0.5F,1, 0.5F);
        localScaleAnimation.setDuration(50L);
        localAnimationSet.addAnimation(localScaleAnimation);
        localAnimationSet.setDuration(50L);
        return localAnimationSet;
    }

    private static Animation createRotateAnimation(float paramFloat1, float paramFloat2)
    {
        // The rotation also pivots on the view's centre.
        RotateAnimation localRotateAnimation = new RotateAnimation(paramFloat1, paramFloat2, 1, 0.5F, 1, 0.5F);
        localRotateAnimation.setDuration(500L);
        localRotateAnimation.setFillAfter(true);
        return localRotateAnimation;
    }

    private static Animation createTranslateAnimation(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
    {
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(paramFloat1, paramFloat2, paramFloat3, paramFloat4);
        localTranslateAnimation.setDuration(500L);
        localTranslateAnimation.setFillAfter(true);
        return localTranslateAnimation;
    }

    private static Animation createAlphaAnimation(float paramFloat1, float paramFloat2, long paramLong)
    {
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(paramFloat1, paramFloat2);
        localAlphaAnimation.setDuration(paramLong);
        localAlphaAnimation.setFillAfter(true);
        return localAlphaAnimation;
    }

    public static void showMenu(RelativeLayout paramRelativeLayout, ImageView paramImageView)
    {
        // 0 is View.VISIBLE.
        paramRelativeLayout.setVisibility(0);
        // Both showMenu and hideMenu turn the toggle from 0 to 90 degrees.
        paramImageView.startAnimation(createRotateAnimation(0.0F, 90.0F));
        // Every child must be an ImageView with margin layout params, or the casts throw.
        for (int i = 0; i < paramRelativeLayout.getChildCount(); i++)
        {
            ImageView localImageView = (ImageView)paramRelativeLayout.getChildAt(i);
            localImageView.setVisibility(0);
            ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localImageView.getLayoutParams();
            AnimationSet localAnimationSet = new AnimationSet(true);
            localAnimationSet.addAnimation(createRotateAnimation(-270.0F, 0.0F));
            localAnimationSet.addAnimation(createAlphaAnimation(0.5F, 1.0F, 500L));
            // Starts at the margin offset and ends at 0. For example, leftMargin 100 starts x at
            // -85, and bottomMargin 40 starts y at 27.
            localAnimationSet.addAnimation(createTranslateAnimation(-localMarginLayoutParams.leftMargin + xOffset, 0.0F, yOffset + localMarginLayoutParams.bottomMargin, 0.0F));
            localAnimationSet.setFillAfter(true);
            localAnimationSet.setDuration(500L);
            // Staggers starts between 0 and 100 ms, so three children start at 0, 50 and 100. Two
            // or more children are expected, as the divisor is getChildCount() - 1.
            localAnimationSet.setStartOffset(i * 100 / (paramRelativeLayout.getChildCount() - 1));
            localAnimationSet.setInterpolator(new OvershootInterpolator(1.0F));
            localImageView.startAnimation(localAnimationSet);
        }
    }

    public static void hideMenu(RelativeLayout paramRelativeLayout, ImageView paramImageView)
    {
        paramImageView.startAnimation(createRotateAnimation(0.0F, 90.0F));
        for (int i = 0; i < paramRelativeLayout.getChildCount(); i++)
        {
            ImageView localImageView = (ImageView)paramRelativeLayout.getChildAt(i);
            ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localImageView.getLayoutParams();
            AnimationSet localAnimationSet = new AnimationSet(true);
            localAnimationSet.addAnimation(createRotateAnimation(0.0F, -270.0F));
            localAnimationSet.addAnimation(createAlphaAnimation(1.0F, 0.5F, 500L));
            // This mirrors showMenu's translation: from 0 out to the margin offset.
            localAnimationSet.addAnimation(createTranslateAnimation(0.0F, -localMarginLayoutParams.leftMargin + xOffset, 0.0F, localMarginLayoutParams.bottomMargin + yOffset));
            localAnimationSet.setFillAfter(true);
            localAnimationSet.setDuration(500L);
            // Reverse stagger: three children start at 150, 100 and 50 ms, so the last child
            // leaves first.
            localAnimationSet.setStartOffset(100 * (paramRelativeLayout.getChildCount() - i) / (paramRelativeLayout.getChildCount() - 1));
            localAnimationSet.setInterpolator(new AnticipateInterpolator(1.0F));
            // Every child's set hides the whole layout when it ends.
            localAnimationSet.setAnimationListener(new HideOnAnimationEndListener(paramRelativeLayout));
            localImageView.startAnimation(localAnimationSet);
        }
    }
}
