/* Stand-in for the Google Mobile Ads SDK (not the real SDK): only what this project calls. */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

/** One ad request with its optional targeting. */
public class AdRequest {

    /** The error reported when the ad unit is missing. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Location location;
    private final Date birthday;

    private AdRequest(Builder builder) {
        location = builder.location;
        birthday = builder.birthday;
    }

    public static class Builder {
        private Location location;
        private Date birthday;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
