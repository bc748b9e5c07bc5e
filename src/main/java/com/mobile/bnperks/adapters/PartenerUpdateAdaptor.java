/*
 * Shows a list of partner locations from LocationUpdates entries, each row with an image, name,
 * address, offer title, offer count and distance. The data arrives through setData after
 * construction. getView inflates or recycles a row, caches its child views in a ViewHolder tag,
 * then binds the entry at that position.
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
import com.mobile.bnperks.models.LocationUpdates;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;
import java.util.List;

public class PartenerUpdateAdaptor extends BaseAdapter {
    Context context;
    List<LocationUpdates> mList;

    public PartenerUpdateAdaptor(Context mContext) {
        this.context = mContext;

    }

    /**
     * Stores the list reference as given; getCount and getView both read mList, so setData has to
     * run before the list asks for rows.
     */
    public void setData(ArrayList<LocationUpdates> data) {
        mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the LocationUpdates entry; getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView partnerImage;
        TextView partnerName;
        TextView partnerAddress;
        TextView partnerOffer;
        TextView offerText;
        TextView distanceText;
        TextView tvOtherLocations;

        // The first use of a row inflates the layout and looks up its children once; the
        // ViewHolder tag lets recycled rows reuse those lookups.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.categorized_local_participants_list_item_new, parent, false);
            partnerImage = (ImageView) convertView.findViewById(R.id.partnerImage);
            partnerName = (TextView) convertView.findViewById(R.id.partnerName);
            partnerAddress = (TextView) convertView.findViewById(R.id.partnerAddress);
            partnerOffer = (TextView) convertView.findViewById(R.id.partnerOffer);
            offerText = (TextView) convertView.findViewById(R.id.tvNoOfOffers2);
            distanceText = (TextView) convertView.findViewById(R.id.tvDistance2);
            tvOtherLocations = (TextView) convertView.findViewById(R.id.tv_other_locations);
            ViewHolder viewHolder = new ViewHolder(partnerImage, partnerName, partnerAddress, partnerOffer, offerText, distanceText, tvOtherLocations);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row came through the branch above, so its tag is a ViewHolder.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            partnerImage = holder.getImageView();
            partnerName = holder.getParticipantName();
            partnerAddress = holder.getParticipantAddress();
            partnerOffer = holder.getParticipantOffer();
            offerText = holder.getOfferText();
            distanceText = holder.getDistanceText();
            tvOtherLocations = holder.getTvOtherLocations();
        }
        // Each bind overwrites every text and the image, so nothing from the row's earlier
        // position stays visible in those views.
        LocationUpdates categorizedList = mList.get(position);

        GlobalController.getImageLoader(context.getApplicationContext()).DisplayImage(categorizedList.getPartnerimage(), partnerImage);
        partnerName.setText(categorizedList.getPartnername());
        partnerAddress.setText(categorizedList.getFulladdress());
        offerText.setText(categorizedList.getOffercount());
        partnerOffer.setText(categorizedList.getOffertitle());
        String distance = categorizedList.getDistance();
        // Keeps at most the first five characters of the distance string and appends the unit. For
        // example, "12.34567" becomes "12.34 miles" and "3.2" becomes "3.2 miles". Math.min keeps
        // substring in range for strings shorter than five.
        distanceText.setText(distance.substring(0, Math.min(5, distance.length())) + " miles");

        return convertView;
    }

    /**
     * Holds the seven child views of one row, filled once when the row is inflated.
     */
    private static class ViewHolder {

        private ImageView imageView;
        private TextView participantName;
        private TextView participantAddress;
        private TextView participantOffer;
        private TextView offerText;
        private TextView distanceText;
        private TextView tvOtherLocations;

        private ViewHolder(ImageView imageView, TextView participantName, TextView participantAddress, TextView participantOffer, TextView offerText, TextView distanceText, TextView tvOtherLocations) {
            this.imageView = imageView;
            this.participantName = participantName;
            this.participantAddress = participantAddress;
            this.participantOffer = participantOffer;
            this.offerText = offerText;
            this.distanceText = distanceText;
            this.tvOtherLocations = tvOtherLocations;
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
}
