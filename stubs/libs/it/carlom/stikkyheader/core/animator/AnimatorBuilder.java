/*
 * STAND-IN for the StikkyHeader library (it.carlom.stikkyheader): effects that follow the header's
 * collapse, a fade to a final alpha and a vertical parallax.
 */
package it.carlom.stikkyheader.core.animator;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimatorBuilder {
    private final List<View> fadeViews = new ArrayList<>();
    private final List<Float> fadeTargets = new ArrayList<>();
    private final List<View> parallaxViews = new ArrayList<>();
    private final List<Float> parallaxVelocities = new ArrayList<>();

    public static AnimatorBuilder create() {
        return new AnimatorBuilder();
    }

    /**
     * alpha goes from 1 to finalAlpha as the header collapses
     */
    public AnimatorBuilder applyFade(View view, float finalAlpha) {
        fadeViews.add(view);
        fadeTargets.add(finalAlpha);
        return this;
    }

    /**
     * the view moves back down by velocity times the header's move, so it scrolls slower
     */
    public AnimatorBuilder applyVerticalParallax(View view, float velocity) {
        parallaxViews.add(view);
        parallaxVelocities.add(velocity);
        return this;
    }

    void animate(float ratio, float translation) {
        for (int i = 0; i < fadeViews.size(); i++) {
            fadeViews.get(i).setAlpha(1f + (fadeTargets.get(i) - 1f) * ratio);
        }
        for (int i = 0; i < parallaxViews.size(); i++) {
            parallaxViews.get(i).setTranslationY(translation * parallaxVelocities.get(i));
        }
    }
}
