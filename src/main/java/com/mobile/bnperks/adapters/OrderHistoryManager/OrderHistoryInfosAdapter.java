/*
 * Backs a ListView of order history that loads in pages. While status is IS_FIRST_FETCH the list
 * shows one loader row. After that, rows come from infos, plus one trailing loader row while
 * isMoreAvailable is true, or a single "No Orders" row when infos is empty. Each getView call
 * checks whether the trailing row is being drawn while status is IS_IDEAL. If so, it sets status
 * to IS_REFRESHED and asks the OrderHistoryInfos passed in to fetchMoreData. The adapter never
 * sets IS_IDEAL itself, so the caller must set status back before another page can be requested.
 */
package com.mobile.bnperks.adapters.OrderHistoryManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.OrderManager.OrderHistoryManager.OrderHistoryInfos;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.UserOrderInfo;

import java.util.ArrayList;

public class OrderHistoryInfosAdapter extends BaseAdapter {

    /**
     * status holds one of IS_FIRST_FETCH, IS_REFRESHED or IS_IDEAL, and it is public so the owner
     * can move it between fetches.
     */
    public int status, viewType;
    private Context context;
    private ArrayList<OrderInfo> infos;
    /**
     * Row types returned by getItemViewType. They take the values 0 to 2, which must stay below
     * the 3 returned by getViewTypeCount.
     */
    public static final int LOADER = 0;
    public static final int EMPTY_NOTIFICATION = 1;
    public static final int HISTORY_INFO = 2;
    /**
     * Fetch states kept in status. The only transition the adapter makes itself is IS_IDEAL to
     * IS_REFRESHED, in callForMoreFetch.
     */
    public static final int IS_FIRST_FETCH = 0;
    public static final int IS_REFRESHED = 1;
    public static final int IS_IDEAL = 2;
    private OrderHistoryInfos orderHistoryInfos;
    /**
     * While true, getRowCount adds one loader row after the last order, and drawing that row
     * triggers the next fetch.
     */
    public Boolean isMoreAvailable = true;

    public OrderHistoryInfosAdapter(Context contexts, OrderHistoryInfos orderHistoryInfos) {
        context = contexts;
        this.orderHistoryInfos = orderHistoryInfos;
        status = IS_FIRST_FETCH;
    }

    /**
     * Must be called before status leaves IS_FIRST_FETCH, because every other path reads
     * infos.size().
     */
    public void setInfos(ArrayList<OrderInfo> infos) {
        this.infos = infos;
    }
    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Example: with status IS_IDEAL, 5 orders and isMoreAvailable true, positions 0 to 4 give
     * HISTORY_INFO and position 5 gives LOADER. With an empty list, the only row, position 0,
     * gives EMPTY_NOTIFICATION.
     */
    private int getViewType(int position) {
        if (status == IS_FIRST_FETCH) {
            return LOADER;
        } else if (infos.size() == 0) {
            return EMPTY_NOTIFICATION;
        } else if (position < infos.size()) {
            return HISTORY_INFO;
        }
        return LOADER;
    }

    @Override
    public int getCount() {
        int count;
        if (status == IS_FIRST_FETCH) {
            count = 1;
        } else {
            count = getRowCount();
        }
        return count;
    }

    /**
     * Example: 5 orders give 6 rows while more are available and 5 rows otherwise. An empty list
     * still gives 1 row, for the empty notice.
     */
    public int getRowCount() {
        int count;

        if (infos.size() == 0) {
            count = 1;
        } else if (isMoreAvailable) {

            count = infos.size() + 1;
        } else
            count = infos.size();

        return count;

    }

    /**
     * Only valid for positions below infos.size(), that is for HISTORY_INFO rows.
     */
    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Because getItemViewType reports the same type, ListView only passes in a convertView
        // that was inflated for this row type.
        if (getViewType(position) == LOADER) {
            convertView = prepareViewForLoader(position, convertView, parent);
        } else if (getViewType(position) == EMPTY_NOTIFICATION) {
            convertView = prepareViewForEmptyNotification(position, convertView, parent);
        } else if (getViewType(position) == HISTORY_INFO) {
            convertView = infoItem(position, convertView, parent);
        }

        // Runs after every bind, so the paging check happens exactly when the trailing row comes
        // on screen.
        callForMoreFetch(position);
        return convertView;
    }

    public View prepareViewForLoader(int position, View convertView, ViewGroup parent) {

        // The loader layout has no bound data, so a recycled view is returned unchanged.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.loader_list_item, parent, false);

        }
        return convertView;
    }

    public View prepareViewForEmptyNotification(int position, View convertView, ViewGroup parent) {
        TextView notificationLabel;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.empty_item_layout, parent, false);
            // The label is cached in the tag so that recycled empty rows skip findViewById.
            notificationLabel = (TextView) convertView.findViewById(R.id.notification);
            convertView.setTag(notificationLabel);
        } else {
            notificationLabel = (TextView) convertView.getTag();
        }
        notificationLabel.setText("No Orders");
        return convertView;
    }

    /**
     * Inflates an order row once and caches its seven labels in an OrderInfoView tag, which
     * infoItem reads back for both new and recycled views.
     */
    private View inflateInfoItem(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.order_infos_item, parent, false);
            OrderInfoView orderInfoView = new OrderInfoView();
            orderInfoView.orderIdLabel = (TextView) convertView.findViewById(R.id.order_id);
            orderInfoView.dateLabel = (TextView) convertView.findViewById(R.id.date);
            orderInfoView.timeElapsedLabel = (TextView) convertView.findViewById(R.id.time_elapsed);
            orderInfoView.billingNameLabel = (TextView) convertView.findViewById(R.id.name);
            orderInfoView.quantityLabel = (TextView) convertView.findViewById(R.id.quantity);
            orderInfoView.statusLabel = (TextView) convertView.findViewById(R.id.order_status);
            orderInfoView.amountLabel = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(orderInfoView);
        }
        return convertView;
    }

    public View infoItem(int position, View convertView, ViewGroup parent) {

        convertView = inflateInfoItem(position, convertView, parent);
        OrderInfoView orderInfoView = (OrderInfoView) convertView.getTag();

        OrderInfo orderHistoryInfo = infos.get(position);
        orderInfoView.orderIdLabel.setText(orderHistoryInfo.getOrderId());
        orderInfoView.dateLabel.setText(orderHistoryInfo.getFormattedOrderDate());
        orderInfoView.timeElapsedLabel.setText(orderHistoryInfo.getTimeElapsed());

        UserOrderInfo userOrderInfo = orderHistoryInfo.getBillingInfo();
        // Billing info may be null. In that case the name label is not written on this bind.
        if(userOrderInfo != null)
            orderInfoView.billingNameLabel.setText(userOrderInfo.getFullName());

        orderInfoView.quantityLabel.setText(orderHistoryInfo.getTotalQuantity());
        orderInfoView.statusLabel.setText(orderHistoryInfo.getOrderStatus());
        // getColorId is treated as a color resource id and resolved through the context's
        // resources.
        orderInfoView.statusLabel.setTextColor(context.getResources().getColor(orderHistoryInfo.getColorId()));
        orderInfoView.amountLabel.setText(orderHistoryInfo.getFinalPrice());
        return convertView;
    }

    /**
     * Example: with 5 orders, drawing position 5 while IS_IDEAL and isMoreAvailable sets
     * IS_REFRESHED and calls fetchMoreData once. Redraws do not call it again until status returns
     * to IS_IDEAL. With an empty list, the empty-notice row at position 0 also matches
     * infos.size().
     */
    public void callForMoreFetch(int position) {
        if (status == IS_IDEAL && position == infos.size()) {

            if (isMoreAvailable) {
                status = IS_REFRESHED;
                orderHistoryInfos.fetchMoreData();
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * View holder stored as the row tag, holding the labels found once per inflated order row.
     */
    private static class OrderInfoView {
        public TextView orderIdLabel, dateLabel, timeElapsedLabel, billingNameLabel, quantityLabel, statusLabel, amountLabel;
    }
}
