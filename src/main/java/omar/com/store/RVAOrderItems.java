/*
 * Binds the DAOrderItems of an order to card_order_item views in a RecyclerView. Each bind takes
 * the item at the position, loads its image from the url string resource plus its image path,
 * fills the texts and sets the favourite icon. It shows a section title when the item's section
 * differs from the one before, then animates the row. IsAttach is shared by the scroll listener
 * and setAnimation, and once the list has scrolled it switches entry from a stagger by position to
 * a fixed short delay.
 */
package omar.com.store;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Adapter for the items of one order. Each bind fills the card, shows a section header on the
 * first row of each section, and animates the row in.
 */
public class RVAOrderItems extends RecyclerView.Adapter<RVAOrderItems.ViewHolder>{


    /**
     * The adapter keeps this reference rather than a copy; each bind reads two neighbouring
     * elements, so items must be grouped by section.
     */
    List<DAOrderItems> dataAdapters;
    /**
     * In milliseconds, this is the stagger step before scrolling; after scrolling it is the delay
     * and half the slide length.
     */
    int Duration = 100 ;
    boolean IsAttach = true;

    Context context;

    public RVAOrderItems(List<DAOrderItems> getDataAdapter , Context context) {

        this.dataAdapters  = getDataAdapter;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_order_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        DAOrderItems dataAdapterOBJ = dataAdapters.get(position);

        // NO_STORE keeps the decoded image out of Picasso's memory cache, and the rounded-corners
        // transformation uses radius 20 with margin 0.
        Picasso.get().load(context.getResources().getString(R.string.url)+dataAdapterOBJ.getOrderImage()).fit().memoryPolicy(MemoryPolicy.NO_STORE).placeholder(R.drawable.load).error(R.drawable.load).transform(new RoundedCornersTransformation(20 , 0)).into(Viewholder.OrderImage);
        Viewholder.OrderName.setText(dataAdapterOBJ.getOrderName());
        Viewholder.OrderDetails.setText(dataAdapterOBJ.getOrderDetails());
        Viewholder.OrderPrice.setText(dataAdapterOBJ.getOrderPrice());
        Viewholder.OrderQty.setText(dataAdapterOBJ.getOrderQuantity());
        Viewholder.OrderTotal.setText(dataAdapterOBJ.getOrderTotal());


        // Values other than "1" and "2" set no icon, so the recycled view's last icon stays.
        if(dataAdapterOBJ.getOrderFav().equals("1"))
        {
            Viewholder.OrderFav.setImageResource(R.drawable.cat_fav_on);
        }else if(dataAdapterOBJ.getOrderFav().equals("2"))
        {
            Viewholder.OrderFav.setImageResource(R.drawable.cat_fav_off);
        }


        // Show an underlined section title only on the first row of each section. The rows come
        // grouped by section, so that is a row whose section differs from the row before it,
        // however often it is bound.
        if(position == 0 || !dataAdapters.get(position - 1).getOrderSection().equals(dataAdapterOBJ.getOrderSection()))
        {
            Viewholder.OrderTitle.setText(dataAdapterOBJ.getOrderSection());
            // The bit is OR-ed in so that other paint flags on the title survive.
            Viewholder.OrderTitle.setPaintFlags(Viewholder.OrderTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Viewholder.OrderTitle.setVisibility(View.VISIBLE);
        }else
        {
            // Hiding with GONE also clears a title that a recycled view kept from a previous
            // section start.
            Viewholder.OrderTitle.setVisibility(View.GONE);
        }


        setAnimation(Viewholder.itemView, position);
    }

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    /**
     * Finds each child view once when a card is created, so binds only set values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView OrderImage;
        public TextView OrderName;
        public TextView OrderDetails;
        public TextView OrderPrice;
        public TextView OrderQty;
        public TextView OrderTotal;
        public ImageView OrderFav;
        public TextView OrderTitle;

        public ViewHolder(View itemView) {

            super(itemView);

            OrderImage = itemView.findViewById(R.id.order_image);
            OrderName = itemView.findViewById(R.id.order_name);
            OrderDetails = itemView.findViewById(R.id.order_details);
            OrderPrice = itemView.findViewById(R.id.order_price);
            OrderQty = itemView.findViewById(R.id.order_qty);
            OrderTotal = itemView.findViewById(R.id.order_total);
            OrderFav = itemView.findViewById(R.id.order_fav);
            OrderTitle = itemView.findViewById(R.id.order_title);

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Set on any state change and never set back to true in this adapter.
                IsAttach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    // Slides the item in from the right; before the first scroll, items are staggered by position
    private void setAnimation(View itemView, int position) {

        // Once the list has scrolled, the row's real position no longer affects timing.
        if (!IsAttach)
            position = -1;


        boolean scrolled = position == -1;
        position = position + 1;
        itemView.setTranslationX(itemView.getX() + 400.f);
        itemView.setAlpha(0.f);

        AnimatorSet animatorSet = new AnimatorSet();


        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(itemView, "translationX", itemView.getX() + 400.f, 0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(itemView, "alpha", 1.f);
        ObjectAnimator.ofFloat(itemView, "alpha", 0.f).start();
        // Example: before any scroll, position 1 waits 200 ms and slides for 100 ms; afterwards
        // every row waits 100 ms and slides for 200 ms.
        animatorTranslateX.setStartDelay(scrolled ? Duration : (Duration * (position)));
        animatorTranslateX.setDuration((scrolled ? 2 : 1) * Duration);

        // Both animators start together; the slide still keeps its own start delay while the fade
        // runs at once.
        animatorSet.playTogether(animatorTranslateX, animatorAlpha);


        animatorSet.start();
    }
}
