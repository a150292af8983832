package app.network.api;

import android.app.Activity;

/** The callback for processing the apis' response. */
public interface ApiCallback {
    /**
     * Define the callback for processing the response of http api.
     *
     * @param apiResponse The http api response with all the wrappers like http status code.
     */
    void onResult(ApiResponse apiResponse);

    /** The activity to display modal dialog or outter UI. */
    Activity getActivity();

    /**
     * Dictate whether to show modal dialog or outter UI.
     *
     * The dialog is shown only when the activity is non-null and this flag is true.
     */
    default boolean isDialogEnabled() {
        return ApiCallbackDefaults.isDialogEnabled(this);
    }

    /** The api callback can't show modal or other dialogs when the activity is null or false
        flag. */
    default boolean canShowErrorDialog() {
        return ApiCallbackDefaults.canShowErrorDialog(this);
    }

    /**
     * Defaults for implementers: no activity and dialogs enabled. With both defaults
     * canShowErrorDialog is false, so no loading dialog and no error toast appear.
     */
    final class ApiCallbackDefaults {
        public static Activity getActivity(ApiCallback instance) {
            return null;
        }

        public static boolean isDialogEnabled(ApiCallback instance) {
            return true;
        }

        public static boolean canShowErrorDialog(ApiCallback instance) {
            // Both conditions are needed. RequestTask uses the result to show and to dismiss the
            // loading dialog.
            return instance.getActivity() != null && instance.isDialogEnabled();
        }
    }
}
