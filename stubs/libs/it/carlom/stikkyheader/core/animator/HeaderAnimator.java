/*
 * STAND-IN for the StikkyHeader library (it.carlom.stikkyheader): moves the header up with the list,
 * never past its minimum height.
 */
package it.carlom.stikkyheader.core.animator;

import android.view.View;

public class HeaderAnimator {
    private View header;
    private int minHeight;

    public void setupAnimator(View header, int minHeight) {
        this.header = header;
        this.minHeight = minHeight;
    }

    public View getHeader() {
        return header;
    }

    /**
     * @return how far the header can move up
     */
    protected int getMaxTranslation() {
        return Math.max(0, header.getHeight() - minHeight);
    }

    public void onScroll(int scrolledY) {
        float translation = Math.min(scrolledY, getMaxTranslation());
        header.setTranslationY(-translation);
        onAnimatorUpdate(getMaxTranslation() == 0 ? 0f : translation / getMaxTranslation(), translation);
    }

    /**
     * @param ratio 0 with the header whole, 1 when it is at its minimum height
     */
    protected void onAnimatorUpdate(float ratio, float translation) {
    }
}
