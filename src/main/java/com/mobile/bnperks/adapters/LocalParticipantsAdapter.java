/*
 * Lists participant categories, one row per CategorizedParticipantsModel, each showing an icon,
 * the category name, an offer count and a location count. Rows are inflated once and then
 * recycled, with their child views cached in a ViewHolder stored as the row's tag.
 * setCategoryItemsArray only replaces the list reference that getCount and getView read.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.models.standardModel.CategorizedParticipantsModel;

import java.util.ArrayList;

public class LocalParticipantsAdapter extends BaseAdapter  {

    private ArrayList<CategorizedParticipantsModel> categoryItemsArray;
    private Context context;
    public LocalParticipantsAdapter(
            Context context, ArrayList<CategorizedParticipantsModel> categoryItemsArray){
        // Stored by reference; getCount and getView read it directly, so it must not be null.
        this.categoryItemsArray = categoryItemsArray;
        this.context = context;
    }


    @Override
    public boolean isEnabled(int position) {
        // When the list has exactly one row, that row is not clickable; for any other count every
        // row is enabled.
        if(getCount() == 1){
            return false;
        }
        else {
            return true;
        }
    }

    public void setCategoryItemsArray(ArrayList<CategorizedParticipantsModel> categoryItemsArray) {

        this.categoryItemsArray = categoryItemsArray;

    }
    public int getCount() {
        return categoryItemsArray.size();
    }

    public Object getItem(int position) {
        return categoryItemsArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * On a fresh row the child views are looked up and cached in a new ViewHolder; on a recycled
     * row they come back from its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        TextView category,categoryCount, tvCountLocations;
        ImageView imageView;
        ViewHolder viewHolder;


        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.local_participants_list_item, parent, false);
            // configure view holder
            imageView = (ImageView) rowView.findViewById(R.id.icon);
            category = (TextView) rowView.findViewById(R.id.category);
            categoryCount = (TextView) rowView.findViewById(R.id.countParticipants);
            tvCountLocations = (TextView) rowView.findViewById(R.id.tv_count_locations);
            viewHolder = new ViewHolder(imageView,category,categoryCount,tvCountLocations );
            rowView.setTag(viewHolder);
        } else {
            // view holder pattern -- get reference of views
            viewHolder = (ViewHolder) rowView.getTag();
            imageView = viewHolder.getImageView();
            category = viewHolder.getCategory();
            categoryCount = viewHolder.getCategoryCount();
            tvCountLocations = viewHolder.getTvCountLocations();
        }
        //display data
        imageView.setImageResource(categoryItemsArray.get(position).getImageId());
        category.setText(categoryItemsArray.get(position).getCategoryName());

        // Example: 5 offers and 3 locations render as "5 Offers at " and "3 Locations". The
        // trailing space lets the two TextViews read as one phrase.
        String categoryCountStr = categoryItemsArray.get(position).getCategoryCount() + " Offers at ";
        String locationCountStr = categoryItemsArray.get(position).getLocationCount() + " Locations";
        categoryCount.setText(categoryCountStr);
        tvCountLocations.setText(locationCountStr);

        //return the view to inflate
        return rowView;
    }

    /**
     * Caches the four child views of a row. Its setters are only used by the constructor to fill
     * the fields.
     */
    private static class ViewHolder {
        private ImageView imageView;
        private TextView category,categoryCount, tvCountLocations;

        public ViewHolder(ImageView imageView, TextView category, TextView categoryCount, TextView tvCountLocations) {
            setImageView(imageView);
            setCategory(category);
            setCategoryCount(categoryCount);
            setTvCountLocations(tvCountLocations);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public TextView getCategory() {
            return category;
        }

        public void setCategory(TextView category) {
            this.category = category;
        }

        public TextView getCategoryCount() {
            return categoryCount;
        }

        public void setCategoryCount(TextView categoryCount) {
            this.categoryCount = categoryCount;
        }

        public TextView getTvCountLocations() {
            return tvCountLocations;
        }

        public void setTvCountLocations(TextView tvCountLocations) {
            this.tvCountLocations = tvCountLocations;
        }
    }
}
