/*
 * Binds a list of DABasket rows to card_basket views in a RecyclerView. The adapter keeps the list
 * reference it is given, so that list sets both the row count and what each position shows.
 * onBindViewHolder fills the texts, loads the image from the url string resource plus the row's
 * image path, picks the favourite icon and decides on a section header, then calls setAnimation. A
 * scroll listener registered in onAttachedToRecyclerView clears IsAttach, and setAnimation reads
 * that flag to choose between staggered and uniform entry.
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
 * Adapter for basket rows. Each bind fills the card, shows a section header on the first row of
 * each section, and runs a slide-in animation.
 */
public class RVABasket extends RecyclerView.Adapter<RVABasket.ViewHolder>{


    /**
     * Read by position on every bind, and the header check also reads the element before it, so
     * the order of this list decides where headers appear.
     */
    List<DABasket> dataAdapters;
    /**
     * Time unit in milliseconds that setAnimation uses for both start delays and slide length.
     */
    int Duration = 100 ;
    /**
     * Starts true and is only ever set to false, by the first scroll-state change, so staggered
     * entry applies just to rows bound before any scroll.
     */
    boolean IsAttach = true;

    Context context;

    public RVABasket(List<DABasket> getDataAdapter , Context context) {

        this.dataAdapters  = getDataAdapter;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_basket, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        DABasket dataAdapterOBJ = dataAdapters.get(position);

        // Fits the image to the view, rounds its corners with radius 20 and no margin, and skips
        // storing it in Picasso's memory cache; the load drawable shows while loading and on
        // error.
        Picasso.get().load(context.getResources().getString(R.string.url)+dataAdapterOBJ.getBasketImage()).fit().memoryPolicy(MemoryPolicy.NO_STORE).placeholder(R.drawable.load).error(R.drawable.load).transform(new RoundedCornersTransformation(20 , 0)).into(Viewholder.BasketImage);
        Viewholder.BasketName.setText(dataAdapterOBJ.getBasketName());
        Viewholder.BasketDetails.setText(dataAdapterOBJ.getBasketDetails());
        Viewholder.BasketPrice.setText(dataAdapterOBJ.getBasketPrice());
        Viewholder.BasketQty.setText(dataAdapterOBJ.getBasketQuantity());
        Viewholder.BasketTotal.setText(dataAdapterOBJ.getBasketTotal());


        // Only "1" and "2" set an icon; any other value leaves whatever image a recycled view last
        // had.
        if(dataAdapterOBJ.getBasketFav().equals("1"))
        {
            Viewholder.BasketFav.setImageResource(R.drawable.cat_fav_on);
        }else if(dataAdapterOBJ.getBasketFav().equals("2"))
        {
            Viewholder.BasketFav.setImageResource(R.drawable.cat_fav_off);
        }


        // Show an underlined section title only on the first row of each section. The rows come
        // grouped by section, so that is a row whose section differs from the row before it,
        // however often it is bound.
        if(position == 0 || !dataAdapters.get(position - 1).getBasketSection().equals(dataAdapterOBJ.getBasketSection()))
        {
            Viewholder.BasketTitle.setText(dataAdapterOBJ.getBasketSection());
            // OR-ing in the underline flag keeps the view's other paint flags.
            Viewholder.BasketTitle.setPaintFlags(Viewholder.BasketTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Viewholder.BasketTitle.setVisibility(View.VISIBLE);
        }else
        {
            // GONE frees the header's space, and it also hides a header that a recycled view kept
            // from an earlier row.
            Viewholder.BasketTitle.setVisibility(View.GONE);
        }


        // Called on every bind, so a row that is bound again animates in again.
        setAnimation(Viewholder.itemView, position);
    }

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView BasketImage;
        public TextView BasketName;
        public TextView BasketDetails;
        public TextView BasketPrice;
        public TextView BasketQty;
        public TextView BasketTotal;
        public ImageView BasketFav;
        public TextView BasketTitle;

        public ViewHolder(View itemView) {

            super(itemView);

            BasketImage = itemView.findViewById(R.id.basket_image);
            BasketName = itemView.findViewById(R.id.basket_name);
            BasketDetails = itemView.findViewById(R.id.basket_details);
            BasketPrice = itemView.findViewById(R.id.basket_price);
            BasketQty = itemView.findViewById(R.id.basket_qty);
            BasketTotal = itemView.findViewById(R.id.basket_total);
            BasketFav = itemView.findViewById(R.id.basket_fav);
            BasketTitle = itemView.findViewById(R.id.basket_title);

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IsAttach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    // Slides the item in from the right; before the first scroll, items are staggered by position
    private void setAnimation(View itemView, int position) {

        // After the first scroll, -1 marks the uniform case below, whichever row this is.
        if (!IsAttach)
            position = -1;


        // Example: before scrolling, position 2 becomes 3, so the slide waits 300 ms and lasts 100
        // ms; after scrolling, every row waits 100 ms and slides for 200 ms.
        boolean scrolled = position == -1;
        position = position + 1;
        itemView.setTranslationX(itemView.getX() + 400.f);
        itemView.setAlpha(0.f);

        AnimatorSet animatorSet = new AnimatorSet();


        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(itemView, "translationX", itemView.getX() + 400.f, 0);
        // With a single value this fades from the current alpha up to 1 and has no start delay, so
        // it can finish while the slide is still waiting.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(itemView, "alpha", 1.f);
        ObjectAnimator.ofFloat(itemView, "alpha", 0.f).start();
        animatorTranslateX.setStartDelay(scrolled ? Duration : (Duration * (position)));
        animatorTranslateX.setDuration((scrolled ? 2 : 1) * Duration);

        animatorSet.playTogether(animatorTranslateX, animatorAlpha);


        animatorSet.start();
    }
}
