/*
 * Stand-in for Google's geocoding and places web services (outside servers the app names by
 * host; part of the server stand-in, see WebServiceStandIn): addresses and place search from a
 * small built-in table of places. The app reaches these paths through the string resources of
 * res/values/strings_media.xml (paths under base_url).
 *
 * The replies keep Google's shapes, which the app reads (JsonParser.getLocation and
 * getLocation_formattedaddress, placeProvider.PlaceProvider), beside the stand-in's envelope:
 * "status" is Google's text status ("OK", "ZERO_RESULTS", "INVALID_REQUEST", "NOT_FOUND") in place
 * of the number, and the answer is under Google's key:
 *   geocode             latlng "lat,lng"  -> "results": [{formatted_address, address_components
 *                       [{long_name, short_name, types}], geometry {location {lat, lng}}}], the
 *                       place of the table nearest to the point, if within MAX_DISTANCE_KM
 *   placeAutocomplete   input (text)      -> "predictions": [{description, reference, place_id}],
 *                       the places whose name or address holds the text
 *   placeDetails        reference         -> "result": {name, formatted_address, geometry {location
 *                       {lat, lng}}}
 */
package com.telvefen.webservice.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers geocode, place autocomplete and place details from the eight places in PLACES, where the
 * real services search worldwide data, and never reads an API key, which the real services require
 * before they answer.
 */
public final class GeoHandlers {

    /** A point further than this from every place of the table has no address. */
    static final double MAX_DISTANCE_KM = 50;

    /** A place of the table. */
    static final class Place {
        final String reference;
        final String name;
        final String address;
        final String locality;
        final String countryCode;
        final String country;
        final double lat;
        final double lng;

        Place(String reference, String name, String address, String locality, String countryCode,
              String country, double lat, double lng) {
            this.reference = reference;
            this.name = name;
            this.address = address;
            this.locality = locality;
            this.countryCode = countryCode;
            this.country = country;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final List<Place> PLACES = Arrays.asList(
            new Place("place-1", "Brandenburg Gate", "Pariser Platz, 10117 Berlin, Germany",
                    "Berlin", "DE", "Germany", 52.516275, 13.377704),
            new Place("place-2", "Eiffel Tower", "Champ de Mars, 5 Avenue Anatole France, 75007 Paris, France",
                    "Paris", "FR", "France", 48.858370, 2.294481),
            new Place("place-3", "Big Ben", "Westminster, London SW1A 0AA, United Kingdom",
                    "London", "GB", "United Kingdom", 51.500729, -0.124625),
            new Place("place-4", "Times Square", "Manhattan, New York, NY 10036, USA",
                    "New York", "US", "United States", 40.758896, -73.985130),
            new Place("place-5", "India Gate", "Rajpath, India Gate, New Delhi, Delhi 110001, India",
                    "New Delhi", "IN", "India", 28.612912, 77.229510),
            new Place("place-6", "Sydney Opera House", "Bennelong Point, Sydney NSW 2000, Australia",
                    "Sydney", "AU", "Australia", -33.856784, 151.215297),
            new Place("place-7", "Colosseum", "Piazza del Colosseo, 1, 00184 Roma RM, Italy",
                    "Rome", "IT", "Italy", 41.890210, 12.492231),
            new Place("place-8", "Sagrada Familia", "Carrer de Mallorca, 401, 08013 Barcelona, Spain",
                    "Barcelona", "ES", "Spain", 41.403629, 2.174356));

    private GeoHandlers() {
    }

    static void register(Map<String, Handler> handlers, Accounts accounts) {
        handlers.put("geocode", new Handler() {
            @Override
            public Reply handle(Request r) {
                String[] latLng = r.optional("latlng").split(",");
                double lat, lng;
                try {
                    lat = Double.parseDouble(latLng[0].trim());
                    lng = Double.parseDouble(latLng[1].trim());
                } catch (RuntimeException e) {
                    return google("INVALID_REQUEST", "results", new ArrayList<Object>());
                }
                // Gives at most one result, the nearest place within 50 km, so any farther point
                // gets ZERO_RESULTS, where the real reverse geocoder returns several addresses for
                // a point.
                Place place = nearest(lat, lng);
                List<Object> results = new ArrayList<Object>();
                if (place != null)
                    results.add(geocodeResult(place));
                return google(results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
            }
        });

        handlers.put("placeAutocomplete", new Handler() {
            @Override
            public Reply handle(Request r) {
                String input = r.optional("input").toLowerCase(Locale.ROOT);
                if (input.isEmpty())
                    return google("INVALID_REQUEST", "predictions", new ArrayList<Object>());
                List<Object> predictions = new ArrayList<Object>();
                for (Place p : PLACES) {
                    // Predictions come only from the table, by a plain substring test on name or
                    // address, without the matched_substrings and terms the real service adds.
                    if (p.name.toLowerCase(Locale.ROOT).contains(input)
                            || p.address.toLowerCase(Locale.ROOT).contains(input)) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("description", p.name + ", " + p.address);
                        m.put("reference", p.reference);
                        m.put("place_id", p.reference);
                        predictions.add(m);
                    }
                }
                return google(predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
            }
        });

        handlers.put("placeDetails", new Handler() {
            @Override
            public Reply handle(Request r) {
                String reference = r.optional("reference");
                for (Place p : PLACES) {
                    if (p.reference.equals(reference)) {
                        // The result holds only name, address and location, far fewer fields than
                        // the real details reply.
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("name", p.name);
                        m.put("formatted_address", p.address);
                        m.put("geometry", geometry(p));
                        return google("OK", "result", m);
                    }
                }
                return google(reference.isEmpty() ? "INVALID_REQUEST" : "NOT_FOUND", "result", null);
            }
        });
    }

    /** The place nearest to the point, or null when none is within MAX_DISTANCE_KM. */
    static Place nearest(double lat, double lng) {
        Place best = null;
        double bestKm = MAX_DISTANCE_KM;
        for (Place p : PLACES) {
            double km = distanceKm(lat, lng, p.lat, p.lng);
            if (km <= bestKm) {
                best = p;
                bestKm = km;
            }
        }
        return best;
    }

    /** Great-circle distance (haversine, mean earth radius). */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> geocodeResult(Place p) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("formatted_address", p.address);
        // Only locality and country are listed, where the real geocoder also gives street, postal
        // code and other parts.
        List<Object> components = new ArrayList<Object>();
        components.add(component(p.locality, p.locality, "locality"));
        components.add(component(p.country, p.countryCode, "country"));
        m.put("address_components", components);
        m.put("geometry", geometry(p));
        return m;
    }

    /** Typed as Google does: the kind, then "political" (JsonParser.getLocation reads two types). */
    private static Map<String, Object> component(String longName, String shortName, String type) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("long_name", longName);
        m.put("short_name", shortName);
        m.put("types", Arrays.asList(type, "political"));
        return m;
    }

    private static Map<String, Object> geometry(Place p) {
        Map<String, Object> location = new LinkedHashMap<String, Object>();
        location.put("lat", p.lat);
        location.put("lng", p.lng);
        Map<String, Object> geometry = new LinkedHashMap<String, Object>();
        geometry.put("location", location);
        return geometry;
    }

    /** A reply with Google's text status and its answer under Google's key (left out when null). */
    private static Reply google(String status, String key, Object answer) {
        Reply reply = Reply.ok("", null).with("status", status);
        return answer == null ? reply : reply.with(key, answer);
    }
}
