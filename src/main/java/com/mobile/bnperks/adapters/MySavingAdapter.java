/*
 * Drives the savings list, choosing each row from four layouts: a loader, an empty notice, a
 * filled saving that shows its amount, and an unfilled saving with an input control and a delete
 * button. While status is IS_FIRST_FETCH it shows one loader row. After that, an empty list shows
 * a single "No Savings" row; otherwise there is one row per MySavingModel, plus a trailing loader
 * while isMoreAvailable is true. Binding the row at index size() while status is IS_IDEAL switches
 * status to IS_REFRESHED and asks MySavingController for the next page. Taps on unfilled rows are
 * passed to the controller with the row position.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.MySavingController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.MySavingModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class MySavingAdapter extends BaseAdapter  {

    /**
     * Must be set before status leaves IS_FIRST_FETCH, since every count and view-type check after
     * that reads its size.
     */
    private ArrayList<MySavingModel> mySavingArray;

    public static final int LOADER = 0;
    public static final int EMPTY_NOTIFICATION = 1;
    public static final int SAVING_FILLED = 2;
    public static final int SAVING_UNFILLED = 3;

    public static final int IS_FIRST_FETCH = 0;
    public static final int IS_REFRESHED = 1;
    public static final int IS_IDEAL = 2;
    public int viewType;
    /**
     * Public paging state: IS_FIRST_FETCH shows only the loader, IS_IDEAL allows a fetch, and
     * IS_REFRESHED marks that one has been requested.
     */
    public int status;
    public Boolean isMoreAvailable = true;

    private Context context;
    private MySavingController mySavingController;

    public MySavingAdapter(Context context,MySavingController mySavingController){
        this.context = context;
        this.mySavingController = mySavingController;
        status = IS_FIRST_FETCH;



    }



    public void setMySavingArray(ArrayList<MySavingModel> mySavingArray) {
        this.mySavingArray = mySavingArray;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return this.getViewType(position);
    }

    /**
     * Example: with status IS_IDEAL, 3 savings and more available, positions 0 to 2 take their
     * saving type and position 3 is LOADER. With 0 savings, position 0 is EMPTY_NOTIFICATION.
     */
    private int getViewType(int position){
        // check first  for empty adapter
        if (status  == IS_FIRST_FETCH) {
            return LOADER;
        }
        else {
            if (mySavingArray.size() == 0) {
                return EMPTY_NOTIFICATION;
            }
            else {
                if(position < mySavingArray.size()) {
                    return getSavingType(position);
                }
                else {
                    return LOADER;

                }
            }
        }
    }

    private int getSavingType(int position){
        // An exact string match on "0.00" marks a saving as not yet entered. Any other text,
        // including "0" or "0.0", counts as filled, and the amount must be non-null.
        if(mySavingArray.get(position).getSavedAmount().equals("0.00")){
            return SAVING_UNFILLED;
        }
        else {
            return SAVING_FILLED;
        }
    }

    public int getCount() {
        if (status  == IS_FIRST_FETCH) {
            return 1 ;
        }
        else{
            return getRowCount();
        }
    }
    public int getRowCount(){
        // The empty check comes first, so an empty list gives a single notice row even when
        // isMoreAvailable is true, and no loader row follows it.
        if(mySavingArray.size() == 0){
            //This will make the adapter to display only one row even if empty
            return 1;
        }
        else if(isMoreAvailable){
            return mySavingArray.size() + 1;
        }
        else {

            return mySavingArray.size();
        }
    }

    public Object getItem(int position) {
        return mySavingArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four types cover LOADER through SAVING_UNFILLED (0 to 3), the range ListView requires of
        // getItemViewType. This keeps the four layouts in separate recycle pools, so each builder
        // only receives its own kind of convertView.
        return 4;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewType is recomputed for each branch. The final else, which returns convertView
        // unchanged, is reached by none of the four current types.
        View view;
        // check first  for empty adapter
        if(getViewType(position) == LOADER){
            view = prepareViewForLoader(position,convertView,parent);
        }
        else if(getViewType(position) == EMPTY_NOTIFICATION){
            view = prepareViewForEmptyNotification(position, convertView, parent);
        }
        else if(getViewType(position) == SAVING_FILLED){
            view = savingFilledCellView(position, convertView, parent);
        }
        else if(getViewType(position) == SAVING_UNFILLED){
            view = savedUnfilledCellView(position, convertView, parent);
        }
        else{
            view = convertView;
        }
        // With an empty list, position 0 equals size 0, so binding the notice row while status is
        // IS_IDEAL also starts a fetch.
        callForMoreFetch(position);

        return view;

    }

    public View prepareViewForLoader(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.loader_list_item, parent, false);
        }
        return rowView;
    }

    public View prepareViewForEmptyNotification(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        TextView notification;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.empty_item_layout, parent, false);
            notification = (TextView) rowView.findViewById(R.id.notification);
            // Unlike the data rows, this row's tag is its TextView rather than a ViewHolder; the
            // separate view types keep the two kinds of row from being mixed.
            rowView.setTag(notification);

        } else {
            notification = (TextView) rowView.getTag();
        }
        notification.setText("No Savings");
        return rowView;
    }

    public View savingFilledCellView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ImageView productImage;
        TextView productName, productTitle, savedAmount, dateRedeemed;
        ViewHolder viewHolder;


        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.my_saving_saved_view, parent, false);
            // configure view holder
            productImage = (ImageView) rowView.findViewById(R.id.productImage);
            productName = (TextView) rowView.findViewById(R.id.productName);
            productTitle = (TextView) rowView.findViewById(R.id.productTitle);
            savedAmount = (TextView) rowView.findViewById(R.id.savedAmount);
            dateRedeemed = (TextView) rowView.findViewById(R.id.dateRedeemed);
            // The filled layout has no question mark or delete button, so those holder slots stay
            // null.
            viewHolder = new ViewHolder(productImage, productName, productTitle, savedAmount, dateRedeemed, null, null);
            rowView.setTag(viewHolder);



        } else {

            // view holder pattern -- get reference of views
            viewHolder = (ViewHolder) rowView.getTag();
            productImage = viewHolder.getProductImage();
            productName = viewHolder.getProductName();
            productTitle = viewHolder.getProductTitle();
            savedAmount = viewHolder.getSavedAmount();
            dateRedeemed = viewHolder.getDateRedeemed();

        }
        //display data
        MySavingModel mySevingModel = mySavingArray.get(position);

        //Product Image
        productImage.setImageResource(R.drawable.place_holder);
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(mySevingModel.getProductImage(), productImage);

        //Product Name
        productName.setText(mySevingModel.getProductName());

        //Product Title
        productTitle.setText(GlobalFunction.extractTitleFromOffer(mySevingModel.getProductDescription()));


        // The raw amount string is reformatted by GlobalFunction before it is displayed.
        savedAmount.setText(GlobalFunction.trimStringPriceToString(mySevingModel.getSavedAmount()));

        //Date Redeemed
        dateRedeemed.setText(mySevingModel.getDateRedeemed());


        //return the view to inflate
        return rowView;
    }

    public View savedUnfilledCellView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ImageView productImage;
        TextView productName, productTitle, dateRedeemed;
        LinearLayout questionMark;
        Button deleteButton;
        ViewHolder viewHolder;


        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.my_saving_add_saving, parent, false);
            // configure view holder
            productImage = (ImageView) rowView.findViewById(R.id.productImage);
            productName = (TextView) rowView.findViewById(R.id.productName);
            productTitle = (TextView) rowView.findViewById(R.id.productTitle);
            dateRedeemed = (TextView) rowView.findViewById(R.id.dateRedeemed);
            questionMark = (LinearLayout) rowView.findViewById(R.id.questionMark);
            deleteButton = (Button) rowView.findViewById(R.id.delete_button);
            // The unfilled layout has no amount field, so that holder slot is null.
            viewHolder = new ViewHolder(productImage,productName,productTitle,null,dateRedeemed,questionMark,deleteButton);

            rowView.setTag(viewHolder);




        } else {

            // view holder pattern -- get reference of views
            viewHolder = (ViewHolder) rowView.getTag();
            productImage = viewHolder.getProductImage();
            productName = viewHolder.getProductName();
            productTitle = viewHolder.getProductTitle();
            dateRedeemed = viewHolder.getDateRedeemed();
            questionMark = viewHolder.getQuestionMark();
            deleteButton = viewHolder.getDeleteButton();

        }
        //display data
        MySavingModel mySavingModel = mySavingArray.get(position);

        //Product Image
        productImage.setImageResource(R.drawable.place_holder);
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(mySavingModel.getProductImage(), productImage);

        //Product Name
        productName.setText(mySavingModel.getProductName());

        //Product Title
        productTitle.setText(GlobalFunction.extractTitleFromOffer(mySavingModel.getProductDescription()));

        //Date Redeemed
        dateRedeemed.setText(mySavingModel.getDateRedeemed());
        
        // New listeners are set on every bind, replacing those from the row's previous position,
        // so each tap reports the position currently shown.
        questionMark.setOnClickListener(new Eventhandler(position));
        //Deleted Button handler
        deleteButton.setOnClickListener(new DeleteHandler(position));


        //return the view to inflate
        return rowView;
    }

    /**
     * Passes a tap on the question mark to the controller, with the row position captured at bind
     * time.
     */
    private class Eventhandler implements View.OnClickListener {

        private int position;
        Eventhandler(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            mySavingController.handleSavingInput(position);

        }
    }

    /**
     * Passes a delete tap to the controller, with the row position captured at bind time.
     */
    private class DeleteHandler implements View.OnClickListener {

        private int position;
        DeleteHandler(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            mySavingController.deleteSaving(position);
        }
    }


    /**
     * Example: with 3 savings and status IS_IDEAL, binding position 3 sets status to IS_REFRESHED
     * and calls fetchMoreData once. Later binds do nothing until status returns to IS_IDEAL.
     */
    public void callForMoreFetch(int position){
        if (status == IS_IDEAL && position == mySavingArray.size()) {
            status = IS_REFRESHED;
            this.mySavingController.fetchMoreData();
        }
    }


    /**
     * Shared by both saving layouts. Fields that a layout lacks are null, so each builder reads
     * only the getters for its own views.
     */
    private static class ViewHolder {
        private ImageView productImage;
        private TextView productName;
        private TextView productTitle;
        private TextView savedAmount;
        private TextView dateRedeemed;
        private LinearLayout questionMark;
        private Button deleteButton;

        private ViewHolder(ImageView productImage, TextView productName, TextView productTitle, TextView savedAmount, TextView dateRedeemed, LinearLayout questionMark, Button deleteButton) {
            this.productImage = productImage;
            this.productName = productName;
            this.productTitle = productTitle;
            this.savedAmount = savedAmount;
            this.dateRedeemed = dateRedeemed;
            this.questionMark = questionMark;
            this.deleteButton = deleteButton;


        }

        public ImageView getProductImage() {
            return productImage;
        }

        public TextView getProductName() {
            return productName;
        }

        public TextView getProductTitle() {
            return productTitle;
        }

        public TextView getSavedAmount() {
            return savedAmount;
        }

        public TextView getDateRedeemed() {
            return dateRedeemed;
        }

        public LinearLayout getQuestionMark() {
            return questionMark;
        }

        public Button getDeleteButton() {
            return deleteButton;
        }
    }
}
