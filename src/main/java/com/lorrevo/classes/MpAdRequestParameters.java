package com.lorrevo.classes;

import android.location.Location;

import java.util.Date;

/**
 * Targeting the app may set once; every Google ad request carries it. Null means not known.
 */
public class MpAdRequestParameters {

    public static Location location;
    public static Date birthDate;
}
