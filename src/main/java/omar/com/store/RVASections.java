/*
 * Turns a list of section records into card_section cards, setting each section's name and loading
 * its image through Picasso. The adapter reads the list passed to its constructor directly, and it
 * uses the context to fetch the base URL string resource.
 */
package omar.com.store;

import android.content.Context;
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

public class RVASections extends RecyclerView.Adapter<RVASections.ViewHolder> {

    List<DASections> dataAdapters;
    Context context;

    public RVASections(List<DASections> getDataAdapter, Context context){
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public RVASections.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_section, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DASections dataAdapterOBJ =  dataAdapters.get(position);

        // The image URL is the R.string.url base with the section's image path appended. fit()
        // scales the image to the ImageView's measured size, and NO_STORE keeps the decoded bitmap
        // out of Picasso's memory cache. The same drawable is shown while loading and on failure,
        // and the corners are rounded with radius 20 and no margin. A new request replaces any
        // earlier one aimed at the same recycled ImageView.
        Picasso.get()
                .load(context.getResources().getString(R.string.url)+dataAdapterOBJ.getSectionImage())
                .fit()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.load)
                .error(R.drawable.load)
                .transform(new RoundedCornersTransformation(20, 0))
                .into(holder.SectionImage);

        holder.SectionName.setText(dataAdapterOBJ.getSectionName());
    }

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView SectionImage;
        public TextView SectionName;

        public ViewHolder(View itemView) {
            super(itemView);

            // The views are found once per inflated card, so each bind only sets the image request
            // and the name.
            SectionImage = (ImageView) itemView.findViewById(R.id.section_image);
            SectionName = (TextView) itemView.findViewById(R.id.section_name);
        }
    }

}
