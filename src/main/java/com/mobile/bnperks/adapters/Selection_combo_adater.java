/*
 * Lists combo products, each row showing a product image and name from a Combo_model entry.
 * getView inflates a row once and keeps its image and text views in a ViewHolder tag. On every
 * bind it resets the image to a placeholder, then hands the product image to the shared image
 * loader.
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
import com.mobile.bnperks.models.standardModel.Combo_model;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class Selection_combo_adater extends BaseAdapter {

    ArrayList<Combo_model> combo_modelArrayList;
    Context context;


    public Selection_combo_adater(Context context, ArrayList<Combo_model> combo_modelArrayList) {

        this.combo_modelArrayList = combo_modelArrayList;
        this.context = context;


    }

    @Override
    public int getCount() {

        return combo_modelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns no item, and getItemId gives the same id 0 for every row, so callers get nothing
        // by position from these two methods.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;


        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.selection_combo_text, parent, false);
            viewHolder.img_offer_Image = (ImageView) convertView.findViewById(R.id.offerImage);
            viewHolder.tv_offer_name = (TextView) convertView.findViewById(R.id.offername);
            convertView.setTag(viewHolder);
        } else {
            // Rows are only ever created in the branch above, so a recycled view's tag is always
            // this ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Combo_model combo_model = combo_modelArrayList.get(position);
        // Resetting first means a recycled row starts from the placeholder rather than the picture
        // of the row it showed before.
        viewHolder.img_offer_Image.setImageResource(R.drawable.place_holder);
        GlobalController.getImageLoader(context.getApplicationContext()).DisplayImage(combo_model.getProductImage(), viewHolder.img_offer_Image);
        viewHolder.tv_offer_name.setText(combo_model.getProductName());

        return convertView;
    }


    /**
     * Its fields are filled directly in getView rather than through a constructor.
     */
    static class ViewHolder {
        ImageView img_offer_Image;
        TextView tv_offer_name;

    }
}
