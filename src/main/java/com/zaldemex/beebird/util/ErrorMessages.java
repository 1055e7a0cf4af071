package com.zaldemex.beebird.util;

public class ErrorMessages {

    /**
     * These are public and not final, so they can be reassigned. getErrorMessageRes switches on
     * literals and ignores them.
     */
    public static int ERROR_7 = 7;
    public static int ERROR_20 = 20;
    public static int ERROR_22 = 22;
    public static int ERROR_23 = 23;
    public static int ERROR_24 = 24;

    public static int ERROR_403 = 403;

    /**
     * Device bind refused because another user holds the device (read by DeviceBindPresenter).
     * Not listed in getErrorMessageRes, so it shows the default message; 19 is the unlisted code
     * beside ERROR_20 (device already bound).
     */
    public static int DEVICE_BOUND_BY_OTHER = 19;

    /**
     * Maps an error code to a string resource id. Codes 4, 5, 6 and 12 share one message. Unlisted
     * codes, including 16, 19, 23 and 24, fall through to the default resource.
     */
    public static int getErrorMessageRes(int errorCode) {
        switch (errorCode) {
            case 1:
                return 2131755287;
            case 2:
                return 2131755288;
            case 3:
                return 2131755278;
            case 4:
                return 2131755290;
            case 5:
                return 2131755290;
            case 6:
                return 2131755290;
            case 7:
                return 2131755292;
            case 8:
                return 2131755293;
            case 9:
                return 2131755279;
            case 10:
                return 2131755281;
            case 11:
                return 2131755289;
            case 12:
                return 2131755290;
            case 13:
                return 2131755286;
            case 14:
                return 2131755193;
            case 15:
                return 2131755194;
            case 17:
                return 2131755637;
            case 18:
                return 2131755668;
            case 20:
                return 2131755192;
            case 21:
                return 2131755547;
            case 22:
                return 2131755327;
            case 403:
                return 2131755284;
            case 404:
                return 2131755285;
            case 500:
                return 2131755280;
            default:
                return 2131755291;
        }
    }
}
