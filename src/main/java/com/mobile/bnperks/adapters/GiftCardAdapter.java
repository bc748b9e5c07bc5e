/*
 * Feeds a ListView of gift card offers that grows one page at a time. Until status leaves IS_EMPTY
 * it reports a single loader row. After that it shows one card row per GiftCardListModel, plus a
 * trailing loader row while isMoreAvailable is true. Binding that trailing row while status is
 * IS_IDEAL switches status to IS_REFRESHED and asks the owning fragment for more data, so one
 * request goes out per page. Card rows cache their child views in a ViewHolder kept in the row's
 * tag, and the giftCardCode passed at construction picks the delivery line shown on every card.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.GiftCardListControllerFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.GiftCardListModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class GiftCardAdapter extends BaseAdapter  {

    /**
     * Must be set through setProductItemsArray before status leaves IS_EMPTY, because getCount and
     * getViewType read its size from then on.
     */
    private ArrayList<GiftCardListModel> giftCardInfoArray;
    private String giftCardCode = "11";

    public static final int LOADER = 0;
    public static final int STANDARD = 1;

    public static final int IS_EMPTY = 0;
    public static final int IS_REFRESHED = 1;
    public static final int IS_IDEAL = 2;

    public int viewType;
    /**
     * Public paging state: IS_EMPTY shows only the loader, IS_IDEAL allows the next fetch, and
     * IS_REFRESHED means a fetch has been requested.
     */
    public int status;
    /**
     * When true, getRowCount adds one loader row after the data.
     */
    public Boolean isMoreAvailable = true;

    private Context context;


    private GiftCardListControllerFragment giftCardListControllerFragment;
    int count = 0;

    public GiftCardAdapter(Context context, GiftCardListControllerFragment giftCardListControllerFragment,String giftCardCode){
        this.context = context;
        this.giftCardListControllerFragment = giftCardListControllerFragment;
        status = IS_EMPTY;
        this.giftCardCode = giftCardCode;

    }

    public void setProductItemsArray(ArrayList<GiftCardListModel> giftCardInfoArray) {
        this.giftCardInfoArray = giftCardInfoArray;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only card rows are clickable, so the loader row cannot be selected.
        if(getViewType(position) == STANDARD){
            return true;
        }
        else{
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.getViewType(position);
    }

    /**
     * Positions at or past the end of the data map to the loader. Example: with 10 cards and
     * status not IS_EMPTY, positions 0 to 9 are STANDARD and position 10 is LOADER.
     */
    private int getViewType(int position){
        if (status == IS_EMPTY) {
            return LOADER;
        }
        else {
            if(position < giftCardInfoArray.size()) {
                return STANDARD;
            }
            else {

                return LOADER;

            }
        }

    }

    public int getCount() {
        // In the IS_EMPTY state the list shows exactly one loader row, whatever the data holds.
        if (status == IS_EMPTY) {
            return 1 ;
        }
        else{
            return getRowCount();
        }
    }

    public int getRowCount(){
        // Example: 10 cards with more available gives 11 rows, the last being the loader; with no
        // more available it gives 10.
        if(isMoreAvailable){
            return giftCardInfoArray.size() + 1;
        }
        else {
            return giftCardInfoArray.size();
        }
    }

    public Object getItem(int position) {
        return giftCardInfoArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, LOADER and STANDARD. ListView therefore
        // keeps separate recycle pools, and a loader row is never handed to cellView as
        // convertView.
        return 2;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        if(getViewType(position) == LOADER){
            view = prepareViewForLoader(position,convertView,parent);
        }
        else{
            view = cellView(position, convertView, parent);
        }
        // Runs for every position, but only the trailing loader row at index size() can start a
        // fetch.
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

    /**
     * Binds one card row. When convertView is given it is a recycled card row whose tag already
     * holds its ViewHolder, so findViewById runs only when a row is first inflated.
     */
    public View cellView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ImageView productImage,backgroundImage;
        TextView productName,productTitle, partnerOfferStatic;
        RelativeLayout ribbonrelative;
        TextView ribbonText;
        ViewHolder viewHolder;


        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.gift_card_list_item, parent, false);
            // configure view holder
            productImage = (ImageView) rowView.findViewById(R.id.productImage);
            backgroundImage = (ImageView) rowView.findViewById(R.id.productPoster);
            productName = (TextView) rowView.findViewById(R.id.productName);
            productTitle = (TextView) rowView.findViewById(R.id.productTitle);
            partnerOfferStatic = (TextView) rowView.findViewById(R.id.partnerOfferStatic);
            ribbonrelative = (RelativeLayout) rowView.findViewById(R.id.relativeribbon);
            ribbonText = (TextView) rowView.findViewById(R.id.ribbontext);
            viewHolder = new ViewHolder(productImage,backgroundImage,productName, productTitle, partnerOfferStatic, ribbonrelative,ribbonText);
            rowView.setTag(viewHolder);



        } else {

            // view holder pattern -- get reference of views
            viewHolder = (ViewHolder) rowView.getTag();
            productImage = viewHolder.getProductImage();
            backgroundImage = viewHolder.getBackgroundImage();
            productName = viewHolder.getProductName();
            productTitle = viewHolder.getProductTitle();
            partnerOfferStatic = viewHolder.getPartnerOfferStatic();
            ribbonrelative = viewHolder.getRibbonrelative();
            ribbonText = viewHolder.getRibbonText();

        }
        //display data
        GiftCardListModel giftCardListModel = giftCardInfoArray.get(position);

        //Product Image
        productImage.setImageResource(R.drawable.place_holder);
        // The placeholder set just above clears any image left over from a recycled row until the
        // loader fills in the thumbnail.
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        if(giftCardListModel.getProductThumbnail() == null){
            productImage.setImageResource(R.drawable.place_holder);
        }
        else {
            imageLoader.DisplayImage(giftCardListModel.getProductThumbnail(), productImage);
        }
        // A null poster falls back to a different placeholder drawable than the thumbnail uses.
        if(giftCardListModel.getProductPoster() == null){
            backgroundImage.setImageResource(R.drawable.place_holder_new);
        }
        else {
            imageLoader.DisplayImage(giftCardListModel.getProductPoster(), backgroundImage);
        }


        //Product Name
        productName.setText(giftCardListModel.getProductName());

        //Product Title
        productTitle.setText(GlobalFunction.extractTitleFromOffer(giftCardListModel.getProductDescription()));

        if(giftCardListModel.isRibbon()){
            ribbonrelative.setVisibility(View.VISIBLE);
            ribbonText.setText(giftCardListModel.getProductribbontext());
        }
        else {
            // INVISIBLE hides the ribbon but keeps its space, so cards with and without a ribbon
            // keep the same layout.
            ribbonrelative.setVisibility(View.INVISIBLE);
        }

        // The delivery line depends only on the adapter's code. "11" or "12" gives the mail text,
        // "21" or "22" gives the eDelivery text, and any other code leaves the text as the layout
        // inflated it.
        if(giftCardCode.equals("11") || giftCardCode.equals("12")){

            partnerOfferStatic.setText("Free Shipping Gift Cards Sent by Mail" );

        }

        if(giftCardCode.equals("21") || giftCardCode.equals("22")){

            partnerOfferStatic.setText("Immediate Free eDelivery on most eGift Cards" );

        }



        //return the view to inflate
        return rowView;
    }

    /**
     * The status guard means that rebinding the loader row again sends no further request; status
     * stays IS_REFRESHED until it is set back to IS_IDEAL. Example: with 10 cards and status
     * IS_IDEAL, binding position 10 sets status to IS_REFRESHED and calls fetchMoreData once.
     */
    public void callForMoreFetch(int position){
        if (status == IS_IDEAL && position == giftCardInfoArray.size()) {
            status = IS_REFRESHED;
            this.giftCardListControllerFragment.fetchMoreData();
        }
    }


    /**
     * Holds a card row's child views so that rebinding skips the view lookups. One is built for
     * each newly inflated row and stored as that row's tag.
     */
    private static class ViewHolder {
        private ImageView productImage;
        private ImageView backgroundImage;
        private TextView productName;
        private TextView productTitle;
        private RelativeLayout ribbonrelative;
        private TextView partnerOfferStatic,RibbonText;

        private ViewHolder(ImageView productImage,ImageView backgroundImage ,TextView productName, TextView productTitle, TextView partnerOfferStatic, RelativeLayout ribbonrelative,TextView ribbonText) {
            this.productImage = productImage;
            this.backgroundImage = backgroundImage;
            this.productName = productName;
            this.productTitle = productTitle;
            this.partnerOfferStatic = partnerOfferStatic;
            this.ribbonrelative = ribbonrelative;
            RibbonText = ribbonText;
        }

        public ImageView getProductImage() {
            return productImage;
        }

        public ImageView getBackgroundImage() {
            return backgroundImage;
        }

        public TextView getProductName() {
            return productName;
        }

        public TextView getProductTitle() {
            return productTitle;
        }

        public TextView getRibbonText() {
            return RibbonText;
        }

        public void setRibbonText(TextView ribbonText) {
            this.RibbonText = ribbonText;
        }

        public TextView getPartnerOfferStatic() {
            return partnerOfferStatic;
        }

        public RelativeLayout getRibbonrelative(){
            return ribbonrelative;
        }


    }
}
