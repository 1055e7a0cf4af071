/*
 * Maps numeric error codes from server responses to user-facing string resources, and keeps named
 * constants for the codes callers test directly.
 */
package com.zaldemex.beebird.util;

import com.zaldemex.beebird.R;

public class ErrorMessages {

    /**
     * ERROR_7, ERROR_20 and ERROR_22 have matching cases below. ERROR_23 and ERROR_24 do not, so
     * they resolve to the unknown-error message.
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
     * Returns a resource id, not text. Any code without a case, such as 16, 19, 23 or 24, gets
     * common_error_unknown.
     */
    public static int getErrorMessageRes(int errorCode) {
        switch (errorCode) {
            case 1:
                return R.string.common_error_param;
            case 2:
                return R.string.common_error_param_missing;
            case 3:
                return R.string.common_error_checksum;
            // Codes 4, 5, 6 and 12 all share the same generic server-error message.
            case 4:
                return R.string.common_error_server;
            case 5:
                return R.string.common_error_server;
            case 6:
                return R.string.common_error_server;
            case 7:
                return R.string.common_error_user_not_exists;
            case 8:
                return R.string.common_error_user_not_in_group;
            case 9:
                return R.string.common_error_group_not_exists;
            case 10:
                return R.string.common_error_invalid_code;
            case 11:
                return R.string.common_error_register_duplicate;
            case 12:
                return R.string.common_error_server;
            case 13:
                return R.string.common_error_overuse;
            case 14:
                return R.string.bind_phone_bound_by_another;
            case 15:
                return R.string.bind_phone_duplicate;
            case 17:
                return R.string.login_error_invalid_phone_number;
            case 18:
                return R.string.login_verify_code_send_to_busy;
            case 20:
                return R.string.bind_Duplicate;
            case 21:
                return R.string.group_code_create_group_input_code_expired;
            case 22:
                return R.string.create_group_but_member_overstep;
            // HTTP-style status codes 403, 404 and 500 share this switch with the small numeric
            // codes, so both kinds of value can be passed in.
            case 403:
                return R.string.common_error_no_permission;
            case 404:
                return R.string.common_error_not_found;
            case 500:
                return R.string.common_error_internal_server;
            default:
                return R.string.common_error_unknown;
        }
    }
}
