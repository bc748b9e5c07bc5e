/*
 * Shows a dialog listing combo offers and hands the tapped offer back to the fragment that opened
 * it. The caller builds the dialog through setData, which puts the header text and the list into
 * the arguments. onCreateView inflates the layout, initialization reads those arguments and finds
 * the views, and createView binds the list to an adapter. A tap writes the product id and name
 * into static fields of DinnerAndMovieComboFragment and also passes them in an Intent to the
 * target fragment's onActivityResult. The dialog then closes.
 */
package com.mobile.bnperks.fragments.DialogFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.Selection_combo_adater;
import com.mobile.bnperks.fragments.DinnerAndMovieComboFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.Combo_model;

import java.util.ArrayList;

public class SelectionComboOfferFragment extends DialogFragment {
    private View rootview;
private ListView lv;
private RelativeLayout rl_offer;
private Selection_combo_adater adater;
private TextView tv_title;
   private ArrayList<Combo_model> arrayList;
    private TextView headerText;
    /**
     * This is passed as the result code, not the request code; the request code comes from
     * getTargetRequestCode, so the receiver sees resultCode 99.
     */
    public static final int REQUEST_CODE = 99;

    private FragmentActionListener fragmentActionListener = null;

    /**
     * Header text is stored under "name" and the list under "list" in the arguments, which
     * initialization reads back by the same keys.
     */
    public static SelectionComboOfferFragment setData(String headerText, ArrayList<Combo_model> list){
        SelectionComboOfferFragment controller = new SelectionComboOfferFragment();
        Bundle args = new Bundle();
        args.putString("name", headerText);
        args.putSerializable("list", list);
        controller.setArguments(args);
        return controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.gift_card_list_controller_dialog, container, false);
        // Looked up before initialization runs, because initialization writes the "name" argument
        // into this view.
        headerText = (TextView) rootview.findViewById(R.id.top_bar_text_gift_card_list_controller_frag);

        initialization();
        createView();
        return rootview;
    }
    private void initialization() {

        Bundle bundle= getArguments();
        // With no arguments, the header keeps its layout text and arrayList is left unset.
        if (bundle!=null){
            headerText.setText(getArguments().getString("name"));
            arrayList = (ArrayList<Combo_model>) getArguments().getSerializable("list") ;
        }
lv = (ListView)rootview.findViewById(R.id.giftCardListView);
        rl_offer = rootview.findViewById(R.id.rl_layout);
        // The gift card list layout is reused here, so this section is made visible and retitled
        // for choosing a combo.
        rl_offer.setVisibility(View.VISIBLE);
        tv_title = rootview.findViewById(R.id.tv_selection_title);
        tv_title.setText("Choose combo");
    }
    /**
     * Calls the target fragment's onActivityResult directly, so a target fragment must be set
     * before the dialog is shown.
     */
    private void sendData(int resultCode, Intent intent) {
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }
    private void createView() {

        // The adapter and the click handler share arrayList, so click position i maps straight to
        // the tapped model.
        adater = new Selection_combo_adater(getActivity().getApplicationContext(), arrayList);
        lv.setAdapter(adater);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               Combo_model model = arrayList.get(i);
               String id = model.getProductId();
            String  name = model.getProductName();
                // The static fields give the choice to DinnerAndMovieComboFragment even when it
                // does not read the Intent; the extras "pro_id" and "pro_name" carry the same
                // values.
                DinnerAndMovieComboFragment.product_id=id;
                DinnerAndMovieComboFragment.product_name=name;
                Intent intent = new Intent();
                intent.putExtra("pro_id", id);
                intent.putExtra("pro_name", name);
                sendData(REQUEST_CODE,intent);
                // Dismissed only after sendData returns, so the target has the result before the
                // dialog goes away.
                dismiss();
            }
        });

    }

}
