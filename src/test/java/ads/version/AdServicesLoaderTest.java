/*
 * Checks that AdServicesLoader.INSTANCE.loadAdServices returns whatever the supplied factory
 * builds from the context. It also checks that the loader returns null, without rethrowing, when
 * the factory throws NoClassDefFoundError.
 */
package ads.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdServicesLoaderTest {

    @Test
    public void returnsWhatTheManagerCreatesOrNullWhenItsClassesAreAbsent() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("manager", AdServicesLoader.INSTANCE.loadAdServices(context, "test", c -> "manager"));
        assertNull(AdServicesLoader.INSTANCE.loadAdServices(context, "test", c -> {
            // The error comes from inside the factory, so the loader itself has to catch it for
            // assertNull to be reached.
            throw new NoClassDefFoundError("android/adservices/AdServicesManager");
        }));
    }
}
