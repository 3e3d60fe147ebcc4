/*
 * Lets the user pick an event location on a map and return it to the caller. On start it begins
 * location services, then fills the coordinates, the address label and a draggable pin from the
 * current fix. Typing in the search field runs loader 0 against the place provider and fills the
 * list; tapping a row runs loader 1 for that place's details, and the resulting rows become pins
 * and set the address. The placeItemClicked flag decides which of the two a finished load is
 * treated as. Dragging the pin replaces the coordinates and address, and save returns address,
 * latitude and longitude as string extras.
 */
package com.telvefen.chatting.ui.chats;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvefen.R;
import com.telvefen.helpers.Helper;
import com.telvefen.location.MyLocation;
import com.telvefen.network.CheckConnection;
import com.telvefen.placeProvider.CursorSearchedPlacesAdapter;
import com.telvefen.placeProvider.PlaceProvider;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Formater;

public class GetEventAddressMapActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, GoogleMap.OnMarkerDragListener, View.OnClickListener {

    /**
     * Query box; it is shown or hidden by the right header button.
     */
    private EditText searchEditText;
    private TextView tvCurrentLocation;
    private ListView searchedPlacesListView;
    private CursorSearchedPlacesAdapter cursorSearchedPlacesAdapter;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    /**
     * Coordinates kept as strings because they are put into the result intent unchanged.
     */
    private String eventLatitude, eventLongitude;
    private Formater formater;
    /**
     * Address sent back on save; null or blank blocks saving.
     */
    private String completeAddress;
    /**
     * True from a list tap until the details load finishes; it stops the search watcher and sends
     * the next loader result to the map instead of the list.
     */
    private boolean placeItemClicked;

    private MyLocation myLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_event_address_map_activity_layout);
        // Views must be found before setUpAllViews reads tvCurrentLocation and the location
        // instance.
        initVariables();
        setUpAllViews();
    }

    public void setUpAllViews() {
        WaPreferences preferences = WaPreferences.getInstance(this);

        findViewById(R.id.btn_back).setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.header_lay)).setBackgroundColor(preferences
                .getColorCode());
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.location));
        ((TextView) findViewById(R.id.tv_title)).setTextColor(preferences.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
        ((TextView) findViewById(R.id.btn_header_right_word)).setTextColor(preferences.getTextColorCode());
        ((ImageButton) findViewById(R.id.btn_back)).setImageResource(preferences.getBackButton());

        ((ImageButton) findViewById(R.id.btn_header_right)).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.btn_header_right))
                .setImageResource(R.drawable.searchbar_searchicon);

        findViewById(R.id.save_button).setOnClickListener(this);
        findViewById(R.id.btn_header_right).setOnClickListener(this);

        // Without a location fix the coordinates and address stay null, so save is refused until a
        // drag or a place pick sets them.
        if ((myLocation != null) && (myLocation.getLocation() != null)) {
            eventLatitude = "" + myLocation.getLocation().getLatitude();
            eventLongitude = "" + myLocation.getLocation().getLongitude();
            // When the lookup gives null, a second Formater method is called with the same point;
            // its return value is not stored here, and the label is left unchanged by this method.
            completeAddress = formater.getCompleteAddressFromLatLng(this,
                    myLocation.getLocation().getLatitude(),
                    myLocation.getLocation().getLongitude());

            if (completeAddress == null) {
                formater.getCompleteAddressFromLatLngUsing(this,
                        myLocation.getLocation().getLatitude(),
                        myLocation.getLocation().getLongitude());
            } else {
                tvCurrentLocation.setText(completeAddress);
            }
        }
        setUpMapIfNeeded();
    }

    /**
     * Finds the views, attaches the empty search adapter, starts location services and installs
     * the search watcher.
     */
    private void initVariables() {
        searchEditText = (EditText) findViewById(R.id.event_address_edittext);
        tvCurrentLocation = (TextView) findViewById(R.id.tv_current_location1);
        searchedPlacesListView = (ListView) findViewById(R.id.lv_places);

        // Starts with a null cursor; search results are swapped in later by onLoadFinished.
        cursorSearchedPlacesAdapter = new CursorSearchedPlacesAdapter(this, null);

        placeItemClicked = false;

        searchedPlacesListView.setAdapter(cursorSearchedPlacesAdapter);
        searchedPlacesListView.setOnItemClickListener(this);

        myLocation = MyLocation.getInstance(this);
        try {
            // A failure to start location services is only logged, so the screen still opens
            // without a current location.
            myLocation.startServices(this);
        } catch (Exception e) {
            Log.e("Start Location", "" + e);
        }
        formater = new Formater();

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CheckConnection.isConnection(getApplicationContext())) {
                    // showLocations clears the box while this flag is still true, so that clearing
                    // does not start a new search.
                    if (!placeItemClicked) {
                        doSearch(s.toString());
                    }
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.Toast_internet_not_available), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Restarting loader id 0 drops any earlier search still running, so only the newest query's
     * rows reach the list.
     */
    private void doSearch(String query) {
        Bundle data = new Bundle();
        data.putString("query", query);
        getSupportLoaderManager().restartLoader(0, data, this);
    }

    /**
     * Loader id 1 fetches details for one place; the query is the tag stored on the tapped row.
     */
    private void getPlace(String query) {
        Bundle data = new Bundle();
        data.putString("query", query);
        getSupportLoaderManager().restartLoader(1, data, this);
    }

    /**
     * Same steps as the location part of setUpAllViews, for callers outside this class.
     */
    public void setUpMap() {
        if ((myLocation != null) && (myLocation.getLocation() != null)) {
            eventLatitude = "" + myLocation.getLocation().getLatitude();
            eventLongitude = "" + myLocation.getLocation().getLongitude();

            completeAddress = formater.getCompleteAddressFromLatLng(this,
                    myLocation.getLocation().getLatitude(),
                    myLocation.getLocation().getLongitude());

            if (completeAddress == null) {
                formater.getCompleteAddressFromLatLngUsing(this,
                        myLocation.getLocation().getLatitude(),
                        myLocation.getLocation().getLongitude());
            } else {
                tvCurrentLocation.setText(completeAddress);
            }
        }
        setUpMapIfNeeded();
    }

    /**
     * Gets the map from the fragment only once, since googleMap stays set after the first success,
     * then pins the current fix if there is one.
     */
    private void setUpMapIfNeeded() {
        if (googleMap == null) {
            mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map_fragment));
            if (mapFragment != null)
                googleMap = mapFragment.getMap();

            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(false);
            }
        }

        if ((googleMap != null) && (myLocation != null)
                && (myLocation.getLocation() != null)) {
            addPinOnMap(myLocation.getLocation().getLatitude(),
                    myLocation.getLocation().getLongitude());
        }
    }

    /**
     * Clears every pin, so only one marker is on the map afterwards.
     */
    private void addPinOnMap(double lat, double lng) {
        if (googleMap != null)
            googleMap.clear();
        if (googleMap != null) {
            // The listener must be set for onMarkerDragEnd to pick up a moved pin.
            googleMap.setOnMarkerDragListener(this);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(lat, lng)).draggable(true);

            googleMap.addMarker(markerOptions);
            // Jumps to the pin at zoom 15, then animates out to zoom 10 over 2000 ms.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat, lng), 15));

            googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

        }
    }

    @Override
    public void onMarkerDragStart(Marker arg0) {

    }

    @Override
    public void onMarkerDrag(Marker arg0) {

    }

    /**
     * Saves the drop point as the new coordinates, for example latitude 12.5 becomes "12.5",
     * redraws a single draggable pin there and looks up its address.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng dragPosition = marker.getPosition();
        double dragLat = dragPosition.latitude;
        double dragLong = dragPosition.longitude;
        eventLatitude = "" + dragLat;
        eventLongitude = "" + dragLong;
        // Clears the map and redraws the marker, so any pins from a place search are removed.
        googleMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(dragLat, dragLong)).draggable(true);

        googleMap.addMarker(markerOptions);
        Log.i("info", "on drag end :" + dragLat + " dragLong :" + dragLong);

        completeAddress = formater.getCompleteAddressFromLatLng(this, dragLat,
                dragLong);
        if (completeAddress == null) {
            formater.getCompleteAddressFromLatLngUsing(this, dragLat, dragLong);
        } else {
            tvCurrentLocation.setText(completeAddress);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_header_right:
                // Toggles the search box on each tap.
                if (searchEditText.isShown()) {
                    searchEditText.setVisibility(View.GONE);
                } else {
                    searchEditText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.save_button:
                // A blank or whitespace-only address shows a toast and keeps the screen open.
                if (completeAddress == null
                        || completeAddress.trim().equalsIgnoreCase("")) {
                    Helper.getInstance(this).showToast("Address field ids blank.");
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("address", completeAddress);
                    resultIntent.putExtra("latitude", eventLatitude);
                    resultIntent.putExtra("longitude", eventLongitude);
                    // The caller reads the extras "address", "latitude" and "longitude", all as
                    // strings.
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Public so the address and its label can be set from outside this class.
     */
    public void setAddessFromLatLong(String loc) {
        completeAddress = loc;
        tvCurrentLocation.setText(completeAddress);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int type, Bundle query) {
        CursorLoader cLoader = null;
        Log.e("create", "loader");
        // Id 0 passes the text as the selection argument of the search URI; id 1 passes it to the
        // details URI. Any other id returns null.
        if (type == 0)

            cLoader = new CursorLoader(getBaseContext(),
                    PlaceProvider.SEARCH_PLACES_URI, null, " ?",
                    new String[]{query.getString("query")}, null);
        else if (type == 1)
            cLoader = new CursorLoader(getBaseContext(),
                    PlaceProvider.DETAILS_URI, null, null,
                    new String[]{query.getString("query")}, null);
        return cLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        Log.e("finished", "load");
        // A details result is drawn on the map, then the flag is reset and the list emptied. Any
        // other result fills the suggestion list.
        if (placeItemClicked) {
            showLocations(cursor);
            placeItemClicked = false;
            cursorSearchedPlacesAdapter.swapCursor(null);
        } else
            cursorSearchedPlacesAdapter.swapCursor(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so the list no longer reads a cursor that is going away.
        cursorSearchedPlacesAdapter.swapCursor(null);
    }

    /**
     * Reads each row as column 0 address, column 1 latitude and column 2 longitude, and adds a
     * draggable pin for each. The last row sets the address and coordinates, and the camera moves
     * to it. An empty cursor leaves the map cleared and the camera where it was.
     */
    private void showLocations(Cursor c) {
        MarkerOptions markerOptions = null;
        LatLng position = null;
        googleMap.clear();
        while (c.moveToNext()) {
            searchEditText.setText("");
            setAddessFromLatLong(c.getString(0));
            markerOptions = new MarkerOptions();
            // The latitude and longitude columns must hold numeric text, or parseDouble throws.
            position = new LatLng(Double.parseDouble(c.getString(1)),
                    Double.parseDouble(c.getString(2)));
            markerOptions.position(position);
            markerOptions.draggable(true);
            googleMap.addMarker(markerOptions);
            eventLatitude = c.getString(1);
            eventLongitude = c.getString(2);
        }
        if (position != null) {
            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLng(position);
            googleMap.animateCamera(cameraPosition);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag must be set before the loader starts so that onLoadFinished treats the result
        // as details.
        placeItemClicked = true;
        // Empties the suggestion list at once while the details load.
        cursorSearchedPlacesAdapter.swapCursor(null);
        getPlace(view.findViewById(R.id.place_name_textview).getTag().toString());
        Log.e("Name of the place", ""
                + view.findViewById(R.id.place_name_textview).getTag()
                .toString());
    }

}
