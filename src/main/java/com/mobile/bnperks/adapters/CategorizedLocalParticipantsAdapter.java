/*
 * Feeds a ListView of categorized partners and picks one of three row layouts for each position: a
 * standard partner card, a special-partner product card, or a loader row. The items come from
 * setCategoryItemsArray or the first constructor. The fragment given to the second constructor
 * maps each row position to a list index through getFilteredArrayIndex, and it is also the one
 * asked to fetch the next page. The public status and isMoreAvailable fields set the row count:
 * IS_EMPTY shows only a loader, and otherwise there is one row per item plus a trailing loader
 * while more pages exist. Building that trailing loader in getView starts the next fetch.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.CategorizedPartnerFragment;
import com.mobile.bnperks.interfaces.CategorizedPartnerModelInterface;
import com.mobile.bnperks.models.standardModel.ParticipantCategoriesModel;
import com.mobile.bnperks.models.standardModel.SpecialPartnerInfo;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class CategorizedLocalParticipantsAdapter extends BaseAdapter {

    /**
     * Binding casts entries to ParticipantCategoriesModel for standard rows and to
     * SpecialPartnerInfo for dining rows, so each entry must be one of those types. The field
     * starts as an empty list, so an adapter built from the fragment has no item rows until
     * setCategoryItemsArray is called.
     */
    private ArrayList<CategorizedPartnerModelInterface> categoryItemsArray = new ArrayList<>();
    private Context context;
    private CategorizedPartnerFragment categorizedParticipants;
    /**
     * Set only by the fragment constructor; the item count is the list size whichever value it
     * holds.
     */
    private Boolean isCategoryRestaurant = false;
    /**
     * When true, one extra loader row follows the items, so scrolling to it can request the next
     * page; it defaults to false.
     */
    public Boolean isMoreAvailable = false;
    public int viewType;

    /**
     * Stores the caller's list reference itself without notifying the ListView, so later changes
     * to that list show up on the next layout pass.
     */
    public void setCategoryItemsArray(ArrayList<CategorizedPartnerModelInterface> categoryItemsArray) {
        this.categoryItemsArray = categoryItemsArray;
    }

    // Constructor
    public CategorizedLocalParticipantsAdapter(Context context, ArrayList<CategorizedPartnerModelInterface> categoryItemsArray) {
        super();
        this.categoryItemsArray = categoryItemsArray;
        this.context = context;
    }

    /**
     * Takes the context from the fragment's activity, so the fragment must be attached when this
     * runs. Only this constructor sets the fragment that cellView, viewForDiningDough and
     * callForMoreFetch use, so standard and dining rows need an adapter built this way.
     */
    public CategorizedLocalParticipantsAdapter(CategorizedPartnerFragment categorizedParticipants, Boolean isCategoryRestaurant) {
        super();
        this.context = categorizedParticipants.getActivity();
        this.categorizedParticipants = categorizedParticipants;
        this.isCategoryRestaurant = isCategoryRestaurant;
    }

    /**
     * Loader rows cannot be clicked or selected; standard and dining rows can.
     */
    @Override
    public boolean isEnabled(int position) {
        int viewType = getViewType(position);
        return (viewType != LOADER);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Must exceed the largest view type constant (DINING_DOUGH = 2), since ListView uses the type
     * as an index into its pools of recycled views.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Maps a position to a layout. The empty state always gives a loader, positions inside the
     * item range follow the item's partner type, and any position past the range is the trailing
     * loader. Example: 4 items with more pages give 5 rows, and position 4 yields LOADER.
     */
    private int getViewType(int position) {
        if (status == IS_EMPTY) {
            return LOADER;
        } else if (position < getCategorizedParticipantsCount()) {
            return getCategorizedParticipantsView(position);
        } else {
            return LOADER;
        }
    }

    /**
     * Partner type 0 picks the standard card; every other value picks the dining card.
     */
    private int getCategorizedParticipantsView(int position) {
        if (categoryItemsArray.get(position).getPartnerType() == 0) {
            return STANDARD;
        }
        else {
            return DINING_DOUGH;
        }
    }

    /**
     * Paging state: IS_EMPTY, IS_REFRESHED or IS_IDEAL. As an int field it starts at 0, which
     * equals IS_EMPTY, so a new adapter shows a single loader row until the status is changed.
     */
    public int status;

    @Override
    public int getCount() {
        // IS_EMPTY reports one row, which matches the loader that getViewType returns for that
        // state; any other status uses getRowCount.
        if (status == IS_EMPTY) {
            return 1;
        } else {
            return getRowCount();
        }
    }

    /**
     * Example: 10 items with isMoreAvailable true give 11 rows, the last one being the loader;
     * with the flag false there are 10.
     */
    public int getRowCount() {
        return (isMoreAvailable) ? (getCategorizedParticipantsCount() + 1) : getCategorizedParticipantsCount();
    }

    private int getCategorizedParticipantsCount() {
        // Both branches return the list size, so the restaurant flag does not change the count.
        if (isCategoryRestaurant) {
            return categoryItemsArray.size();
        } else {
            return categoryItemsArray.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexes the list directly by position, not through the fragment's filtered index that
     * binding uses.
     */
    @Override
    public Object getItem(int position) {
        return categoryItemsArray.get(position);
    }

    int count = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Picks the builder from the view type, then checks whether this position should start the
        // next page fetch. That check runs after every row is built, not only after loader rows.
        View view = (getViewType(position) == LOADER) ? prepareViewForLoader(position, convertView, parent)
                : (getViewType(position) == DINING_DOUGH) ? viewForDiningDough(position, convertView, parent) : cellView(position, convertView, parent);
        callForMoreFetch(position);
        return view;
    }

    /**
     * Loader rows hold no data, so a recycled view is returned unchanged; ListView only hands back
     * a view that was made for the same type.
     */
    public View prepareViewForLoader(int position, View convertView, ViewGroup parent) {
        return (convertView == null) ? ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.loader_list_item, parent, false) : convertView;
    }

    /**
     * Keeps the row's child views in the row's tag, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    private static class ViewHolder {

        private ImageView imageView;
        private TextView participantName;
        private TextView participantAddress;
        private TextView participantOffer;
        private TextView offerText;
        private TextView distanceText;
        private TextView tvOtherLocations;
        private TextView web;
        private TextView phone;
        private LinearLayout lytPhone, lytWeb;

        private ViewHolder(ImageView imageView, TextView participantName, TextView participantAddress,
                           TextView participantOffer, TextView offerText, TextView distanceText,
                           TextView tvOtherLocations, TextView web, TextView phone, LinearLayout lytPhone, LinearLayout lytWeb) {
            this.imageView = imageView;
            this.participantName = participantName;
            this.participantAddress = participantAddress;
            this.participantOffer = participantOffer;
            this.offerText = offerText;
            this.distanceText = distanceText;
            this.tvOtherLocations = tvOtherLocations;
            this.web = web;
            this.phone = phone;
            this.lytPhone = lytPhone;
            this.lytWeb = lytWeb;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getParticipantName() {
            return participantName;
        }

        public TextView getParticipantAddress() {
            return participantAddress;
        }

        public TextView getParticipantOffer() {
            return participantOffer;
        }

        public TextView getOfferText() {
            return offerText;
        }

        public TextView getDistanceText() {
            return distanceText;
        }

        public TextView getTvOtherLocations() {
            return tvOtherLocations;
        }

    }

    /**
     * Binds a standard partner row. A freshly inflated row looks up every child and stores them in
     * a ViewHolder tag, while a recycled row reads them back from that tag.
     */
    public View cellView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        TextView participantName;
        TextView participantAddress;
        TextView participantOffer;
        TextView offerText;
        TextView distanceText;
        TextView tvOtherLocations;

        TextView tvWeb;
        TextView tvPhone;
        LinearLayout lytPhone;
        LinearLayout lytWeb;

        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.categorized_local_participants_list_item_new, parent, false);

            imageView = (ImageView) convertView.findViewById(R.id.partnerImage);
            participantName = (TextView) convertView.findViewById(R.id.partnerName);
            participantAddress = (TextView) convertView.findViewById(R.id.partnerAddress);
            participantOffer = (TextView) convertView.findViewById(R.id.partnerOffer);
            tvWeb = (TextView) convertView.findViewById(R.id.tv_web);
            tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            lytWeb = (LinearLayout) convertView.findViewById(R.id.lyt_web);
            lytPhone = (LinearLayout) convertView.findViewById(R.id.lyt_phone);

            offerText = (TextView) convertView.findViewById(R.id.tvNoOfOffers2);
            distanceText = (TextView) convertView.findViewById(R.id.tvDistance2);
            tvOtherLocations = (TextView) convertView.findViewById(R.id.tv_other_locations);

            convertView.setTag(new ViewHolder(imageView, participantName, participantAddress,
                    participantOffer, offerText, distanceText, tvOtherLocations, tvWeb, tvPhone, lytPhone, lytWeb));
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            imageView = viewHolder.getImageView();
            participantName = viewHolder.getParticipantName();
            participantAddress = viewHolder.getParticipantAddress();
            participantOffer = viewHolder.getParticipantOffer();
            offerText = viewHolder.getOfferText();
            distanceText = viewHolder.getDistanceText();
            tvOtherLocations = viewHolder.getTvOtherLocations();
            tvWeb = viewHolder.web;
            tvPhone = viewHolder.phone;
            lytPhone = viewHolder.lytPhone;
            lytWeb = viewHolder.lytWeb;
        }

        // The fragment's filtered index, not the raw position, picks which entry fills this row,
        // and the cast expects that entry to be a ParticipantCategoriesModel.
        ParticipantCategoriesModel participantCategoriesModel = (ParticipantCategoriesModel) categoryItemsArray.get(categorizedParticipants.getFilteredArrayIndex(position));
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(participantCategoriesModel.getPartnerImage(), imageView);

        participantName.setText(participantCategoriesModel.getPartnerName());
        participantAddress.setText(participantCategoriesModel.getFullAddress());

        int count = participantCategoriesModel.getPartnerCount();
        // Shows the distance with an m unit; for example, a distance of 350 reads "Distance (350
        // m)".
        distanceText.setText("Distance (" + participantCategoriesModel.getDistance() + " m)");
        participantOffer.setText(participantCategoriesModel.getOfferTitle());
        offerText.setText("Offers " + participantCategoriesModel.getOfferCount());
        // An empty website or phone string hides its whole layout group. Visibility is set in both
        // branches because a recycled row may still carry the state of an earlier partner.
        if (participantCategoriesModel.getWebsite().isEmpty()) {
            lytWeb.setVisibility(View.GONE);
        } else {
            lytWeb.setVisibility(View.VISIBLE);
        }

        if (participantCategoriesModel.getPhone().isEmpty()) {
            lytPhone.setVisibility(View.GONE);
        } else {
            lytPhone.setVisibility(View.VISIBLE);
        }

        tvWeb.setText(participantCategoriesModel.getWebsite());
        tvPhone.setText(participantCategoriesModel.getPhone());

        // A partner count of 3 shows "+3 Locations"; zero or a negative count hides the label.
        // Both branches set visibility for the same recycling reason.
        if (count > 0) {
            tvOtherLocations.setText("+" + Integer.toString(participantCategoriesModel.getPartnerCount()) + " Locations");
            tvOtherLocations.setVisibility(View.VISIBLE);
        } else {
            tvOtherLocations.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Binds a special-partner row with its own layout and holder, reading the entry through the
     * fragment's filtered index as cellView does.
     */
    private View viewForDiningDough(int position, View convertView, ViewGroup viewGroup) {
        ImageView imageView;
        TextView productName;
        TextView productDescription;

        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.dining_dough_item, viewGroup, false);

            imageView = (ImageView) convertView.findViewById(R.id.product_image);
            productName = (TextView) convertView.findViewById(R.id.product_name);
            productDescription = (TextView) convertView.findViewById(R.id.product_description);

            convertView.setTag(new SpecialPartnerHolder(imageView, productName, productDescription));
        } else {
            SpecialPartnerHolder specialPartnerHolder = (SpecialPartnerHolder) convertView.getTag();

            imageView = specialPartnerHolder.getImageView();
            productName = specialPartnerHolder.getProductName();
            productDescription = specialPartnerHolder.getProductDescription();
        }

        SpecialPartnerInfo specialPartnerInfo = (SpecialPartnerInfo) categoryItemsArray.get(categorizedParticipants.getFilteredArrayIndex(position));

        // Resets the image to the placeholder first, so a recycled row does not show the previous
        // product's picture while the new image loads.
        imageView.setImageResource(R.drawable.place_holder);
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(specialPartnerInfo.getProductImageStringURL(), imageView);

        productName.setText(specialPartnerInfo.getProductName());
        productDescription.setText(specialPartnerInfo.getProductDescription());
        return convertView;
    }

    /**
     * Holder for dining rows, separate from ViewHolder; the tag casts work because each row type
     * only receives recycled views of its own type, per getItemViewType.
     */
    private static class SpecialPartnerHolder {

        private ImageView imageView;
        private TextView productName;
        private TextView productDescription;

        private SpecialPartnerHolder(ImageView imageView, TextView productName, TextView productDescription) {
            this.imageView = imageView;
            this.productName = productName;
            this.productDescription = productDescription;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getProductName() {
            return productName;
        }

        public TextView getProductDescription() {
            return productDescription;
        }
    }


    /**
     * Starts the next page fetch when the row whose index equals the item count is built while
     * status is IS_IDEAL. Setting IS_REFRESHED first blocks repeat fetches when that row is
     * rebuilt, until status is set back to IS_IDEAL. Example: with 8 items and more available,
     * building position 8 calls fetchMoreData once.
     */
    public void callForMoreFetch(int position) {
        if (status == IS_IDEAL && position == getCategorizedParticipantsCount()) {
            status = IS_REFRESHED;
            categorizedParticipants.fetchMoreData();
        }
    }

    /**
     * These view type values also serve as ListView type indices and must stay below
     * getViewTypeCount.
     */
    public static final int LOADER = 0;
    public static final int STANDARD = 1;
    public static final int DINING_DOUGH = 2;

    /**
     * Paging states for the status field; IS_EMPTY has the value 0, the same as the int default.
     */
    public static final int IS_EMPTY = 0;
    public static final int IS_REFRESHED = 1;
    public static final int IS_IDEAL = 2;
}
