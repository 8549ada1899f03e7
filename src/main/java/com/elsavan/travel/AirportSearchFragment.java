/*
 * Reads the airport table into airports when the view is created and refills results from it on
 * every text change. The adapter shows results and gets this fragment, whose selectData takes a
 * row position within results. selectData scans the full table for the airport nearest the media
 * coordinates and writes the trip line. The selection flag lives on the shared AirportModel
 * objects, so it is reset across the whole table, not only the rows on screen.
 */
package com.elsavan.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.handlers.AirportAdapter;
import com.elsavan.model.AirportModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds a departure airport: the typed text is matched against the airport table shipped with the
 * app (res/raw/airports.csv: name, code, city, latitude, longitude). Picking a row shows the trip
 * from it to the airport nearest the media's place (arguments "media_lat", "media_lng").
 */
public class AirportSearchFragment extends Fragment {

    ArrayList<AirportModel> airports = new ArrayList<>();
    /**
     * This list is the one handed to the adapter, so it is changed in place and never replaced.
     */
    ArrayList<AirportModel> results = new ArrayList<>();
    AirportAdapter adapter;
    TextView airport_trip_tv;
    /**
     * Both stay 0.0 when the arguments are missing or not numbers.
     */
    double media_lat, media_lng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_airport_search, container, false);
        airport_trip_tv = (TextView) rootView.findViewById(R.id.airport_trip_tv);
        try {
            // A missing key gives null, and parseDouble then throws NullPointerException, which
            // the catch below absorbs.
            media_lat = Double.parseDouble(getArguments().getString("media_lat"));
            media_lng = Double.parseDouble(getArguments().getString("media_lng"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadAirports();
        RecyclerView airport_search_rv = (RecyclerView) rootView.findViewById(R.id.airport_search_rv);
        airport_search_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AirportAdapter(getActivity(), results, this);
        airport_search_rv.setAdapter(adapter);
        EditText airport_search_et = (EditText) rootView.findViewById(R.id.airport_search_et);
        airport_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        return rootView;
    }

    private void loadAirports() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.airports), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A plain comma split: a name that contains a comma gives more than five columns,
                // and the check below skips the line.
                String[] cols = line.split(",");
                if (cols.length == 5) {
                    airports.add(new AirportModel(cols[0], cols[1], cols[2],
                            Double.parseDouble(cols[3]), Double.parseDouble(cols[4])));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The airports whose name, code or city holds the typed text. */
    private void search(String text) {
        // Locale.US keeps the lower-casing independent of the phone's language, such as Turkish
        // dotless i.
        String typed = text.trim().toLowerCase(Locale.US);
        results.clear();
        // Any earlier selection is cleared below, so its trip line goes too.
        airport_trip_tv.setText("");
        for (AirportModel airport : airports) {
            airport.setSelect(false);
            String row = (airport.getName() + " " + airport.getCode() + " " + airport.getCity()).toLowerCase(Locale.US);
            // Empty text lists nothing rather than the whole table. For example, "lhr" matches the
            // row text "heathrow lhr london".
            if (!typed.isEmpty() && row.contains(typed)) {
                results.add(airport);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Makes this row the departure and shows the trip to the airport nearest the media. */
    public void selectData(int position) {
        // Only one row is marked at a time.
        for (AirportModel airport : results) {
            airport.setSelect(false);
        }
        AirportModel from = results.get(position);
        from.setSelect(true);
        adapter.notifyDataSetChanged();
        // The search starts from the first row, and the strict < keeps the earlier airport on a
        // tie.
        AirportModel to = airports.get(0);
        for (AirportModel airport : airports) {
            if (distanceKm(airport, media_lat, media_lng) < distanceKm(to, media_lat, media_lng)) {
                to = airport;
            }
        }
        // The distance is from the departure airport to the destination airport, not to the media
        // itself, rounded to whole kilometres.
        airport_trip_tv.setText(getString(R.string.travel_trip, from.getName(), from.getCode(), to.getName(),
                to.getCode(), Math.round(distanceKm(from, to.getLatitude(), to.getLongitude()))));
    }

    /** Great-circle distance from the airport to a point. */
    private static double distanceKm(AirportModel airport, double lat, double lng) {
        // Haversine formula. For example, one degree of latitude gives dLat 0.01745, a ≈ 7.6e-5,
        // asin(sqrt(a)) ≈ 0.008727, and 2 × 6371 × 0.008727 ≈ 111.2 km.
        double dLat = Math.toRadians(lat - airport.getLatitude());
        double dLng = Math.toRadians(lng - airport.getLongitude());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(airport.getLatitude()))
                * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        // 6371 is the Earth's mean radius in kilometres.
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
