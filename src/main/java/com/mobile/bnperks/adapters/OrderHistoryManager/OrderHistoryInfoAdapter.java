package com.mobile.bnperks.adapters.OrderHistoryManager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.OrderManager.OrderHistoryManager.OrderHistoryInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderFullInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager.OrderComboItemInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager.OrderItemInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager.OrderPlainItemInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.UserOrderInfo;
import com.mobile.globalController.GlobalController;

/**
 * Shows one order in detail. Row 0 is the header, row 1 the billing address, row 2 the shipping
 * address, and then one row per order item, plain or combo. While status is IS_LOADING only one
 * loader row exists.
 */
public class OrderHistoryInfoAdapter extends BaseAdapter {
    /**
     * These view type ids run from 0 to 5 and must stay below getViewTypeCount() (6), since
     * ListView uses them to index recycle bins.
     */
    public static final int LOADER = 0;
    public static final int ORDER_BASIC_INFO = 1;
    public static final int BILLING_INFO = 2;
    public static final int SHIPPING_INFO = 3;
    public static final int PLAIN_PRODUCT = 4;
    public static final int COMBO_PRODUCT = 5;

    /**
     * Nothing here leaves IS_LOADING, so the owner must set status to IS_IDEAL once orderInfo is
     * ready.
     */
    public static final int IS_LOADING = 0;
    public static final int IS_IDEAL = 1;

    /**
     * The header row also reads this as an OrderInfo, so OrderFullInfo has to be assignable to
     * OrderInfo.
     */
    public OrderFullInfo orderInfo;
    private Context context;

    private OrderHistoryInfo orderHistoryInfo;

    public int status = IS_LOADING;
    public int viewType;

    public OrderHistoryInfoAdapter(Context context, OrderFullInfo orderInfo) {
        this.context = context;
        this.orderInfo = orderInfo;
    }

    public void setOrderInfo(OrderFullInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    private int getViewType(int position) {
        if(status == IS_LOADING) {
            return LOADER;
        }

        switch(position) {
            case 0: {
                return ORDER_BASIC_INFO;
            }
            case 1: {
                return BILLING_INFO;
            }
            case 2: {
                return SHIPPING_INFO;
            }
            default: {
                // Rows after the three fixed ones map to item list indexes; for example, position
                // 5 is item 2.
                int productItemPosition = position - 3;
                return getProductViewType(productItemPosition);
            }
        }
    }

    private int getProductViewType(int position) {
        // Falls back to the loader type. With a null order getCount is 0, so getView does not
        // reach here.
        if(orderInfo == null) {
            return LOADER;
        }

        // Type 0 is plain, 1 is combo, and any other value is shown as plain. The row then casts
        // the item to the matching class, so an item whose code does not match its class throws
        // ClassCastException.
        int type = orderInfo.getItemInfos().get(position).getType();
        switch(type) {
            case 0: return PLAIN_PRODUCT;
            case 1: return COMBO_PRODUCT;
        }

        return PLAIN_PRODUCT;
    }

    @Override
    public int getCount() {
        /* : array count for loader */
        if(status == IS_LOADING) {
            return 1;
        }

        // check if there is something to work with or not!
        if(orderInfo == null) {
            // Once loading is over and there is no order, the list has no rows at all. The
            // empty-notice row is never built from getView.
            Log.d("history_adapter", "orderInfo is null");
            return 0;
        }

        // otherwise return the size, 3 for the order header, billing and shipping rows
        // size() for product detail
        Log.d("history_adapter", "orderInfo is good size" + orderInfo.getItemInfos().size() + 3);
        // Example: 2 items give 5 rows, namely the header, billing, shipping and the two items.
        return orderInfo.getItemInfos().size() + 3;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object, so every position returns an empty string.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // These are separate ifs, but getViewType gives one type per position, so only one branch
        // replaces convertView.
        if(getViewType(position) == LOADER) {
            convertView = prepareViewForLoader(position,convertView,parent);
        }

        if(getViewType(position) == ORDER_BASIC_INFO) {
            convertView = infoItem(position,convertView,parent);
        }

        if(getViewType(position) == BILLING_INFO) {
            convertView = billingAddressItem(position,convertView,parent);
        }

        if(getViewType(position) == SHIPPING_INFO) {
            convertView = shippingAddressItem(position, convertView,parent);
        }

        // This is negative for the three fixed rows and is used only by the product branches,
        // where it is 0 or more.
        int productPosition = position - 3;
        if(getViewType(position) == PLAIN_PRODUCT) {
            convertView = infoProductItem(productPosition, position, convertView, parent);
        }

        if(getViewType(position) == COMBO_PRODUCT) {
            convertView = infoComboItem(productPosition, position, convertView, parent);
        }

        return convertView;
    }

    public View prepareViewForLoader(int position, View convertView, ViewGroup parent) {
        /* initializing cell and inflating new UI if cell is null */
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.loader_list_item, parent,false);
        }

        return convertView;
    }

    public View prepareViewForEmptyNotification(int position, View convertView, ViewGroup parent) {
        /* preparing UI */
        TextView notice;

        /* initializing cell and inflating new UI if cell is null */
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.empty_item_layout, parent,false);

            notice = (TextView) convertView.findViewById(R.id.notification);
            // Here the tag holds the TextView itself, unlike the other rows, which hold a holder
            // object.
            convertView.setTag(notice);
        } else {
            notice = (TextView)convertView.getTag();
        }

        notice.setText("No Orders");
        return convertView;
    }

    private View inflateInfoItem(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            // view holder for the row
            BasicOrderInfoView cell;

            // initializing cell and inflating new UI if cell is null
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.order_header_info_item, parent,false);

            cell = new BasicOrderInfoView();
            cell.orderIdLabel = (TextView) convertView.findViewById(R.id.order_id);
            cell.dateLabel = (TextView) convertView.findViewById(R.id.date);
            cell.timeElapsedLabel = (TextView) convertView.findViewById(R.id.time_elapsed);
            convertView.setTag(cell);
        }
        return convertView;
    }

    /**
     * @param position: Current position.
     * @param orderConvertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     *
     * Populate data for each row. And return View of that row.
     */
    public View infoItem(int position, View orderConvertView, ViewGroup parent) {
        // View initialization : Recycling cells
        View convertView = inflateInfoItem(position, orderConvertView, parent);

        // Viewholder to prepare cell
        BasicOrderInfoView cell = (BasicOrderInfoView)convertView.getTag();

        // Reference Object to display on UI
        OrderInfo info = this.orderInfo;

        // Populating Details in cell
        cell.orderIdLabel.setText(info.getOrderId());
        cell.dateLabel.setText(info.getFormattedOrderDate());
        cell.timeElapsedLabel.setText(info.getTimeElapsed());

        return convertView;
    }

    /**
     * Billing and shipping rows share this layout and holder class. They still have separate view
     * types, so each recycles from its own bin.
     */
    private View inflateUserAddressInfoItem(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            // view holder for the row
            UserOrderInfoView cell;

            // initializing cell and inflating new UI if cell is null
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_order_info_item, parent,false);

            cell = new UserOrderInfoView();
            cell.addTitle = convertView.findViewById(R.id.addressTitle);
            cell.firstNameLabel = (TextView) convertView.findViewById(R.id.first_name);
            cell.lastNameLabel = (TextView) convertView.findViewById(R.id.last_name);
            cell.addressOneLabel = (TextView) convertView.findViewById(R.id.address_one);
            cell.addressTwoLabel = (TextView) convertView.findViewById(R.id.address_two);
            cell.cityLabel = (TextView) convertView.findViewById(R.id.city);
            cell.stateLabel = (TextView) convertView.findViewById(R.id.state);
            cell.zipLabel = (TextView) convertView.findViewById(R.id.zip);
            cell.phoneLabel = (TextView) convertView.findViewById(R.id.phone);
            cell.emailLabel = (TextView) convertView.findViewById(R.id.email);

            convertView.setTag(cell);
        }
        return convertView;
    }

    /**
     * @param position: Current position.
     * @param orderConvertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     *
     * Populate data for each row. And return View of that row.
     */
    public View billingAddressItem(int position, View orderConvertView, ViewGroup parent) {
        // View initialization : Recycling cells
        View convertView = inflateUserAddressInfoItem(position, orderConvertView, parent);

        // Viewholder to prepare cell
        UserOrderInfoView cell = (UserOrderInfoView)convertView.getTag();

        // Reference Object to display on UI
        Log.d("ADDRESS", "billingAddressItem: "+ orderInfo.getBillingInfo());
        // setInfo reads every getter on the billing info, so a null value throws.
        cell.setInfo("Billing Address", orderInfo.getBillingInfo());

        return convertView;
    }

    /**
     * @param position: Current position.
     * @param orderConvertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     *
     * Populate data for each row. And return View of that row.
     */
    public View shippingAddressItem(int position, View orderConvertView, ViewGroup parent) {
        // View initialization : Recycling cells
        View convertView = inflateUserAddressInfoItem(position, orderConvertView, parent);

        // Viewholder to prepare cell
        UserOrderInfoView cell = (UserOrderInfoView)convertView.getTag();

        // Reference Object to display on UI
        Log.d("ADDRESS", "shippingAddressItem: " + orderInfo.getShippingInfo());
        cell.setInfo("Shipping Address", orderInfo.getShippingInfo());

        return convertView;
    }


    private View inflateProductItem(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            // view holder for the row
            PlainProductView cell;

            // initializing cell and inflating new UI if cell is null
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.order_plain_product_item, parent,false);

            // The holder keeps the context because ProductView.setInfo needs it for image loading.
            cell = new PlainProductView(this.context);
            cell.nameLabel = (TextView) convertView.findViewById(R.id.productName);
            cell.image = (ImageView) convertView.findViewById(R.id.productImage);
            cell.priceLabel = (TextView) convertView.findViewById(R.id.productRate);
            cell.quantityField = (TextView) convertView.findViewById(R.id.productQuantity);
            cell.totalPriceLabel = (TextView) convertView.findViewById(R.id.productTotalPrice);
            convertView.setTag(cell);
        }
        return convertView;
    }

    /**
     * @param productPosition: Position in the order's item list.
     * @param position: Current position.
     * @param orderConvertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     *
     * Populate data for each row. And return View of that row.
     */
    public View infoProductItem(int productPosition, int position, View orderConvertView, ViewGroup parent) {
        // View initialization : Recycling cells
        View convertView = inflateProductItem(position, orderConvertView, parent);

        // Viewholder to prepare cell
        PlainProductView cell = (PlainProductView)convertView.getTag();

        // Reference Object to display on UI
        cell.setInfo((OrderPlainItemInfo) orderInfo.getItemInfos().get(productPosition));

        return convertView;
    }


    private View inflateComboItem(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            // view holder for the row
            ComboProductView cell;

            // initializing cell and inflating new UI if cell is null
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.order_combo_product_item, parent,false);

            cell = new ComboProductView(this.context);
            cell.nameLabel = (TextView) convertView.findViewById(R.id.productName);
            cell.image = (ImageView) convertView.findViewById(R.id.productImage);
            cell.priceLabel = (TextView) convertView.findViewById(R.id.productRate);
            cell.quantityField = (TextView) convertView.findViewById(R.id.productQuantity);
            cell.totalPriceLabel = (TextView) convertView.findViewById(R.id.productTotalPrice);

            // A combo row carries two nested ProductView parts, found by their own ids in the same
            // layout.
            ProductView restaurantItem = new ProductView(this.context);
            restaurantItem.nameLabel = (TextView) convertView.findViewById(R.id.rest_productName);
            restaurantItem.image = (ImageView) convertView.findViewById(R.id.product_rest_Image);
            restaurantItem.quantityField = (TextView) convertView.findViewById(R.id.rest_productQuantity);
            cell.restaurantItem = restaurantItem;

            ProductView movieItem = new ProductView(this.context);
            movieItem.nameLabel = (TextView) convertView.findViewById(R.id.movie_productName);
            movieItem.image = (ImageView) convertView.findViewById(R.id.movie_productImage);
            movieItem.quantityField = (TextView) convertView.findViewById(R.id.movie_productQuantity);
            cell.movieItem = movieItem;

            convertView.setTag(cell);
        }
        return convertView;
    }

    /**
     * @param comboPosition: Position in the order's item list.
     * @param position: Current position.
     * @param convertView: View which may recycled for this method.
     * @param parent: Parent's view of this View.
     * @return View View to display on UI.
     *
     * Populate data for each row. And return View of that row.
     */
    public View infoComboItem(int comboPosition, int position,  View convertView, ViewGroup parent) {
        // View initialization : Recycling cells
        convertView = inflateComboItem(position, convertView, parent);

        // Viewholder to prepare cell
        ComboProductView cell = (ComboProductView)convertView.getTag();

        // Reference Object to display on UI
        cell.setInfo((OrderComboItemInfo) orderInfo.getItemInfos().get(comboPosition));

        return convertView;
    }

    /**
     * Holders are stored as view tags so that recycled rows skip findViewById.
     */
    private static class BasicOrderInfoView {
        public TextView orderIdLabel;
        public TextView dateLabel;
        public TextView timeElapsedLabel;
    }


    private static class UserOrderInfoView {
        public TextView addTitle;
        public TextView firstNameLabel;
        public TextView lastNameLabel;
        public TextView addressOneLabel;
        public TextView addressTwoLabel;
        public TextView cityLabel;
        public TextView stateLabel;
        public TextView zipLabel;
        public TextView phoneLabel;
        public TextView emailLabel;


        public void setInfo(String title, UserOrderInfo info) {
            this.addTitle.setText(title);
            this.firstNameLabel.setText(info.getFirstName());
            this.lastNameLabel.setText(info.getLastName());
            this.addressOneLabel.setText(info.getAddressOne());
            this.addressTwoLabel.setText(info.getAddressTwo());
            this.cityLabel.setText(info.getCity());
            this.stateLabel.setText(info.getState());
            this.zipLabel.setText(info.getZIP());
            this.phoneLabel.setText(info.getPhone());
            this.emailLabel.setText(info.getEmail());
        }
    }

    private static class ProductView {
        protected Context context;
        public ImageView image;
        public TextView nameLabel;
        public TextView quantityField;

        public ProductView(Context context) {
            this.context = context;
        }

        public void setInfo(OrderItemInfo info) {
            // The image comes from the product info, while the name and quantity come from the
            // order item itself.
            GlobalController.getImageLoader(this.context.getApplicationContext()).DisplayImage(info.getProductInfo().getImage(), this.image);
            Log.d("QUANTITY", "NAME=> " + info.getName() + "Quantity==> " + info.getQuantity());
            this.nameLabel.setText(info.getName());
            // The quantity is turned into text first, so that a numeric value is never taken by
            // setText(int) as a string resource id.
            this.quantityField.setText(String.valueOf(info.getQuantity()));
        }
    }


    private static class PlainProductView extends ProductView {
        public TextView priceLabel;
        public TextView totalPriceLabel;

        public PlainProductView(Context context) {
            super(context);
        }

        @Override
        public void setInfo(OrderItemInfo info) {
            super.setInfo(info);
            this.priceLabel.setText(info.getProductInfo().getPrice());
            this.totalPriceLabel.setText(info.getTotalPrice());
        }
    }

    private static class ComboProductView extends PlainProductView {
        public ProductView restaurantItem;
        public ProductView movieItem;

        public ComboProductView(Context context) {
            super(context);
        }

        /**
         * This overloads setInfo rather than overriding it. It runs only when the argument's
         * static type is OrderComboItemInfo, as in infoComboItem; otherwise the nested rows stay
         * unset. super fills the shared plain fields first.
         */
        public void setInfo(OrderComboItemInfo info) {
            super.setInfo(info);
            this.restaurantItem.setInfo(info.getRestaurantItem());
            this.movieItem.setInfo(info.getMovieItem());
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the six type constants, 0..5.
        return 6;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}
