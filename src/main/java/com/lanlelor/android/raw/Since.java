/*
 * Turns a GMT timestamp string into a relative "time since" label, and formats numbers in the
 * current app language. getTime gets the elapsed milliseconds from getTimeDifferences, then goes
 * through nested range checks from one Day down to one Minute to pick a string resource, putting a
 * localized count in place of "*". The range checks compare against TimeValue constants, mostly as
 * half-open intervals. The number helpers all build a NumberFormat for the locale that MyUtility
 * maps the language ID to.
 */
package com.lanlelor.android.raw;

import android.app.Activity;
import android.util.Log;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.utils.MyUtility;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Since {
    /**
     * Half-open range: from one Minute up to, but not including, TwoMinutes.
     */
    public static boolean isMinute(long timeDifferences) {

        return (timeDifferences >= TimeValue.Minute.getValue()) && (timeDifferences < TimeValue.TwoMinutes.getValue());
    }

    public static boolean isTwoMinute(long timeDifferences) {
        // From TwoMinutes up to, but not including, three Minute units.
        return (timeDifferences >= TimeValue.TwoMinutes.getValue()) && (timeDifferences < TimeValue.Minute.getValue() * 3);
    }

    /**
     * True for anything under three Minute units, so it also covers the whole TwoMinutes range.
     */
    public static boolean lessThanTwoMinutes(long timeDifferences) {
        return (timeDifferences < TimeValue.Minute.getValue() * 3);
    }

    /**
     * The bound is 11 Minute units, so an elapsed time of exactly ten Minute units still counts.
     */
    public static boolean lessThanTenMinutes(long timeDifferences) {
        return (timeDifferences < TimeValue.Minute.getValue() * 11);
    }

    /**
     * From one Hour up to, but not including, TwoHours.
     */
    public static boolean isHour(long timeDifferences) {
        return (timeDifferences >= TimeValue.Hour.getValue()) && (timeDifferences < TimeValue.TwoHours.getValue());
    }

    /**
     * From TwoHours up to, but not including, three Hour units.
     */
    public static boolean isTwoHours(long timeDifferences) {
        return (timeDifferences >= TimeValue.TwoHours.getValue()) && (timeDifferences < TimeValue.Hour.getValue() * 3);

    }

    /**
     * True for anything under three Hour units.
     */
    public static boolean isLessThanTwoHours(long timeDifferences) {
        return (timeDifferences < TimeValue.Hour.getValue() * 3);

    }
    /**
     * The bound is 11 Hour units, so exactly ten Hour units still counts.
     */
    public static boolean isLessThanTenHours(long timeDifferences) {
        return (timeDifferences < TimeValue.Hour.getValue() * 11);

    }
    /**
     * Inclusive, so an elapsed time of exactly one Day still counts as within the day.
     */
    public static boolean isLessThanTwentyFourHours(long timeDifferences) {
        return (timeDifferences <= TimeValue.Day.getValue());
    }

    public static long getTimeDifferences(String time) {
        // Expects a US-locale timestamp on a 12-hour clock with an AM/PM marker, read as GMT.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa",
                Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date oldDate = format.parse(time);
            long oldMillisecond = oldDate.getTime();
            long currentMillisecond = System.currentTimeMillis();
            // A timestamp in the future gives a negative value, which passes every "less than"
            // check in getTime and ends in the "now" string.
            return (currentMillisecond - oldMillisecond);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // On bad or null input this returns the current epoch time, which is far more than a Day,
        // so getTime falls through to the mtad string.
        return System.currentTimeMillis();
    }

    /**
     * Returns "" when the timestamp cannot be parsed.
     */
    public static String getArticleDetailsTimeFormat(String time, int language) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa",
                Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = format.parse(time);
            // Shows weekday, day, month abbreviation, year and 12-hour time, with names in the
            // locale of the given language.
            SimpleDateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy hh:mm a", new Locale(MyUtility.getStringLocaleDependingOnLanguage(language)));
            return displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Example with Minute as the unit: 5 units of elapsed time is under a Day, under 10 Hours and
     * under 3 Hours, is neither a TwoHours nor an Hour match, is under 11 Minutes but not under 3,
     * so it gives x_minutes with "5". 45 units is 11 Minutes or more, so it gives x_minute with
     * "45".
     */
    public static String getTime(Activity con, String time) {
        final long timeDifference = getTimeDifferences(time);
        String timeText;

        if (isLessThanTwentyFourHours(timeDifference)) {
            if (isLessThanTenHours(timeDifference)) {
                if (isLessThanTwoHours(timeDifference)) {

                    if (isTwoHours(timeDifference)) {
                        timeText = con.getString(R.string.two_hours);
                        Log.i("", "the time is sa3atayn");

                    } else if (isHour(timeDifference)) {
                        timeText = con.getString(R.string.hour);
                        Log.i("", "the time is sa3a");
                    } else {
                        if (lessThanTenMinutes(timeDifference)) {
                            if (lessThanTwoMinutes(timeDifference)) {
                                if (isTwoMinute(timeDifference)) {
                                    timeText = con.getString(R.string.two_minutes);
                                    Log.i("", "the time is   dakeekatayn");

                                } else if (isMinute(timeDifference)) {
                                    timeText = con.getString(R.string.minute);
                                    Log.i("", "the time is   dakeeka");
                                } else {
                                    timeText = con.getString(R.string.now);
                                    Log.i("", "the time is   now");
                                }

                            } else {

                                // Integer division drops the remainder, so 7.9 Minute units shows
                                // as 7.
                                timeText = (con.getString(R.string.x_minutes)).replace("*", getIntNumberInLocaleFormat(timeDifference / TimeValue.Minute.getValue()));
                                Log.i("", "the time is  " + timeDifference / TimeValue.Minute.getValue() + " daka2ek");
                            }
                        } else {
                            timeText = con.getString(R.string.x_minute).replace("*", getIntNumberInLocaleFormat(timeDifference / TimeValue.Minute.getValue()));
                            Log.i("", "the time is  " + timeDifference / TimeValue.Minute.getValue() + " dakeeka");

                        }
                    }

                } else {
                    // Reached from 3 Hour units up to under 11, for example 5 Hours, which gives
                    // x_hours with "5".
                    timeText = (con.getString(R.string.x_hours)).replace("*", getIntNumberInLocaleFormat(timeDifference / TimeValue.Hour.getValue()));

                    Log.i("", "the time is " + timeDifference / TimeValue.Hour.getValue() + " sa3at");
                }

            } else {

                // Reached from 11 Hour units up to one Day, for example 15 Hours, which gives
                // x_hour with "15".
                timeText = con.getString(R.string.x_hour).replace("*", getIntNumberInLocaleFormat(timeDifference / TimeValue.Hour.getValue()));
                Log.i("", "the time is " + timeDifference / TimeValue.Hour.getValue() + " sa3a ");
            }
        } else {
            // Anything longer than one Day gets this fixed string, with no count.
            timeText = con.getString(R.string.mtad);
        }

        return timeText;
    }

    public static String getNumberInLocaleFormat(float num) {
        // Uses the locale's grouping and decimal characters, so the same float can come out with
        // different separators and digits in each language.
        NumberFormat numberFormat = NumberFormat.getInstance(new Locale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId())));
        return numberFormat.format(num);
    }

    /**
     * Rebuilds the string one character at a time: '.' and the Arabic decimal separator U+066B
     * become '.', while ',' and the Arabic thousands separator U+066C become ','. Every other
     * character is parsed as one digit and put back in locale form, so "1,5" keeps its comma and
     * has each digit localized. A character that is not a digit makes parseInt throw
     * NumberFormatException.
     */
    public static String getNumberInLocaleFormat(String num) {
        String newVal = "";
        for (int i = 0; i < num.length(); i++) {
            if (num.charAt(i) != '.' && num.charAt(i) != '\u066B') {
                if (num.charAt(i) != ',' && num.charAt(i) != '\u066C') {

                    newVal += getIntNumberInLocaleFormat(Integer.parseInt(String.valueOf(num.charAt(i))));
                } else {
                    newVal += ",";
                }
            } else {
                newVal += ".";
            }
        }
        return newVal;
    }

    public static String getIntNumberInLocaleFormat(long num) {
        // Formats a whole number with the current language's digits and grouping; a single digit,
        // as passed from the string version, needs no grouping.
        NumberFormat numberFormat = NumberFormat.getInstance(new Locale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId())));
        return numberFormat.format(num);

    }

}
