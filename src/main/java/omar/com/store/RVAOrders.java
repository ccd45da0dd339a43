/*
 * Turns a list of order records into card_order cards, showing address, amounts, a time-and-date
 * line, a payment note and a state section whose rows are shown or hidden by the order's state
 * code. onCreateViewHolder inflates a card and ViewHolder caches its child views once.
 * onBindViewHolder fills those views from the record at the given position and then calls
 * setAnimation. setAnimation makes each card slide in from the right while fading in. The shared
 * IsAttach flag is cleared by a scroll listener added in onAttachedToRecyclerView, and it switches
 * the slide from a staggered entrance to a fixed delay and a slower slide.
 */
package omar.com.store;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RVAOrders extends RecyclerView.Adapter<RVAOrders.ViewHolder> {

    /**
     * Base animation time in milliseconds, used by setAnimation both as the per-item stagger step
     * and as the slide length.
     */
    int Duration = 100;
    /**
     * Starts true and is cleared on the first scroll-state change; nothing here sets it back, so
     * once cleared every later bind uses the post-scroll timing.
     */
    boolean IsAttach = true;
    List<DAOrders> dataAdapters;
    Context context;

    /**
     * Keeps the caller's list itself, and getItemCount and onBindViewHolder read it on each call,
     * so a bound position must lie within its current size.
     */
    public RVAOrders(List<DAOrders> getDataAdapter, Context context){
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public RVAOrders.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the card itself; parent is passed only
        // so the card's layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_order, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DAOrders dataAdapterOBJ =  dataAdapters.get(position);

        holder.OrderAddress.setText(dataAdapterOBJ.getOrderAddress());
        holder.OrderTotal.setText(dataAdapterOBJ.getOrderTotal());
        holder.OrderGet.setText(dataAdapterOBJ.getOrderGet());
        holder.OrderRest.setText(dataAdapterOBJ.getOrderRest());
        // Time comes first, then one space, then the date.
        holder.OrderDateTime.setText(dataAdapterOBJ.getOrderTime()+" "+dataAdapterOBJ.getOrderDate());
        // Only payment value "1" has a text; any other clears what a recycled holder showed.
        // getOrderPayment() must not be null.
        if (dataAdapterOBJ.getOrderPayment().equals("1")){
            holder.OrderPayment.setText("الدفع عند التسليم");
        } else {
            holder.OrderPayment.setText("");
        }

        // OR-ing the flag keeps the view's other paint flags, so binding a recycled holder again
        // changes nothing.
        holder.OrderInvoiceText.setPaintFlags(holder.OrderInvoiceText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // Each state code from "1" to "4" sets every state-dependent view explicitly, because a
        // recycled holder may still show another order's state: "1" and "2" show the animated
        // image with different drawables and colours, "3" hides the image and reveals the get,
        // rest and invoice rows, and "4" hides all of them. getOrderState() must not be null.
        if (dataAdapterOBJ.getOrderState().equals("1"))
        {
            holder.OrderStateTitle.setText("قيد المعالجة..");
            holder.OrderStateTitle.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.OrderStateLoad.setImageResource(R.drawable.orange_white);
            holder.OrderStateLoad.setVisibility(View.VISIBLE);
            holder.OrderGetLayout1.setVisibility(View.GONE);
            holder.OrderGetLayout2.setVisibility(View.GONE);
            holder.OrderRestLayout1.setVisibility(View.GONE);
            holder.OrderRestLayout2.setVisibility(View.GONE);
            holder.OrderInvoiceLayout.setVisibility(View.GONE);
        }
        else if (dataAdapterOBJ.getOrderState().equals("2"))
        {
            holder.OrderStateTitle.setText("جاري توصيل الطلب..");
            holder.OrderStateTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.OrderStateLoad.setImageResource(R.drawable.blue_white);
            holder.OrderStateLoad.setVisibility(View.VISIBLE);
            holder.OrderGetLayout1.setVisibility(View.GONE);
            holder.OrderGetLayout2.setVisibility(View.GONE);
            holder.OrderRestLayout1.setVisibility(View.GONE);
            holder.OrderRestLayout2.setVisibility(View.GONE);
            holder.OrderInvoiceLayout.setVisibility(View.GONE);
        }
        else if (dataAdapterOBJ.getOrderState().equals("3"))
        {
            holder.OrderStateTitle.setText("تم تسليم الطلب");
            holder.OrderStateTitle.setTextColor(context.getResources().getColor(R.color.green));
            holder.OrderStateLoad.setVisibility(View.GONE);
            holder.OrderGetLayout1.setVisibility(View.VISIBLE);
            holder.OrderGetLayout2.setVisibility(View.VISIBLE);
            holder.OrderRestLayout1.setVisibility(View.VISIBLE);
            holder.OrderRestLayout2.setVisibility(View.VISIBLE);
            holder.OrderInvoiceLayout.setVisibility(View.VISIBLE);
        }
        else if (dataAdapterOBJ.getOrderState().equals("4"))
        {
            holder.OrderStateTitle.setText("الطلب مرفوض");
            holder.OrderStateTitle.setTextColor(context.getResources().getColor(R.color.red));
            holder.OrderStateLoad.setVisibility(View.GONE);
            holder.OrderGetLayout1.setVisibility(View.GONE);
            holder.OrderGetLayout2.setVisibility(View.GONE);
            holder.OrderRestLayout1.setVisibility(View.GONE);
            holder.OrderRestLayout2.setVisibility(View.GONE);
            holder.OrderInvoiceLayout.setVisibility(View.GONE);
        }


        // Runs on every bind, so a recycled card that scrolls back into view animates again.
        setAnimation(holder.itemView,position);


    }

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    /**
     * Each attach registers a new listener, and the first scroll-state change, such as a drag
     * starting, clears IsAttach.
     */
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

    /**
     * Looks up each child view once per inflated card, so binds only set values on the cached
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView OrderAddress;
        public TextView OrderPayment;
        public TextView OrderTotal;
        public TextView OrderGet;
        public TextView OrderRest;
        public TextView OrderDateTime;
        public GifImageView OrderStateLoad;
        public TextView OrderStateTitle;
        public TableRow OrderGetLayout1;
        public TableRow OrderGetLayout2;
        public TableRow OrderRestLayout1;
        public TableRow OrderRestLayout2;
        public TextView OrderInvoiceText;
        public LinearLayout OrderInvoiceLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            OrderAddress = (TextView) itemView.findViewById(R.id.order_address);
            OrderPayment = (TextView) itemView.findViewById(R.id.order_payment);
            OrderTotal = (TextView) itemView.findViewById(R.id.order_total);
            OrderGet = (TextView) itemView.findViewById(R.id.order_get);
            OrderRest = (TextView) itemView.findViewById(R.id.order_rest);
            OrderDateTime = (TextView) itemView.findViewById(R.id.order_datetime);

            OrderStateLoad = (GifImageView) itemView.findViewById(R.id.order_state_load);
            OrderStateTitle = (TextView) itemView.findViewById(R.id.order_state_title);

            OrderGetLayout1 = (TableRow) itemView.findViewById(R.id.order_get_layout1);
            OrderGetLayout2 = (TableRow) itemView.findViewById(R.id.order_get_layout2);
            OrderRestLayout1 = (TableRow) itemView.findViewById(R.id.order_rest_layout1);
            OrderRestLayout2 = (TableRow) itemView.findViewById(R.id.order_rest_layout2);
            OrderInvoiceText = (TextView) itemView.findViewById(R.id.order_invoice_text);
            OrderInvoiceLayout = (LinearLayout) itemView.findViewById(R.id.order_invoice_layout);

        }
    }

    // Before the first scroll, items slide in one after another; afterwards each item slides in alone, more slowly.
    private void setAnimation(View viewToAnimate, int position) {

        // -1 never equals a valid adapter position, so scrolled stays false while IsAttach is
        // true; once IsAttach is cleared, lastPosition equals position and scrolled is true.
        int lastPosition = -1;
        if (!IsAttach)
            lastPosition = position;

        boolean scrolled = position == lastPosition;

        // Counting from one makes the first item wait as well: before any scroll, position 0 waits
        // 100 ms and position 4 waits 500 ms, each sliding for 100 ms; after a scroll, every item
        // waits 100 ms and slides for 200 ms.
        position = position + 1;

        // Moves the card 400 px further right before the animators start, so it is not seen at its
        // final place during the start delay.
        viewToAnimate.setTranslationX(viewToAnimate.getX() + 400);

        viewToAnimate.setAlpha(0);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(viewToAnimate, "translationX", viewToAnimate.getX() + 400, 0);
        // The fade-in has no start delay and keeps the animator's default duration, so the card
        // turns opaque while it is still waiting or sliding.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 1);
        ObjectAnimator animatorReverseAlpha = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0);
        animatorReverseAlpha.start();
        animatorTranslateX.setStartDelay(scrolled ? Duration : Duration*position);
        animatorTranslateX.setDuration((scrolled ? 2 : 1) * Duration);

        // Both animators start together, and the translation's own start delay is what holds the
        // slide back.
        animatorSet.playTogether(animatorTranslateX, animatorAlpha);
        animatorSet.start();
    }
}
