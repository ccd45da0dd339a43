/*
 * Binds a list of DACategories rows to card_category views in a RecyclerView, each showing an
 * image, name, details, price and favourite icon. onBindViewHolder reads the row at the position,
 * loads its image from the url string resource plus the row's image path, sets the texts and icon,
 * then calls setAnimation. The scroll listener added in onAttachedToRecyclerView clears IsAttach
 * on the first scroll-state change. From then on setAnimation gives every row the same delay
 * instead of one that grows with position.
 */
package omar.com.store;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class RVACategories extends RecyclerView.Adapter<RVACategories.ViewHolder>{

    List<DACategories> dataAdapters;
    int Duration = 100 ;
    /**
     * Only ever cleared, never reset, so the position-based stagger covers just the rows bound
     * before any scroll.
     */
    boolean IsAttach = true;

    Context context;


    public RVACategories(List<DACategories> getDataAdapter , Context context) {

        this.dataAdapters  = getDataAdapter;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView without being added to it here; RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_category, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        DACategories dataAdapterOBJ = dataAdapters.get(position);

        Picasso.get().load(context.getResources().getString(R.string.url)+dataAdapterOBJ.getCategoryImage()).fit().memoryPolicy(MemoryPolicy.NO_STORE).placeholder(R.drawable.load).error(R.drawable.load).transform(new RoundedCornersTransformation(20 , 0)).into(Viewholder.CategoryImage);
        Viewholder.CategoryDetails.setText(dataAdapterOBJ.getCategoryDetails());
        Viewholder.CategoryName.setText(dataAdapterOBJ.getCategoryName());
        Viewholder.CategoryPrice.setText(dataAdapterOBJ.getCategoryPrice());

        // A recycled card keeps its previous icon when the value is neither "1" nor "2".
        if(dataAdapterOBJ.getCategoryFav().equals("1"))
        {
            Viewholder.CategoryFav.setImageResource(R.drawable.cat_fav_on);
        }else if(dataAdapterOBJ.getCategoryFav().equals("2"))
        {
            Viewholder.CategoryFav.setImageResource(R.drawable.cat_fav_off);
        }



        setAnimation(Viewholder.itemView, position);
    }

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView CategoryImage;
        public TextView CategoryName;
        public TextView CategoryDetails;
        public TextView CategoryPrice;
        public ImageView CategoryFav;
        public RelativeLayout CategoryBg;

        public ViewHolder(View itemView) {

            super(itemView);

            CategoryImage = itemView.findViewById(R.id.category_image);
            CategoryName = itemView.findViewById(R.id.category_name);
            CategoryDetails = itemView.findViewById(R.id.category_details);
            CategoryPrice = itemView.findViewById(R.id.category_price);
            CategoryFav = itemView.findViewById(R.id.category_fav);
            CategoryBg = itemView.findViewById(R.id.category_bg);

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any change of scroll state, such as a drag starting, ends the staggered entry for good.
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

        if (!IsAttach)
            position = -1;


        // Example: before scrolling, row 0 waits 100 ms and row 4 waits 500 ms, each sliding for
        // 100 ms; after scrolling, each row waits 100 ms and slides for 200 ms.
        boolean scrolled = position == -1;
        position = position + 1;
        // The view starts shifted right by its x plus 400 px and fully transparent, and the slide
        // animates the translation back to 0.
        itemView.setTranslationX(itemView.getX() + 400.f);
        itemView.setAlpha(0.f);

        AnimatorSet animatorSet = new AnimatorSet();


        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(itemView, "translationX", itemView.getX() + 400.f, 0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(itemView, "alpha", 1.f);
        ObjectAnimator.ofFloat(itemView, "alpha", 0.f).start();
        animatorTranslateX.setStartDelay(scrolled ? Duration : (Duration * (position)));
        animatorTranslateX.setDuration((scrolled ? 2 : 1) * Duration);

        animatorSet.playTogether(animatorTranslateX, animatorAlpha);


        animatorSet.start();
    }

}
