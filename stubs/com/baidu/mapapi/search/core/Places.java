// Not a Baidu class: the place list that the search stand-ins (suggestions, geocoding)
// and the location stand-in search instead of Baidu's search service, which can't be had. It reads
// places.txt beside it (name|city|district|address|lat|lon, one place a line).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String name, city, district, address;
        public final LatLng pt;

        Place(String[] f) {
            name = f[0];
            city = f[1];
            district = f[2];
            address = f[3];
            pt = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
        }

        /** e.g. 北京东城区东长安街 */
        public String fullAddress() {
            return city + district + address;
        }
    }

    private static List<Place> all;

    private Places() {
    }

    private static synchronized List<Place> all() {
        if (all == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.split("\\|")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            all = list;
        }
        return all;
    }

    /** "北京" and "北京市" name the same city; no city means any. */
    private static boolean sameCity(String a, String b) {
        return a == null || a.isEmpty() || a.startsWith(b) || b.startsWith(a);
    }

    /** The places of the city whose name holds the keyword; none for an empty keyword. */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        for (Place p : all()) {
            if (keyword != null && !keyword.trim().isEmpty() && p.name.contains(keyword.trim()) && sameCity(city, p.city)) {
                found.add(p);
            }
        }
        return found;
    }

    /** Every place, nearest to the position first. */
    public static List<Place> byDistance(final LatLng at) {
        List<Place> sorted = new ArrayList<>(all());
        Collections.sort(sorted, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(at, a.pt), DistanceUtil.getDistance(at, b.pt));
            }
        });
        return sorted;
    }
}
