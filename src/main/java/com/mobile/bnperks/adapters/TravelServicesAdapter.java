/*
 * Shows travel services in a RecyclerView, one row per model, each with a title and an icon loaded
 * through Glide. The constructor keeps the given list itself, not a copy, so row counts, binding
 * and click lookups all read that same list. A click on a row goes from its ViewHolder to the
 * current ItemClickListener, together with the model at that row's position.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.bnperks.R;
import com.mobile.bnperks.models.ModelMyTravelServices;

import java.util.List;

public class TravelServicesAdapter extends RecyclerView.Adapter<TravelServicesAdapter.ViewHolder> {

    private List<ModelMyTravelServices> mData;
    private Glide glide;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public TravelServicesAdapter(Context context, List<ModelMyTravelServices> data,
                                 ItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mClickListener = itemClickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_travel_service, parent, false);
        return new ViewHolder(view);
    }

    // binds the title and icon to each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelMyTravelServices modelMyTravelServices = mData.get(position);
        holder.myTextView.setText(modelMyTravelServices.getSubModuleName());
        // The load is tied to the icon view's context, and asBitmap decodes the favicon as a
        // single still image; into() on a recycled holder replaces any earlier request for that
        // ImageView.
        Glide.with(holder.icon.getContext())
                .asBitmap()
                .load(modelMyTravelServices.getFavicon())
                .into(holder.icon);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.txt_title);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            // The position is NO_POSITION while a row is being removed or after its data changed
            // but before the next layout, so the click is ignored instead of calling
            // mData.get(-1).
            if (position == RecyclerView.NO_POSITION) return;
            // The listener may be null if null was passed to the constructor or to
            // setClickListener.
            if (mClickListener != null) mClickListener.onItemClick(view, mData.get(position));
        }

    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, ModelMyTravelServices obj);
    }

    ModelMyTravelServices getItem(int id) {
        // The id is used directly as a list index, so a value outside 0..size-1 throws from
        // List.get.
        return mData.get(id);
    }
}
