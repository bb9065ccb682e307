/*
 * Runs a five-slide Leanback onboarding flow and closes its activity once the user finishes it.
 * The base class asks for each page's title and description, which come from the string arrays
 * below. A single ImageView, created in onCreateContentView, shows the slide image. The enter
 * animation fades in slide 0, and every page change fades the view out, swaps the drawable and
 * fades it back in. currentAnimator is shared between the enter animation and page changes so that
 * a new transition can first end the one still running.
 */
package tv.evrodor.tv.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.OnboardingSupportFragment;

import java.util.ArrayList;
import java.util.List;

import tv.torrovo.mobile.R;
import tv.evrodor.helpers.PrefHelper;

public final class OnboardingFragment extends OnboardingSupportFragment {

    /**
     * Last animation handed out or started; it is ended before a page change starts new alpha
     * animations on the same view, so two animators never drive its alpha at once.
     */
    private Animator currentAnimator;
    private ImageView imageView;
    /**
     * All three arrays are indexed by page index and must each hold getPageCount() entries (5), or
     * a lookup throws ArrayIndexOutOfBoundsException.
     */
    private final int[] slideImages = {R.drawable.slide_11, R.drawable.slide_22, R.drawable.slide_33, R.drawable.slide_44, R.drawable.slide_55};
    private final int[] titleIds = {R.string.slide_1_title, R.string.slide_2_title, R.string.slide_3_title, R.string.slide_4_title, R.string.slide_5_title};
    private final int[] descriptionIds = {R.string.slide_1_desc, R.string.slide_2_desc, R.string.slide_3_desc, R.string.slide_4_desc, R.string.slide_5_desc};

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The logo is set before super builds the fragment's views.
        setLogoResourceId(R.drawable.banner);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void onFinishFragment() {
        super.onFinishFragment();
        // Completion is recorded under "completed_onboarding" before the activity closes; finish()
        // is skipped if the fragment is already detached.
        PrefHelper.putBoolean("completed_onboarding", true);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }


    @Override
    protected final View onCreateForegroundView(LayoutInflater inflater, ViewGroup container) {
        // Returning null means there is no foreground layer.
        return null;
    }

    @Override
    protected final View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container) {
        // The background layer is a plain View filled with the onboarding color.
        View view = new View(getActivity());
        view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.onboarding));
        return view;
    }

    @Override
    protected final View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Kept in a field because the enter animation and every page change replace its drawable
        // and animate its alpha.
        imageView = new ImageView(getActivity());
        return imageView;
    }

    @Override
    protected final int getPageCount() {
        // Must equal the length of slideImages, titleIds and descriptionIds.
        return 5;
    }

    @Override
    public final CharSequence getPageTitle(int pageIndex) {
        return getString(titleIds[pageIndex]);
    }

    @Override
    public final CharSequence getPageDescription(int pageIndex) {
        return getString(descriptionIds[pageIndex]);
    }

    @Override
    protected final Animator onCreateEnterAnimation() {
        ImageView view = imageView;
        if (view != null) {
            // The view is null only if the content view was never created; otherwise it gets slide
            // 0 before it fades in.
            view.setImageDrawable(ContextCompat.getDrawable(getActivity(), slideImages[0]));
        }

        // The returned animator is played by the base class when the flow enters.
        currentAnimator = createFadeInAnimator(imageView);
        return currentAnimator;
    }

    @Override
    protected final void onPageChanged(final int pageIndex, int previousPageIndex) {
        Animator running = currentAnimator;
        if (running != null) {
            // end() jumps the old animation to its final values and runs its end listeners, so an
            // image swap still pending from an earlier change lands before this one begins.
            running.end();
        }

        List<Animator> animators = new ArrayList<>();
        Animator fadeOut = null;
        // Fades from fully opaque to transparent over 500 ms.
        fadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, new float[]{1.0F, 0.0F}).setDuration((long) 500);
        // Swap the slide image once the old one has faded out
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                ImageView view = OnboardingFragment.this.imageView;
                if (view != null) {
                    Context activity = OnboardingFragment.this.getActivity();
                    // pageIndex is captured when the page changes and read only when the fade-out
                    // ends, so the new image appears while the view is invisible.
                    view.setImageDrawable(ContextCompat.getDrawable(activity, slideImages[pageIndex]));
                }

            }
        });
        animators.add(fadeOut);
        animators.add(createFadeInAnimator(this.imageView));
        AnimatorSet animatorSet = new AnimatorSet();
        // The fade-in starts only after the fade-out ends, so a page change takes 1000 ms in
        // total.
        animatorSet.playSequentially(animators);
        animatorSet.start();
        // Stored so the next page change can end this set.
        this.currentAnimator = animatorSet;
    }

    /**
     * Builds a 500 ms alpha animation from 0 to 1 without starting it; the caller plays it.
     */
    private static Animator createFadeInAnimator(View view) {
        Animator animator = null;
        animator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0F, 1.0F}).setDuration(500L);
        return animator;
    }


}
