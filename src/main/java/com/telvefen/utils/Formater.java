/*
 * Static helpers convert between date strings in several fixed patterns, epoch milliseconds and
 * display text such as relative ages and event countdowns, mostly in the device's default time
 * zone. Some of them also shift by the current zone and daylight offsets. Parse failures are
 * caught and printed, and the method then returns an empty string, -1, or the current time,
 * depending on the method. An instance, usually the lazily created shared one, adds great-circle
 * distance math and reverse geocoding through the platform Geocoder or an HTTP geocode request on
 * a background thread. The two country lookups write the city, country code and country name into
 * instance fields, so one call's result stays visible to later calls on the same instance.
 */
package com.telvefen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ParseException;
import android.util.Log;

import com.telvefen.chatting.ui.chats.GetEventAddressMapActivity;
import com.telvefen.location.MyLocation;
import com.telvefen.network.Network;
import com.telvefen.parsers.JsonParser;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class Formater {

    /**
     * Shared instance handed out by getInstance; it is created on the first call and then reused.
     */
    private static Formater myFormatterClass;
    /**
     * Context given to the one-argument constructor; the no-argument constructor leaves it null.
     */
    private Context activity;


    /**
     * Builds an instance without starting location services, leaving the context and the location
     * helper null. It does not set the shared instance.
     */
    public Formater() {

    }

    /**
     * Location helper obtained from MyLocation's own getInstance in the one-argument constructor.
     */
    private MyLocation myLocation;
    /**
     * Country code, city and country name start empty and are overwritten by getCountryCode or by
     * the background result of getCountryCodeCityCountryDetail. Either write persists across
     * calls.
     */
    private String countryCode = "";
    private String cityName = "";
    private String countryName = "";

    public Formater(Context mActivity) {
        this.activity = mActivity;
        // Creating an instance this way also starts MyLocation's services with the same context,
        // so construction has that side effect.
        myLocation = MyLocation.getInstance(mActivity);
        myLocation.startServices(mActivity);

    }
    public static Formater getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument, so location services are started once per process.
        if (myFormatterClass == null)
            myFormatterClass = new Formater(context);

        return myFormatterClass;
    }
    /**
     * Reverses the field order from year-month-day to day-month-year, both with dashes. If parsing
     * fails, the result stays the empty string. SimpleDateFormat is lenient by default, so an
     * out-of-range month or day rolls over instead of failing.
     */
    public static String getFbEventDate(String date) {

        String formattedDate = "";
        try {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            Date dateObj = curFormater.parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
            formattedDate = postFormater.format(dateObj);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Builds a static-map URL centred on the point, with a marker at the same point, zoom 13 and a
     * 200 by 200 image. The coordinates go through Double's string form, which always uses a dot
     * as the decimal mark.
     */
    public static String getMapUrl(double latitude, double longitude) {
        return "http://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude
                + "&zoom=13&size=200x200&sensor=false&markers=" + latitude + "," + longitude;
    }

    /**
     * Parses the text as a local wall-clock time, because no time zone is set on the format. If
     * parsing fails, the calendar still holds the moment of the call, so the current time is
     * returned rather than an error value.
     */
    @SuppressLint("SimpleDateFormat")
    public static Long convertUTCtoLocalTime(String Date1) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = new Date();
        Calendar cal = Calendar.getInstance();
        try {
            convertedDate = dateFormat.parse(Date1);
            cal.setTime(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cal.getTimeInMillis();

    }

    /**
     * Formats the moment of the call in the device zone using the same pattern that
     * convertUTCtoLocalTime parses.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = new Date();
        final Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateFormat.format(cal.getTime());
    }

    public static final String getTimeString(long longDate) {
        String s = "";
        // Zero and negative inputs give an empty string before any calendar work.
        if (longDate <= 0) {
            return s;
        }
        @SuppressWarnings("deprecation")
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(longDate);

        // The four-digit sum is cut to its third and fourth characters; for year 2024 the sum is
        // 3924 and "24" is kept.
        String year = String.valueOf(cal.get(Calendar.YEAR) + 1900).substring(
                2, 4);
        // Calendar months are zero-based, so one is added to match getMonth's 1 to 12 range.
        s = cal.get(Calendar.DATE) + " " + getMonth(cal.get(Calendar.MONTH) + 1)
                + " " + year;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int converhour = hour;
        // Only hours above 12 are reduced, so hour 0 prints as "00 AM", hour 12 as "12 PM" and
        // hour 13 as "01 PM". The AM/PM suffix is decided from the unconverted hour.
        if (converhour > 12) {
            converhour -= 12;
        }
        s += converhour >= 10 ? " " + converhour : " 0" + converhour;
        s += ":";
        s += min >= 10 ? min : "0" + min;
        s += (hour >= 12) ? " PM" : " AM";
        return s;
    }


    //	convert time to Jan 01, 2014 @ 9:54 AM format
    public static String getTimeStringInSimpleFormat(final long milliSeconds) {
        // The pattern uses the default locale's month abbreviations and AM/PM markers, and a
        // 12-hour clock without leading zero.
        final String dateFormat = "MMM dd, yyyy @ h:mm a";

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        Calendar calendar = Calendar.getInstance();

        // Both offsets are read for the moment of the call, before the calendar is moved to
        // milliSeconds. With a zone at +5:30 and no daylight saving, 19,800,000 ms are added
        // before formatting.
        int zoneOffset = calendar.get(java.util.Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(java.util.Calendar.DST_OFFSET);

        calendar.setTimeInMillis(milliSeconds);

        // shift by the local zone and daylight offsets
        calendar.add(java.util.Calendar.MILLISECOND, zoneOffset + dstOffset);

        // return formatted time

        return formatter.format(calendar.getTime());
    }

    /**
     * Formats in the device zone with no offset shift, unlike getTimeStringInSimpleFormat.
     */
    public static String getTimeStringInSimpleDateFormat(final long milliSeconds) {
        final String dateFormat = "dd-MM-yyyy";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);

        // return formatted time
        return formatter.format(calendar.getTime());
    }

    /**
     * Same as getTimeStringInSimpleDateFormat except for the year-first pattern, which is the one
     * getClickeddate and getparsedFbDate accept back.
     */
    public static String getTimeStringInDateFormat(final long milliSeconds) {
        final String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);

        // return formatted time
        return formatter.format(calendar.getTime());
    }

    /**
     * Maps a 1-based month number to its short label; any value outside 1 to 12 yields an empty
     * string.
     */
    public static final String getMonth(int i) {
        return ((i == 1) ? "Jan" : (i == 2) ? "Feb" : (i == 3) ? "Mar"
                : (i == 4) ? "Apr" : (i == 5) ? "May" : (i == 6) ? "Jun"
                : (i == 7) ? "July" : (i == 8) ? "Aug" : (i == 9) ? "Sep"
                : (i == 10) ? "Oct" : (i == 11) ? "Nov" : (i == 12) ? "Dec"
                : "");
    }

    /**
     * Date1 must not be null, because contains is called before the try. The pattern is chosen by
     * the characters present: a 'T' with '+' picks the plus-sign pattern, a dash with no 'T' is a
     * date-only value that gets midnight appended, and a 'T' with a dash picks the minus-sign
     * pattern.
     */
    public static Long convertUTCtoLocalTimeFacebookFormat(String Date1) {
        SimpleDateFormat dateFormat = null;

        if (Date1.contains("+") && Date1.contains("T")) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+SSSS");
        } else if (Date1.contains("-") && !Date1.contains("T")) {
            Date1 += " 00:00:00";
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if (Date1.contains("-") && Date1.contains("T")) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss-SSSS");
        }

        /**
         * "ZONE_OFFSET" is used to get the time zone offset GTMTime.
         */
        Calendar cal = Calendar.getInstance();
        // The offsets are taken from the current moment and added after parsing, so the result is
        // larger than convertLocalTimeFacebookFormat's result for the same text by exactly
        // zoneOffset plus dstOffset. In a zone one hour ahead without daylight saving, that
        // difference is 3,600,000 ms.
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);

        try {
            // When no pattern matched, dateFormat is still null and this call throws. The generic
            // catch turns that into -1, the same as for a parse error.
            Date convertedDate = dateFormat.parse(Date1);
            cal.setTime(convertedDate);

            /**
             * "DST_OFFSET" is used to get the difference between DAYLIGHT time and STANDARD time
             */
            cal.add(Calendar.MILLISECOND, zoneOffset + dstOffset);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
        return cal.getTimeInMillis();

    }

    /**
     * Left-pads values below 10 with a zero, so 7 becomes "07" and 12 stays "12"; used by
     * getTimeRemaining for its two-digit counts.
     */
    private static String pad(int c) {
        if (c < 10) return "0" + c;
        else return "" + c;
    }

    /**
     * Uses the same pattern selection as convertUTCtoLocalTimeFacebookFormat but returns the
     * parsed local time with no offset shift; -1 signals that no pattern matched or parsing
     * failed.
     */
    public static Long convertLocalTimeFacebookFormat(String Date1) {
        SimpleDateFormat dateFormat = null;

        if (Date1.contains("+") && Date1.contains("T")) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+SSSS");
        } else if (Date1.contains("-") && !Date1.contains("T")) {
            Date1 += " 00:00:00";
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if (Date1.contains("-") && Date1.contains("T")) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss-SSSS");
        }
        Calendar cal = Calendar.getInstance();
        try {
            Date convertedDate = dateFormat.parse(Date1);
            cal.setTime(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
        return cal.getTimeInMillis();

    }

    /**
     * endtime is only compared with now; every count is derived from starttime. A start equal to
     * now, or an end exactly equal to now after the start, falls through to the countdown branch
     * with a difference of zero or less and yields "Just now".
     */
    public static String getTimeRemaining(long starttime, long endtime) {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        long now = calendar.getTimeInMillis();
        // The device clock and the start time are written to the verbose log with an empty tag on
        // every call.
        Log.v("", "calendar now time: " + calendar.getTime());
        calendar.setTimeInMillis(starttime);
        Log.v("", "event start time: " + calendar.getTime());
        String msg = "";
        if ((starttime < now) && (endtime < now))
            msg += "Event passed";
        else if ((starttime < now) && (endtime > now)) {
            msg += "Event running";
        } else {
            long diff = starttime - now;
            // The thresholds are 360 days (12 months of 30 days), 30 days, one day and one hour,
            // in seconds. Each branch rounds up by adding one to the quotient; 45 days gives
            // 3,888,000 s, quotient 1, so the text is "02 MONTHS REMAINING".
            if (diff / 1000 > 31104000) {
                int i = (int) (diff / 1000) / 31104000;
                msg += pad(i + 1) + " YEARS REMAINING";
            } else if (diff / 1000 > 2592000) {
                int i = (int) ((diff / 1000) / (2592000));
                msg += pad(i + 1) + " MONTHS REMAINING";
            } else if (diff / 1000 > 86400) {
                int i = (int) ((diff / 1000) / (86400));
                msg += pad(i + 1) + " DAYS REMAINING";
            } else if (diff / 1000 > 3600) {
                // The hours value is not incremented, but the minutes value is. For 9,000 s the
                // hours are 2 and the minutes are 150 mod 60 = 30 plus one, giving "02 HOUR : 31
                // MIN".
                int i = (int) (((diff / 1000) / 3600));
                msg +=  pad(i) + " HOUR : ";
                i = (int) (((diff / 1000) / 60) % 60);
                msg +=  pad(i + 1) + " MIN";
            } else if (diff > 60000) {
                int i = (int) (((diff / 60000)));
                msg +=  "00 HOUR : "
                        + pad(i + 1) + " MIN";
            } else {
                msg+="Just now";
            }
        }

        return msg;
    }
    /**
     * Formats epoch milliseconds as a month-abbreviation date in the default locale and zone,
     * using the same pattern that increaseEndDate parses.
     */
    public static String changedateformatfordate(long mdate) {
        final String NEW_FORMAT = "MMM dd, yyyy";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mdate);
        SimpleDateFormat sdf = new SimpleDateFormat(NEW_FORMAT, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }
    /**
     * Converts a year-first date string into the month-abbreviation form; any exception, including
     * a null argument, leaves the result empty.
     */
    public static String getClickeddate(String clickeddate) {
        String returneddate = "";
        final String OLD_FORMAT = "yyyy-MM-dd";
        final String NEW_FORMAT = "MMM dd, yyyy";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.getDefault());
            SimpleDateFormat toFormat = new SimpleDateFormat(NEW_FORMAT, Locale.getDefault());
            Date date = sdf.parse(clickeddate);
            returneddate = toFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returneddate;
    }
    /**
     * Turns a 24-hour time of day into a 12-hour one, so "14:05:00" becomes "2:05 PM" in an
     * English locale. Only text parse errors are caught.
     */
    public static String changedateformat(String mdate) {
        String ftime = "";
        final String OLD_FORMAT = "HH:mm:ss";
        final String NEW_FORMAT = "h:mm a";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.getDefault());
            final SimpleDateFormat sdf2 = new SimpleDateFormat(NEW_FORMAT, Locale.getDefault());
            final Date dateObj2 = sdf.parse(mdate);
            ftime = sdf2.format(dateObj2);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return ftime;
    }

    /**
     * Formats epoch milliseconds as a 12-hour time in the device zone and default locale.
     */
    public static String changedateformat(long mdate) {
        final String NEW_FORMAT = "h:mm a";

        // First create a new Date based on the value passed in
        Date date = new Date(mdate);

        // Then create the formatter with the necessary pattern
        DateFormat dateFormat = new SimpleDateFormat(NEW_FORMAT, Locale.getDefault());

        // Finally use the Formatter to create a string based on the value of the Date
        return dateFormat.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String increaseEndDate(String date) {
        String formattedDate = "";
        try {

            // This parser uses the default locale because none is passed, so month abbreviations
            // must match that locale's text.
            SimpleDateFormat curFormater = new SimpleDateFormat("MMM dd, yyyy"); // incoming format
            Date dateObj = curFormater.parse(date);

            Calendar c = Calendar.getInstance(); // creates calendar
            c.setTime(dateObj); // sets calendar time/date
            // Adding through the calendar rolls over month and year, so the last day of a month
            // becomes the first of the next.
            c.add(Calendar.DATE, 1); // adds one day
            int year = c.get(c.YEAR);
            int month = c.get(c.MONTH) + 1;
            int day = c.get(c.DAY_OF_MONTH);

            // The year-month-day string is not zero-padded, but the lenient parser on the next
            // lines still reads single-digit months and days.
            String currentDate = year + "-" + month + "-" + day;

            SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            SimpleDateFormat toFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()); // sending format
            formattedDate = toFormat.format(postFormater.parse(currentDate));


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    public static Long convertUTCtoLocalTimeprivateevent(String Date1) {
        // Expects the date and the 12-hour time written with no separator between the year and the
        // hour. -1 is returned for unparsable or null input.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyyhh:mm a");
        Date convertedDate ;

        /**
         * "ZONE_OFFSET" is used to get the time zone offset GTMTime.
         */
        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);

        try {
             convertedDate = dateFormat.parse(Date1);
            cal.setTime(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
        return cal.getTimeInMillis();

    }

    /**
     * Formats the instant as GMT wall-clock text and then parses that text back in the device
     * zone, using the locale's default short pattern on both sides. The result moves by the local
     * offset and loses the seconds. In a zone two hours ahead, an instant at 12:00:30 GMT becomes
     * the instant of 12:00 local time, which is 10:00 GMT.
     */
    public static Long convertDateFormatToMillis(long mDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        SimpleDateFormat sdf_gmt = new SimpleDateFormat();
        sdf_gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date convertedDate;
        Calendar cal = Calendar.getInstance();
        try {
            convertedDate = new Date(mDate);
            String dateNew = sdf_gmt.format(convertedDate);
            Date newDate = dateFormat.parse(dateNew);
            cal.setTime(newDate);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
        return cal.getTimeInMillis();

    }
    /* Returns the time elapsed since the given time as short text, e.g. "5 mins " or " Now ". */

    public static String converdatetime(long milis) {
        // The offsets belong to the moment of the call. They are added to milis before the age in
        // whole minutes is computed against the current clock.
        String msg;
        @SuppressWarnings("static-access")
        Calendar cal = Calendar.getInstance(Locale.getDefault());


        int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(java.util.Calendar.DST_OFFSET);


        cal.setTimeInMillis(milis);

        // shift by the local zone and daylight offsets
        cal.add(java.util.Calendar.MILLISECOND, zoneOffset + dstOffset);

        // A time in the future makes this negative, which leads to " Now ". For 90 minutes the
        // value becomes 1 hour after the division by 60 and the text is "1 hour ".
        long temp = (Calendar.getInstance().getTimeInMillis() - cal
                .getTimeInMillis())
                / (1000 * 60);
        if (temp >= 60) {
            temp /= 60;
            if (temp >= 24) {
                temp /= 24;
                // Days, months and years use fixed 30-day months and 12-month years. For counts
                // above one, the printed number is the quotient: 3 days shows "3
                // days ".
                if (temp >= 30) {
                    temp /= 30;
                    if (temp >= 12) {
                        temp /= 12;
                        if (temp == 1L)
                            msg = temp + " year ";
                        else
                            msg = temp + " years ";
                    } else {
                        if (temp == 1L)
                            msg = temp + " month ";
                        else
                            msg = temp + " months ";

                    }
                } else {
                    if (temp == 1L)
                        msg = temp + " day ";
                    else
                        msg = temp + " days ";
                }
            } else {
                if (temp == 1L)
                    msg = temp + " hour ";
                else
                    msg = temp + " hours ";
            }
        } else {
            if (temp <= 0)
                msg = " Now ";
            else if (temp == 1)
                msg = temp + " min ";
            else
                msg = temp + " mins ";
        }
        if (!msg.equalsIgnoreCase(" Now "))
            msg = "" + msg;


        return msg;
    }


    /** returns the time of day if the given time is today, "Yesterday" if it was the day before, otherwise an empty string */
    public static String dateDiff(long milis) {
        // Only the day-of-year numbers are compared; the year is read only when the given day
        // number is higher than today's.
        @SuppressWarnings("static-access")
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(milis);
        String msg = "";

        Calendar cal1 = Calendar.getInstance(Locale.getDefault());
        int redcallday = cal.get(Calendar.DAY_OF_YEAR);


        int today = cal1.get(Calendar.DAY_OF_YEAR);

        if (redcallday == today) {

            // The time of day uses a 24-hour clock, so a quarter past three in the afternoon shows
            // as "15:15".
            DateFormat inputFormat = new SimpleDateFormat("HH:mm");
            String outputtime = inputFormat.format(milis);

            msg = outputtime;
        } else if (today > redcallday) {
            int diff = today - redcallday;

            if (diff == 1) {
                msg = "Yesterday";
            } else {
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            }
        } else {
            // the given day lies in the previous year; check whether that year is a leap year
            int startyear = cal.get(Calendar.YEAR);
            // Gregorian leap rule applied to the given time's year: divisible by 4 but not by 100,
            // or divisible by 400. That year's length decides how the wrap into the new year is
            // counted.
            if ((startyear % 4 == 0 && startyear % 100 != 0) || startyear % 400 == 0) {
                msg = "";
                // On the first day of a year, a time on day 366 of a leap year gives 366 - 366 + 1
                // = 1, so it counts as yesterday.
                int diff = 366 - redcallday + today;

                if (diff == 1) {
                    msg = "Yesterday";
                } else {
                    DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                }
            } else {


                int diff = 365 - redcallday + today;

                if (diff == 1) {
                    msg = "Yesterday";
                } else {
                    DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                }
            }
        }
        return msg;
    }

    /*:::	This function calculates the distance between two points specified by latitude and longitude.
        :::  lat1,lon1 = Latitude and Longitude of point 1 (in decimal degrees)
        :::  lat2,lon2 = Latitude and Longitude of point 2 (in decimal degrees)
        :::  unit = 'K' i.e. kilometers rounded to one decimal, 'M' i.e. meters rounded to a whole
        :::  number, any other value returns miles
       :::*/

    public double getDistance(double lat1, double lon1, double lat2, double lon2, char unit) {
        // Spherical law of cosines: the central angle comes from the sines and cosines of the two
        // latitudes and of the longitude difference.
        double theta = lon1 - lon2;
        double distance = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        // Rounding can push the cosine slightly outside -1 to 1, which would make acos return NaN,
        // so it is clamped first.
        distance = Math.acos(Math.max(-1.0, Math.min(1.0, distance)));
        distance = rad2deg(distance);
        // Each minute of arc is one nautical mile, so degrees times 60 gives nautical miles, and
        // 1.1515 converts them to statute miles. One degree along a meridian gives 69.09 miles,
        // which is 111.19 km and is returned as 111.2.
        distance = distance * 60 * 1.1515;
        if (unit == 'K') {
            distance = distance * 1.609344;
            distance = roundOffDistance(distance);
        } else if (unit == 'M') {
            // 1609.344 m per statute mile, rounded to a whole number of meters. Other unit
            // characters return unrounded miles.
            distance = distance * 1609.344;
            distance = formatMetersDistance(distance);
        }
        return distance;
    }

    /**
     * Rounds to a whole number through DecimalFormat's default half-even rounding, so 1234.6
     * becomes "1,235" and then 1235.0. English symbols keep the grouping comma and the decimal
     * dot, which the replace and Double.valueOf steps rely on. The fallback text "0.0" yields
     * zero.
     */
    private double formatMetersDistance(double distance) {
        String finalDistance;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            finalDistance = decimalFormat.format(distance);
        } catch (Exception e) {
            finalDistance = "0.0";
            e.printStackTrace();
        }
        return Double.valueOf(finalDistance.replace(",", ""));
    }


    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Same approach as formatMetersDistance but with one decimal place, so 111.19 becomes "111.2"
     * and then 111.2. getDistance uses it for kilometres, and other callers can use it directly.
     */
    public double roundOffDistance(double distance) {
        String finalDistance;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            finalDistance = decimalFormat.format(distance);
        } catch (Exception e) {
            finalDistance = "0.0";
            e.printStackTrace();
        }
        return Double.valueOf(finalDistance.replace(",", ""));

    }

    /**
     * Converts the 24-hour database-style timestamp into a two-digit-year display form with a
     * 12-hour time; '@' is not a pattern letter, so it is printed as is.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDate(String date) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = "";
        try {
            curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateObj = curFormater.parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yy @ hh:mm a");
            formattedDate = postFormater.format(dateObj);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Same input pattern as getDate, but the output drops the year.
     */
    @SuppressLint("SimpleDateFormat")
    public String formatDateForEventDetailPage(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateObj = curFormater.parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM @ hh:mm a");
            formattedDate = postFormater.format(dateObj);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Accepts a year-first date only and returns day, month abbreviation and two-digit year; the
     * result stays empty on a parse failure.
     */
    public String getparsedFbDate(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            Date dateObj = curFormater.parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yy");
            formattedDate = postFormater.format(dateObj);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Geocoder.getFromLocation is synchronous, so the call blocks the calling thread until the
     * lookup completes. When no address comes back, the empty string is returned.
     */
    public String getCity(Activity activity, double latitude, double longitude) {
        String city = "";
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1
            // may be changed if data more than 1 to get more
            // option regarding lat & lang
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                city = address.getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * Joins the first two address lines and the locality with single spaces. The address parts
     * start as single spaces, so a lookup with no results returns only spaces, while an
     * IOException returns null.
     */
    public String getCompleteAddressFromLatLng(Activity activity, double latitude, double longitude) {
        String city = "";
        String add1 = " ";
        String add2 = " ";
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1
            // may be changed if data more than 1 to get more
            // option regarding lat & lang
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                add2 = address.getAddressLine(1);
                add1 = address.getAddressLine(0);
                city = address.getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return add1 + " " + add2 + " " + city;
    }

    /**
     * Runs the HTTP geocode request on a new thread and posts the formatted address back on the UI
     * thread. Only a GetEventAddressMapActivity receives it; any other activity, or any failure,
     * produces no callback.
     */
    public void getCompleteAddressFromLatLngUsing(final Activity activity, double latitude, double longitude) {
        String url = "http://maps.google.com/maps/api/geocode/json?latlng="
                + latitude + "," + longitude + "&sensor=false";

        new Thread() {

            public void run() {

                try {
                    String response = Network.getInstance().networkHit(url);
                    Log.d("LoginActivity----response----->",
                            "result :" + response);
                    final JSONObject json = new JSONObject(response);
                    // A status other than OK is silently ignored; a missing status key throws and
                    // ends up in the catch below.
                    if (json.getString("status").equalsIgnoreCase("OK")) {
                        final String loc = new JsonParser()
                                .getLocation_formattedaddress(response);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (activity instanceof GetEventAddressMapActivity) {
                                    ((GetEventAddressMapActivity) activity).setAddessFromLatLong(loc);
                                }
                            }
                        });

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        }.start();
    }

    /**
     * Asks for up to three results but reads only the first. The three fields keep their earlier
     * values when no address comes back. Returns "code-city-country", or null when the code is
     * null or empty or the lookup throws.
     */
    public String getCountryCode(Activity activity, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // These writes go to instance fields, so on the shared instance they overwrite
                // whatever an earlier lookup stored.
                cityName = address.getLocality();
                countryCode = address.getCountryCode();
                countryName = address.getCountryName();

            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("getCountryCode()", "geoAddress is not found");
            return null;
        }
        if (countryCode != null && !countryCode.equalsIgnoreCase(""))
            return countryCode + "-" + cityName + "-" + countryName;
        else
            return null;

    }

    /**
     * Nothing is returned; the shared city, code and country fields change later on the UI thread,
     * so a read right after this call can still see the previous values.
     */
    public void getCountryCodeCityCountryDetail(final Activity activity, double latitude, double longitude) {
        String url = "http://maps.google.com/maps/api/geocode/json?latlng="
                + latitude + "," + longitude + "&sensor=false";

        new Thread() {

            public void run() {

                try {
                    String response = Network.getInstance().networkHit(url);
                    Log.d("LoginActivity----response----->",
                            "result :" + response);
                    final JSONObject json = new JSONObject(response);
                    if (json.getString("status").equalsIgnoreCase("OK")) {
                        final String loc = new JsonParser()
                                .getLocation(response);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (loc.contains(",")) {
                                    String[] allowedStrings = loc.split(",");
                                    // The parsed location text must have at least three
                                    // comma-separated parts, read as city, country code and
                                    // country name in that order. With fewer parts, the fields are
                                    // left as they were.
                                    if (allowedStrings.length > 2) {
                                        countryCode = allowedStrings[1];
                                        cityName = allowedStrings[0];
                                        countryName = allowedStrings[2];
                                    }

                                }
                            }
                        });

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        }.start();
    }


}
