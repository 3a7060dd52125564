/*
 * Feeds the theme grid eight colour swatches. getItem returns the colour resource id, and getView
 * fills a reused or new plain View with that colour, resolved from resources. Each swatch is full
 * width and 64 dp high.
 */
package com.mivonia.malayalamkeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mivonia.malayalamkeyboard.R;

/**
 * The theme grid: position p shows the colour c(p+1), the one that settings saves for it.
 */
public class ThemeImageAdapter extends BaseAdapter {
    private static final int[] colors = {R.color.c1, R.color.c2, R.color.c3, R.color.c4,
            R.color.c5, R.color.c6, R.color.c7, R.color.c8};
    private final Context context;

    public ThemeImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a click's id is also the index into colors.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : new View(context);
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (64 * context.getResources().getDisplayMetrics().density)));
        v.setBackgroundColor(context.getResources().getColor(colors[position]));
        return v;
    }
}
