/*
 * Animates a fan-out menu of image buttons held in a RelativeLayout, together with its toggle
 * icon. showMenu makes the layout visible and flies each child in from a point derived from its
 * margins, spinning and fading up with staggered starts. hideMenu plays the reverse path and sets
 * the layout GONE through HideOnAnimationEndListener. The private factories build 500 ms parts
 * with fill-after, so views hold their end state.
 */
package com.welleno.animation;

import android.view.View;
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

public final class MenuAnimator
{
    /**
     * Pixel nudges to the collapsed position: 15 to the right and 13 up from the point the margins
     * alone give.
     */
    private static int xOffset = 15;
    private static int yOffset = -13;

    public static Animation createFadeZoomAnimation()
    {
        // Passing true makes the parts share the set's interpolator; over 50 ms the view fades to
        // 0.3 while swelling to 1.5x.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(createAlphaAnimation(1.0F, 0.3F, 50L));
        // 0.5F relative to itself pivots on the view's centre.
        ScaleAnimation scale = new ScaleAnimation(1.0F,1.5F,1.0F,1.5F, Animation.RELATIVE_TO_SELF, 0.5F,Animation.RELATIVE_TO_SELF, 0.5F);
        scale.setDuration(50L);
        set.addAnimation(scale);
        set.setDuration(50L);
        return set;
    }

    private static Animation createRotateAnimation(float fromDegrees, float toDegrees)
    {
        RotateAnimation rotation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotation.setDuration(500L);
        rotation.setFillAfter(true);
        return rotation;
    }

    private static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY)
    {
        TranslateAnimation translation = new TranslateAnimation(fromX, toX, fromY, toY);
        translation.setDuration(500L);
        translation.setFillAfter(true);
        return translation;
    }

    private static Animation createAlphaAnimation(float fromAlpha, float toAlpha, long durationMillis)
    {
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        alpha.setDuration(durationMillis);
        alpha.setFillAfter(true);
        return alpha;
    }

    public static void showMenu(RelativeLayout menu, ImageView toggle)
    {
        menu.setVisibility(View.VISIBLE);
        toggle.startAnimation(createRotateAnimation(0.0F, 90.0F));
        // Every child must be an ImageView with margin layout params, or the casts throw.
        for (int i = 0; i < menu.getChildCount(); i++)
        {
            ImageView child = (ImageView)menu.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(createRotateAnimation(-270.0F, 0.0F));
            set.addAnimation(createAlphaAnimation(0.5F, 1.0F, 500L));
            // A child with leftMargin 100 and bottomMargin 80 starts at (-85, 67) from its
            // laid-out spot, left of and below it, and glides to (0, 0).
            set.addAnimation(createTranslateAnimation(-margins.leftMargin + xOffset, 0.0F, yOffset + margins.bottomMargin, 0.0F));
            set.setFillAfter(true);
            set.setDuration(500L);
            // Spreads the starts over 100 ms: with 5 children the offsets are 0, 25, 50, 75 and
            // 100 ms, first child first.
            set.setStartOffset(i * 100 / (menu.getChildCount() - 1));
            set.setInterpolator(new OvershootInterpolator(1.0F));
            child.startAnimation(set);
        }
    }

    public static void hideMenu(RelativeLayout menu, ImageView toggle)
    {
        toggle.startAnimation(createRotateAnimation(0.0F, 90.0F));
        for (int i = 0; i < menu.getChildCount(); i++)
        {
            ImageView child = (ImageView)menu.getChildAt(i);
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(createRotateAnimation(0.0F, -270.0F));
            set.addAnimation(createAlphaAnimation(1.0F, 0.5F, 500L));
            set.addAnimation(createTranslateAnimation(0.0F, -margins.leftMargin + xOffset, 0.0F, margins.bottomMargin + yOffset));
            set.setFillAfter(true);
            set.setDuration(500L);
            // Reversed stagger: with 5 children, i = 0..4 get 125, 100, 75, 50 and 25 ms, so the
            // last child leaves first.
            set.setStartOffset(100 * (menu.getChildCount() - i) / (menu.getChildCount() - 1));
            set.setInterpolator(new AnticipateInterpolator(1.0F));
            // Each child's set gets its own listener, which sets the whole menu GONE when that set
            // ends.
            set.setAnimationListener(new HideOnAnimationEndListener(menu));
            child.startAnimation(set);
        }
    }
}
