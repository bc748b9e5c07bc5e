package com.mobile.bnperks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.bnperks.R;
import com.mobile.bnperks.models.ModelMyTravelServices;

import java.util.List;

public class AdditionalTravelServicesAdapter extends RecyclerView.Adapter<AdditionalTravelServicesAdapter.ViewHolder> {
    private Glide glide;
    private LayoutInflater mInflater;
    private List<ModelMyTravelServices> mData;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public AdditionalTravelServicesAdapter(Context context, List<ModelMyTravelServices> data, ItemClickListener clickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mClickListener = clickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public AdditionalTravelServicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_additional_travel_service, parent, false);
        return new AdditionalTravelServicesAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(AdditionalTravelServicesAdapter.ViewHolder holder, int position) {
        ModelMyTravelServices animal = mData.get(position);
        holder.myTextView.setText(animal.getSubModuleName());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.txt_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (mClickListener != null) mClickListener.onItemClick(view, mData.get(position));
        }
    }

    // convenience method for getting data at a position
    ModelMyTravelServices getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives item click events
    public interface ItemClickListener {
        void onItemClick(View view, ModelMyTravelServices ModelMyTravelServices);
    }
}
