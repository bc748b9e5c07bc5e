/*
 * Shows one partner location on a map. The create factory packs a LocationModel, an address and a
 * name into the fragment arguments. onCreateView puts a child SupportMapFragment into R.id.map,
 * and when the map becomes ready, showPartnerOnMap reads the arguments back, drops a single marker
 * with its info window open and centres the camera on it. Back navigation goes through the host
 * FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.LocationModel;

/**
 * Map of one partner location: a single marker with the partner's name and address.
 */
public class MapControllerFragment extends BaseFragment {

    private View rootview;
    private FragmentActionListener fragmentActionListener = null;

    public MapControllerFragment() {

    }

    /**
     * Builds and returns a new fragment without reading or changing the one it is called on. The
     * location is stored as a Parcelable, so the arguments survive fragment recreation.
     */
    public MapControllerFragment create(LocationModel location, String address, String name) {
        MapControllerFragment fragment = new MapControllerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("location", location);
        bundle.putString("address", address);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_near_by_partner_map, container, false);

        FragmentManager fragmentManager = getChildFragmentManager();
        // Looking the map up first reuses a child map fragment that already exists, for example
        // after the view is recreated, so a second map is not stacked in the container.
        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.map, supportMapFragment).commit();
        }
        // The map is handed over asynchronously; the marker can only be added once the callback
        // fires.
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                showPartnerOnMap(googleMap);
            }
        });
        return rootview;
    }

    /**
     * Does nothing when the arguments or the location are missing, leaving a plain map with no
     * marker.
     */
    private void showPartnerOnMap(GoogleMap map) {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        LocationModel location = bundle.getParcelable("location");
        if (location == null) return;

        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // A missing name or address becomes an empty title or snippet rather than null.
        Marker marker = map.addMarker(new MarkerOptions()
                .position(position)
                .title(bundle.getString("name", ""))
                .snippet(bundle.getString("address", ""))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.partner_pin_new)));
        if (marker != null) {
            // Opening the info window right away shows the name and address without a tap on the
            // pin.
            marker.showInfoWindow();
        }
        // The camera jumps to the marker at zoom level 15 without animating.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement FragmentActionListener");
        }
    }

    /**
     * Returns true because the host removes this fragment itself.
     */
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return true;
    }
}
