package ads.version;

import android.os.Build;
import android.os.ext.SdkExtensions;

/**
 * Provides methods to read SDK extension versions related to ad services.
 */
public final class AdServicesVersion {



    /**
     * Returns the ad services extension version on API 33 and above, otherwise 0.
     */
    public int getAdServicesVersion() {
        // SdkExtensions.AD_SERVICES can only be queried from API 33 on, so older releases report 0
        // instead of calling into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ExtensionLatestVersion.INSTANCE.getExtensionLatestVersion();
        } else {
            return 0;
        }
    }

    /**
     * Returns the S extension version on API 31 and 32, otherwise 0.
     */
    public int getSdkExtensionVersion() {
        // Only API 31 and 32 take the S extension path; 30 and below, and 33 and above, always
        // report 0 here.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
            return Extension31Version.INSTANCE.getExtension31Version();
        } else {
            return 0;
        }
    }

    public static final AdServicesVersion INSTANCE = new AdServicesVersion();

    private AdServicesVersion() {
    }

    // Reads the ad services extension version.
    private static final class ExtensionLatestVersion {

        /**
         * Kept in a nested class so the API 33 SdkExtensions reference is only touched once the
         * SDK check has passed.
         */
        public static final ExtensionLatestVersion INSTANCE = new ExtensionLatestVersion();

        public int getExtensionLatestVersion() {
            return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
        }

        private ExtensionLatestVersion() {
        }
    }

    // Reads the extension version for Android S.
    private static final class Extension31Version {

        /**
         * Reads extension version S; the caller reaches it only on API 31 or 32.
         */
        public static final Extension31Version INSTANCE = new Extension31Version();

        public int getExtension31Version() {
            return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
        }

        private Extension31Version() {
        }
    }

}
