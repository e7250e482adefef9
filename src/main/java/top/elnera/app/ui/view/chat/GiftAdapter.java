/*
 * Lists gift choices in a RecyclerView, where each integer in the list is a gift code 1, 2 or 3.
 * The code picks an icon and is also shown as the count text. Tapping an item plays a short scale
 * animation on its icon, reports the position to an optional listener, and highlights that item's
 * view while clearing the others. Highlighting works through viewList, which keeps every view this
 * adapter has inflated, in creation order.
 */
package top.elnera.app.ui.view.chat;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    /**
     * Overwritten by the constructor, which stores the caller's list itself rather than a copy of
     * it.
     */
    private List<Integer> listBill = new ArrayList<>();
    /**
     * Grows by one view per onCreateViewHolder call and is never cleared. Index i is taken to be
     * the view that shows position i, which holds when views are created in position order and not
     * recycled.
     */
    private List<View> viewList = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public GiftAdapter(Context context, List<Integer> listBill) {
        this.context = context;
        this.listBill = listBill;
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_list_recycler, parent, false);
        GiftViewHolder viewHolder = new GiftViewHolder(view);
        viewList.add(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        // Codes other than 1, 2 and 3 leave the icon and text as last bound, which on a recycled
        // view belong to another item.
        if (listBill.get(position) == 1) {
            holder.giftImage.setImageResource(R.drawable.ic_sugar);
            holder.giftCount.setText(String.valueOf(listBill.get(position)) + "");
        } else if (listBill.get(position) == 2) {
            holder.giftImage.setImageResource(R.drawable.ic_kele);
            holder.giftCount.setText(String.valueOf(listBill.get(position)) + "");
        } else if (listBill.get(position) == 3) {
            holder.giftImage.setImageResource(R.drawable.ic_flower);
            holder.giftCount.setText(String.valueOf(listBill.get(position)) + "");
        }

        holder.itemView.setOnClickListener(v -> {
            // The icon grows to 1.4 times its width and 1.2 times its height, then returns to
            // normal size, over 500 ms with a fast-out-slow-in curve.
            PropertyValuesHolder ValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX",
                    1.0f, 1.4f, 1.0f);
            PropertyValuesHolder ValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY",
                    1.0f, 1.2f, 1.0f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.giftImage, ValuesHolder1, ValuesHolder2);

            objectAnimator.setDuration(500);
            objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
            objectAnimator.start();
            // The listener gets the position captured when this item was bound, together with the
            // tapped item view.
            if (listener != null)
                listener.onClick(position, holder.itemView);
            // Puts the selection background on the view at index position and removes the
            // background from every other inflated view, so only one item looks selected at a
            // time.
            for (int i = 0; i < viewList.size(); i++) {
                if (i == position) {
                    viewList.get(i).setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_pay_shape, null));
                } else {
                    viewList.get(i).setBackground(null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBill.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int pos, View view);
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView giftCount;

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.gift_image);
            giftCount = itemView.findViewById(R.id.gift_count);
        }
    }
}
