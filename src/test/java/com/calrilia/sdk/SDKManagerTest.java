/*
 * Checks how SDKManager routes calls by string id to the SDK that sdks.json registered under that
 * id. Parameters arrive as JSON text and are parsed into the param objects that RecordingSdk
 * prints. Unknown ids are logged under SDKManager.TAG and dropped. Each test launches the app
 * first and then clears RecordingSdk.calls, so only the test's own calls remain.
 */
package com.calrilia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrilia.AppLauncher;
import com.calrilia.AppLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest
{
    private final SDKManager manager = SDKManager.GetInstance();

    @Before
    public void launch() throws Exception
    {
        AppLauncher.launch();
        RecordingSdk.calls.clear();
    }

    @Test
    public void sdksJsonRegistersItsSdksUntilAClassCannotLoad()
    {
        // Only the game id reaches RecordingSdk. The after id is listed past a class that cannot
        // load, so it is never registered, and its Logout is logged as an unknown id.
        manager.Logout("game");
        manager.Logout("after");

        assertEquals(Collections.singletonList("Logout"), RecordingSdk.calls);
        assertTrue(AppLog.of(SDKManager.TAG).contains("cant find sdk id =after"));
    }

    @Test
    public void registRefusesADuplicateId()
    {
        try
        {
            // Any exception passes as long as its message names the taken id; nothing is checked
            // about what stays registered afterwards.
            manager.Regist("game", RecordingSdk.class.getName());
            fail("a duplicate id was registered");
        }
        catch (Exception expected)
        {
            assertTrue(expected.getMessage().contains("sdk id=game"));
        }
    }

    @Test
    public void callsReachTheSdkOfTheirId()
    {
        manager.Setup("game", "app-1");
        // The JSON keys must match the param field names exactly, including Congtent.
        manager.Login("game", "{\"LoginType\":2,\"StrVal\":\"token\",\"IntVal\":5}");
        manager.Logout("game");
        manager.SwitchAccount("game");
        manager.Share("game", "{\"Title\":\"title\",\"Congtent\":\"text\"}");
        manager.Pay("game", "{\"Order\":\"order-1\",\"price\":\"6.00\",\"Count\":3}");
        manager.AfterPaySuccess("game", "receipt");

        assertEquals(Arrays.asList("Setup app-1", "Login 2 token 5", "Logout", "SwitchAccount",
                "Share title text", "Pay order-1 6.00 3", "AfterPaySuccess receipt"), RecordingSdk.calls);
    }

    @Test
    public void anUnknownIdIsLoggedAndDroppedBeforeItsParamIsParsed()
    {
        // The text is not JSON, so an empty call list with no exception shows that the id is
        // checked before parsing.
        manager.Pay("none", "not json");

        assertTrue(AppLog.of(SDKManager.TAG).contains("cant find sdk id =none"));
        assertEquals(Collections.emptyList(), RecordingSdk.calls);
    }
}
