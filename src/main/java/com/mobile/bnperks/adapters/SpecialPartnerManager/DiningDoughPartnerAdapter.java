/*
 * Binds a list of ProductInfo to RecyclerView rows inflated from dining_dough_item_view. Each row
 * shows the product's name and description, and its image through GlobalController's image loader.
 * setInfos only swaps the list reference, so the RecyclerView shows new data only after one of the
 * adapter's notify methods is called.
 */
package com.mobile.bnperks.adapters.SpecialPartnerManager;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.models.standardModel.ProductManager.ProductInfo;
import com.mobile.bnperks.viewHolder.RecyclerViewHolder.SpecialPartnerManager.DiningDoughPartnerItemHolder;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class DiningDoughPartnerAdapter extends RecyclerView.Adapter<DiningDoughPartnerItemHolder> {

    /**
     * Starts empty so that getItemCount returns 0 before setInfos is called.
     */
    private ArrayList<ProductInfo> infos = new ArrayList<>();
    private Activity activity;

    public DiningDoughPartnerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept by reference, not copied. A null list would make getItemCount throw.
     */
    public void setInfos(ArrayList<ProductInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public DiningDoughPartnerItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("dining", "onCreateViewHolder " + " ==> viewType ==> " + viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dining_dough_item_view, parent, false);
        return new DiningDoughPartnerItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DiningDoughPartnerItemHolder holder, int position) {
        Log.d("dining", "onBindViewHolder " + " ==> position ==> " + position);
        ProductInfo info = infos.get(position);
        holder.title.setText(info.getName());
        holder.description.setText(info.getDescription());
        // The application context is passed to the image loader rather than the activity itself.
        GlobalController.getImageLoader(activity.getApplicationContext()).DisplayImage(info.getImage(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        Log.d("dining", "getItemCount " + " ==> count ==> " + infos.size());
        return infos.size();
    }
}
