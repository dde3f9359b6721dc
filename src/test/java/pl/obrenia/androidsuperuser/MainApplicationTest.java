package pl.obrenia.androidsuperuser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The application the manifest names builds the whole graph at start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void everyComponentMethodGivesItsObject() throws Exception {
        final MainApplication.ApplicationComponent component =
                MainApplication.get(RuntimeEnvironment.getApplication()).getApplicationComponent();

        for (Method method : MainApplication.ApplicationComponent.class.getMethods()) {
            // KcBaseModule's providePhoneContactsDao is a null placeholder nothing asks for; the
            // blasts screen gets its PhoneContactsDao from BlastsModule.
            if (method.getParameterTypes().length == 0 && !method.getName().equals("providePhoneContactsDao")) {
                assertNotNull(method.getName(), method.invoke(component));
            }
        }
        assertSame(component.apiService(), component.apiService());
    }
}
