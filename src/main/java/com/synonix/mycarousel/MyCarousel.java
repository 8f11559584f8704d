package com.synonix.mycarousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Shows every view of an adapter side by side in one horizontally scrolling row, in the adapter's
 * order, and reports taps on them by position.
 */
public class MyCarousel extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(MyCarousel carousel, View view, int position);
    }

    private LinearLayout row;
    private OnItemClickListener itemClickListener;

    public MyCarousel(Context context) {
        super(context);
        init(context);
    }

    public MyCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds one view per adapter position; a later call replaces them all. */
    public void setAdapter(Adapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(MyCarousel.this, v, position);
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public View getItemView(int position) {
        return row.getChildAt(position);
    }
}
