/*
 * A ViewPager that rejects every touch, both in interception and in handling, so pages change only
 * through calls such as setCurrentItem.
 */
package tv.evrodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class NonSwipablePager extends ViewPager {
    public NonSwipablePager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event) {
        return false;
    }
}
