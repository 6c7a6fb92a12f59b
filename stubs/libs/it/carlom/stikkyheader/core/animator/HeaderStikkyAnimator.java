/*
 * STAND-IN for the StikkyHeader library (it.carlom.stikkyheader): a header animator whose effects
 * come from the AnimatorBuilder the subclass gives.
 */
package it.carlom.stikkyheader.core.animator;

public abstract class HeaderStikkyAnimator extends HeaderAnimator {
    private AnimatorBuilder builder;

    public abstract AnimatorBuilder getAnimatorBuilder();

    @Override
    protected void onAnimatorUpdate(float ratio, float translation) {
        if (builder == null) builder = getAnimatorBuilder();
        builder.animate(ratio, translation);
    }
}
