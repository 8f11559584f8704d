/*
 * Checks Since.getTime's wording for moments a chosen number of seconds in the past. Each moment
 * is formatted as a GMT date string, and the test also checks the answer to text that is not a
 * date.
 */
package com.lanlelor.android.raw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Since.getTime's bands, with TimeValue's spans and the service.xml texts. */
@RunWith(RobolectricTestRunner.class)
public class SinceTest {

    /**
     * Formats the moment `seconds` before now as US month/day/year, 12-hour time with AM/PM, in
     * GMT. A negative count such as -600 gives a time ten minutes ahead, which the cases still
     * expect as "Now".
     */
    private static String ago(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void eachAgeFallsInItsBand() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] cases = {
                {"-600", "Now"}, {"20", "Now"}, {"90", "A minute ago"}, {"150", "Two minutes ago"},
                {"450", "7 minutes ago"}, {"2700", "45 minutes ago"}, {"5400", "An hour ago"},
                {"9000", "Two hours ago"}, {"18000", "5 hours ago"}, {"54000", "15 hours ago"},
                {"180000", "More than a day ago"}};
        for (String[] c : cases) {
            // The age in seconds is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], Since.getTime(activity, ago(Long.parseLong(c[0]))));
        }
        assertEquals("More than a day ago", Since.getTime(activity, "not a date"));
    }
}
