/*
 * Runs the given factory with the context and returns what it builds, or logs at debug level and
 * returns null when a class it needs cannot be loaded.
 */
package ads.version;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.functions.Function1;

public final class AdServicesLoader {

    public final Object loadAdServices(Context context, String tag, Function1<Context, Object> manager) {
        try {
            return manager.invoke(context);
        } catch (NoClassDefFoundError e) {
            // The logged S extension version comes from AdServicesVersion, which reads 0 on any
            // API level other than 31 and 32.
            Log.d(tag, "Unable to find adservices code, check manifest for uses-library tag, versionS=" + AdServicesVersion.INSTANCE.getSdkExtensionVersion());
            return null;
        }


    }

    public static final AdServicesLoader INSTANCE = new AdServicesLoader();

    private AdServicesLoader() {
    }
}
