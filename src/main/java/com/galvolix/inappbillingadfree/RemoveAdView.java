/*
 * A horizontal banner that plays a GIF read from the app assets and can be shown or hidden with
 * optional enter and exit animations named in XML attributes. The constructor reads both animation
 * ids, starts the view hidden, then inflates its layout and loads the GIF. If the asset cannot be
 * read, the GIF view is set GONE and gifLoaded stays false. That flag gates the window attach and
 * detach hooks, which start playback on attach and stop it on detach.
 */
package com.galvolix.inappbillingadfree;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.felipecsl.gifimageview.library.GifImageView;

import java.io.IOException;
import java.io.InputStream;

import app.billing2.BillingAttrIds;
import billing.BillingDrawableIds;
import billing.BillingLayoutIds;
import billing.BillingViewIds;
import streams.StreamUtils;

public class RemoveAdView extends LinearLayout {

    /**
     * Played by showAnimated; null means the view appears without animation. It is set from the
     * XML attribute or by setInAnimation.
     */
    private Animation inAnimation;
    private Animation outAnimation;
    private GifImageView gifView;
    /**
     * True only after the asset bytes were read and handed to gifView; the attach and detach hooks
     * do nothing while it is false.
     */
    private boolean gifLoaded = false;

    public RemoveAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoveAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, BillingAttrIds.attrIds);

        int inResId = typedArray.getResourceId(BillingAttrIds.inAnimation, 0);
        // getResourceId returns the default 0 when the attribute is absent, so only a declared
        // animation is loaded.
        if (inResId > 0) {
            loadInAnimation(context, inResId);
        }

        int outResId = typedArray.getResourceId(BillingAttrIds.outAnimation, 0);
        if (outResId > 0) {
            loadOutAnimation(context, outResId);
        }

        // Recycled only after both ids are read; the typed array must not be touched afterwards.
        typedArray.recycle();

        // Runs with animated false, so no exit animation plays and the view simply starts GONE
        // until show is called.
        hideAnimated(false);

        initView(context);
    }


    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setBackgroundResource(BillingDrawableIds.removeAdBackground);
        // Because attachToRoot is true, inflate returns this view itself, so the lookup searches
        // the newly added children.
        View dialogView = LayoutInflater.from(context).inflate(BillingLayoutIds.removeAdView, this, true);
        gifView = dialogView.findViewById(BillingViewIds.gifView);

        loadGif(context);
    }

    private void loadOutAnimation(Context context, int resId) {
        Animation anim = AnimationUtils.loadAnimation(context, resId);
        setOutAnimation(anim);
    }

    private void loadGif(Context context) {

        gifLoaded = false;

        AssetManager am = context.getAssets();
        InputStream gifInputStream;

        try {
            // The asset name is fixed; an IOException from opening or reading falls into the
            // catch, which hides the GIF view.
            gifInputStream = am.open("remove_ad.gif");
            byte[] gifBytes = StreamUtils.readBytes(gifInputStream);

            gifView.setVisibility(VISIBLE);
            gifView.setBytes(gifBytes);
            gifView.startAnimation();
            gifLoaded = true;
        } catch (IOException e) {
            gifView.setVisibility(GONE);
            gifLoaded = false;
        }
    }

    private void loadInAnimation(Context context, int resId) {
        Animation anim = AnimationUtils.loadAnimation(context, resId);
        setInAnimation(anim);
    }

    public void show() {
        showAnimated(true);
    }

    public void hide() {
        hideAnimated(true);
    }

    /**
     * Does nothing when already VISIBLE, so repeated show calls do not replay the enter animation.
     */
    public void showAnimated(boolean animated) {
        if (getVisibility() != View.VISIBLE) {
            if (animated && inAnimation != null) {
                startAnimation(inAnimation);
            }
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(gifLoaded && gifView != null) {
            if(!gifView.isAnimating()) {
                gifView.startAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(gifLoaded && gifView != null) {
            if(gifView.isAnimating()) {
                gifView.stopAnimation();
            }
        }
    }

    /**
     * Replaces any animation loaded from the XML attribute.
     */
    public void setInAnimation(Animation animation) {
        this.inAnimation = animation;
    }

    public void setOutAnimation(Animation animation) {
        this.outAnimation = animation;
    }

    public void hideAnimated(boolean animated) {
        // The exit animation plays only when requested, when one exists and when the view is
        // currently visible. Otherwise a still-attached enter animation is cleared. In every case
        // the view ends GONE.
        if (animated && outAnimation != null && getVisibility() == View.VISIBLE) {
            startAnimation(outAnimation);
        } else if (getAnimation() == inAnimation) {
            clearAnimation();
        }
        setVisibility(View.GONE);
    }

}
