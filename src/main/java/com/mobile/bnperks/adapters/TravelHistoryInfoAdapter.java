package com.mobile.bnperks.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.TravelTransactions;
import com.mobile.bnperks.models.standardModel.Travelnfo;

import java.util.ArrayList;

/**
 * Backs a paged list. Until the first fetch ends it shows one loader row. After that it shows
 * either one "No Transactions" row or one row per item, plus a trailing loader row while
 * isMoreAvailable is true. Drawing that trailing row asks the fragment for the next page.
 */
public class TravelHistoryInfoAdapter extends BaseAdapter {
    /**
     * These view type ids must stay in 0..2, below getViewTypeCount(), because ListView uses them
     * to pick its recycle bins.
     */
    public static final int LOADER = 0;
    public static final int EMPTY_NOTIFICATION = 1;
    public static final int HISTORY_INFO = 2;

    /**
     * Nothing in this class sets IS_IDEAL, so the owner must set it after each load or paging
     * stops. IS_REFRESHED marks a page request in flight.
     */
    public static final int IS_FIRST_FETCH = 0;
    public static final int IS_REFRESHED = 1;
    public static final int IS_IDEAL = 2;

    private ArrayList<Travelnfo> infos;
    /**
     * While true, an extra loader row sits at index infos.size().
     */
    public Boolean isMoreAvailable = true;
    private Context context;

    public int status;
    public int viewType;

    private TravelTransactions orderHistoryInfos;

    public TravelHistoryInfoAdapter(Context context, TravelTransactions fragment) {
        this.context = context;
        this.orderHistoryInfos = fragment;

        status = IS_FIRST_FETCH;
    }

    /**
     * Keeps the given list itself, not a copy. It must be set before status leaves IS_FIRST_FETCH,
     * since row counting then reads infos.size().
     */
    public void setInfos(ArrayList<Travelnfo> infos) {
        this.infos = infos;
    }

    /**
     * Return the Type of Item for a Row.
     * @return int Type of the View.
     */
    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Return the Type of Item for a Row.
     * @return int Type of the View.
     */
    private int getViewType(int position) {
        // In this state getCount is 1, so only position 0 exists and it is the loader.
        if (status == IS_FIRST_FETCH) {
            return LOADER;
        }

        // An empty list shows one notice row instead of a loader, whatever isMoreAvailable is. Its
        // position 0 still equals infos.size(), so drawing it can trigger fetchMoreData.
        if (infos.size() == 0) {
            return EMPTY_NOTIFICATION;
        }

        // Position infos.size() exists only when getRowCount added the loader row.
        if(position < infos.size())
            return HISTORY_INFO;
        else
            return LOADER;
    }

    /**
     * @return int The count of Views in Array Adapter.
     */
    @Override
    public int getCount() {
        /* : array count for loader */
        if(status == IS_FIRST_FETCH) {
            // infos is not read in this state, so it may still be null here.
            return 1;
        }
        return getRowCount();
    }

    /**
     * @return int The count of Rows on UI.
     */
    public int getRowCount() {
        // Example: 10 items with more available gives 11 rows, the last a loader. Without more it
        // gives 10, and 0 items gives 1 notice row.
        if(infos.size() == 0) {
            return 1;
        }

        if(isMoreAvailable) {
            return infos.size() + 1;
        } else {
            return infos.size();
        }
    }

    /**
     * @param position: Position of the required item.
     * @return The item at the specific position.
     */
    @Override
    public Object getItem(int position) {
        // Valid only for item rows. The loader or notice position is outside infos and throws
        // IndexOutOfBoundsException.
        return infos.get(position);
    }

    /**
     * @param position: Position of the required View.
     * @return ID of the required View.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Populate data for each row. And return View of that row.
     * @return View View to display on UI.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands each branch a convertView of the same view type, so the tag cast in each
        // branch matches.
        if(getViewType(position) == LOADER) {
            convertView = prepareViewForLoader(position,convertView,parent);
        } else if(getViewType(position) == EMPTY_NOTIFICATION) {
            convertView = prepareViewForEmptyNotification(position,convertView,parent);
        } else if(getViewType(position) == HISTORY_INFO) {
            convertView = infoItem(position,convertView,parent);
        }

        // Runs for every row drawn. The check inside limits the request to the row at
        // infos.size().
        callForMoreFetch(position);
        return convertView;
    }

    /**
     * @param position: Position of the row being shown; when it is the
     * loader row after the last item, more data is requested.
     * This function Must be called on each getView() method's end.
     */
    public void callForMoreFetch(int position) {
        // status is set to IS_REFRESHED before the call, so redrawing the loader row cannot
        // request the same page twice.
        if(status == IS_IDEAL && position == infos.size() && isMoreAvailable) {
            status = IS_REFRESHED;
            orderHistoryInfos.fetchMoreData();
        }
    }

    /**
     * @param position: Current position.
     * @param convertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     */
    public View prepareViewForLoader(int position, View convertView, ViewGroup parent) {
        /* : if  convertView is null */
        if (convertView == null) {
            /* : getting new view for list item */
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.loader_list_item, parent,false);
        }
        return convertView;
    }

    /**
     * @param position: Current position.
     * @param convertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     */
    public View prepareViewForEmptyNotification(int position, View convertView, ViewGroup parent) {
        /* : Notification UI */
        TextView notice;

        /* : if  convertView is null */
        if (convertView == null) {
            /* : getting new view for list item */
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.empty_item_layout, parent,false);

            notice = (TextView) convertView.findViewById(R.id.notification);
            // The tag holds the TextView so that recycled views skip findViewById.
            convertView.setTag(notice);
        } else {
            notice = (TextView)convertView.getTag();
        }

        notice.setText("No Transactions");
        return convertView;
    }

    /**
     * @param position: Current position.
     * @param convertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     */
    private View inflateInfoItem(int position, View convertView, ViewGroup parent) {

        // A recycled view is returned unchanged, because its tag already holds the OrderInfoView
        // from first inflation.
        if(convertView == null) {
            /* view holder for the row */
            OrderInfoView cell;

            /* initializing cell and inflating new UI if cell is null */
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.travel_infos_item, parent,false);

            cell = new OrderInfoView();
            cell.travelerName = (TextView) convertView.findViewById(R.id.travelerName);
            cell.booking_type = (TextView) convertView.findViewById(R.id.booking_type);
            cell.travelDate = (TextView) convertView.findViewById(R.id.travelDate);
            cell.returnDate = (TextView) convertView.findViewById(R.id.returnDate);
            cell.amount = (TextView) convertView.findViewById(R.id.amount);
            cell.bk_status = (TextView) convertView.findViewById(R.id.bk_status);
            convertView.setTag(cell);
        }
        return convertView;
    }

    /**
     * @param position: Current position.
     * @param orderConvertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     */
    public View infoItem(int position, View orderConvertView, ViewGroup parent) {

        /* View initialization : Recycling cells */
        View convertView = inflateInfoItem(position, orderConvertView,  parent);

        /* : Viewholder to prepare cell */
         OrderInfoView cell = (OrderInfoView)convertView.getTag();;

        /* : Reference Object to display on UI */
        Travelnfo info = this.infos.get(position);

        Log.d("TravelTransactions" , "NAME=> "+ info.getTraveler_first() + " ,"+ info.getTraveler_last());

        cell.travelerName.setText(info.getTraveler_first());
        cell.booking_type.setText(info.getBk_type());
        cell.travelDate.setText(info.getTravel_date());
        cell.returnDate.setText(info.getReturn_date());
        cell.amount.setText(info.getTotal_price());
        // This local shadows the adapter's status field; the field is not changed here.
        String status = info.getBk_status();
        cell.bk_status.setText(status);

        // The color is set on every bind because a recycled view keeps the last row's color.
        // "Booked" is green and "Cancelled" is red, in any letter case, and all other values are
        // black. A null status throws NullPointerException.
        if(status.equalsIgnoreCase("Booked"))
            cell.bk_status.setTextColor(context.getResources().getColor(R.color.theme_color_green));
        else if( status.equalsIgnoreCase("Cancelled"))
            cell.bk_status.setTextColor(context.getResources().getColor(R.color.red));
        else
            cell.bk_status.setTextColor(context.getResources().getColor(R.color.theme_text_color_black));

        return convertView;
    }

    /**
     * Plain old java object to prepare cell.
     */
    private static class OrderInfoView {
        public TextView travelerName;
        public TextView amount;
        public TextView booking_type;
        public TextView travelDate;
        public TextView returnDate;
        public TextView bk_status;
    }

    /**
     * @return int View types count.
     */
    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants, 0..2.
        return 3;
    }

    /**
     * @param position: Position of the current View.
     * @return Boolean to make row Enable or Disable.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
