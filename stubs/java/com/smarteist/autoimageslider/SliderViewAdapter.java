// Stand-in for the image-slider library (com.smarteist.autoimageslider), written for this project.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the pages shown by a {@link SliderView}. */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    private SliderView sliderView;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Asks the attached SliderView (if any) to redraw its current page. */
    public void notifyDataSetChanged() {
        if (sliderView != null) sliderView.refresh();
    }

    void attach(SliderView view) { sliderView = view; }

    /** Creates and binds the page view for one position. */
    View createPage(ViewGroup parent, int position) {
        VH holder = onCreateViewHolder(parent);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) { this.itemView = itemView; }
    }
}
