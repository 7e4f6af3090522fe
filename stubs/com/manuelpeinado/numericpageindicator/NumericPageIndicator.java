// Stand-in for the NumericPageIndicator library (not served): a TextView showing "n / total" for
// the ViewPager it is bound to, updated on page changes and adapter changes.
package com.manuelpeinado.numericpageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.viewpagerindicator.PageIndicator;

/**
 * The text is always "current / total", and blank when the adapter has no pages; the library's
 * indicator can also show buttons to change page, which this stub lacks.
 */
public class NumericPageIndicator extends TextView implements PageIndicator {
    private ViewPager mViewPager;

    public NumericPageIndicator(Context context) {
        this(context, null);
    }

    public NumericPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateText();
            }
        });
        view.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateText();
            }
        });
        updateText();
    }

    private void updateText() {
        int count = mViewPager.getAdapter().getCount();
        setText(count == 0 ? "" : (mViewPager.getCurrentItem() + 1) + " / " + count);
    }
}
