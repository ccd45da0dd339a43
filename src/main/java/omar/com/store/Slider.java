package omar.com.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/** Adapter for the home slider: one page per ad, showing its picture and title. */
public class Slider extends SliderViewAdapter<Slider.SliderAdapterVH> {

    private final Context context;
    private final List<SliderItem> mSliderItems = new ArrayList<>();

    public Slider(Context context) {
        this.context = context;
    }

    /** Removes every ad and redraws the slider. */
    public void Clear() {
        mSliderItems.clear();
        notifyDataSetChanged();
    }

    /** Appends one ad and redraws the slider. */
    public void addItem(SliderItem sliderItem) {
        mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH holder, int position) {
        SliderItem item = mSliderItems.get(position);

        holder.SliderTitle.setText(item.getTitle());

        // Same loading as the list adapters: url resource + image path, no memory cache,
        // the load drawable as placeholder and error, 20 px rounded corners.
        Picasso.get()
                .load(context.getResources().getString(R.string.url)+item.getImage())
                .fit()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.load)
                .error(R.drawable.load)
                .transform(new RoundedCornersTransformation(20, 0))
                .into(holder.SliderImage);
    }

    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        public ImageView SliderImage;
        public TextView SliderTitle;

        public SliderAdapterVH(View itemView) {
            super(itemView);

            SliderImage = (ImageView) itemView.findViewById(R.id.slider_image);
            SliderTitle = (TextView) itemView.findViewById(R.id.slider_title);
        }
    }

}
