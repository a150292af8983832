package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bebras.ir.bebras.helper.AppUtils;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.core.TextNormalizer;
import app.network.api.ApiResponse;
import ir.fatemichallenge.app.R;

/** Rules the jobs rest on: national-code checksum, digit normalising, response status and messages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void nationalCodeChecksum() {
        AppUtils utils = AppUtils.INSTANCE;
        assertFalse(utils.isInvalidNationalCode("0013542419"));
        // remainder below 2 is the check digit itself
        assertFalse(utils.isInvalidNationalCode("9876543210"));
        assertTrue(utils.isInvalidNationalCode("0013542418"));
        assertTrue(utils.isInvalidNationalCode("001354241"));
        assertTrue(utils.isInvalidNationalCode("00135424190"));
    }

    @Test
    public void persianAndArabicDigitsBecomeAscii() {
        assertEquals("0013542419", TextNormalizer.INSTANCE.normalize("۰۰۱۳۵۴۲۴۱۹"));
        assertEquals("a12", TextNormalizer.INSTANCE.normalize("a١٢"));
        assertFalse(AppUtils.INSTANCE.isInvalidNationalCode(TextNormalizer.INSTANCE.normalize("۰۰۱۳۵۴۲۴۱۹")));
    }

    @Test
    public void successIsAny2xxStatus() {
        assertTrue(new ApiResponse(200, "{}").isSuccess());
        assertTrue(new ApiResponse(204, "").isSuccess());
        assertFalse(new ApiResponse(199, "{}").isSuccess());
        assertFalse(new ApiResponse(300, "{}").isSuccess());
        assertFalse(new ApiResponse().isSuccess());
        assertTrue(new ApiResponse(401, "{}").isUnauthorized());
        assertTrue(new ApiResponse(404, "{}").isNotFound());
    }

    @Test
    public void errorMessageComesFromServerOrIsGenericOrNetwork() {
        Application context = RuntimeEnvironment.getApplication();
        assertEquals("پیام سرور", new ApiResponse(400, "{\"message_fa\":\"پیام سرور\"}").getErrorMessage(context, "message_fa"));
        String generic = context.getString(R.string.please_try_again);
        assertEquals(generic, new ApiResponse(400, "{\"message_fa\":\"\"}").getErrorMessage(context, "message_fa"));
        assertEquals(generic, new ApiResponse(500, "not json").getErrorMessage(context, "message_fa"));
        // no response while online: the generic message
        assertEquals(generic, new ApiResponse().getErrorMessage(context, "message_fa"));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.check_network_connection), new ApiResponse().getErrorMessage(context, "message_fa"));
    }
}
