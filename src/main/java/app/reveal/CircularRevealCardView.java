/*
 * Card view that exposes the CircularRevealWidget hooks. Its drawing and opacity calls pass
 * straight to MaterialCardView, and the actual-prefixed variants let reveal code reach that
 * superclass behaviour directly.
 */
package app.reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealCardView extends MaterialCardView implements CircularRevealWidget {
    public CircularRevealCardView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one layout inflation calls when the card is declared in XML.
     */
    public CircularRevealCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Because super binds statically, this still reaches MaterialCardView.draw even if a subclass
     * overrides draw.
     */
    @Override
    public void actualDraw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Like actualDraw, this bypasses any subclass override of isOpaque and asks MaterialCardView
     * directly.
     */
    @Override
    public boolean actualIsOpaque() {
        return super.isOpaque();
    }

    @Override
    public void destroyCircularRevealCache() {
        throw null;
    }

    @Override
    public void buildCircularRevealCache() {
        throw null;
    }

    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }

    @Override
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        throw null;
    }

    @Override
    public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo) {
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        throw null;
    }
}
