/*
 * Checks that a refused SocialHub call passes null to its callback, toasts the server's message
 * for a POST, stays silent for a GET, and leaves the session user in place.
 */
package com.talneno.ultimate.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SocialHub's callback: a refused POST toasts the server's message, a refused GET stays silent. */
public class SocialHubTest extends AppTestBase {

    @Test
    public void refused_post_toasts_the_server_message_and_refused_get_is_silent() {
        loginAs("device-complete-1");
        // The holder starts non-null so the await can tell a refusal's null result apart from no
        // answer yet.
        SocialRoot[] got = {new SocialRoot()};
        JsonObject body = new JsonObject();
        body.addProperty("name", "Owls Again");
        // Alice already leads a family: the server refuses a second one.
        SocialHub.post(RuntimeEnvironment.getApplication(), "family/create", body, r -> got[0] = r);
        await(() -> got[0] == null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertEquals(true, toast != null && !toast.isEmpty());

        // Toasts are reset so the null check sees only what the GET produced.
        ShadowToast.reset();
        SocialRoot[] get = {new SocialRoot()};
        SocialHub.get(RuntimeEnvironment.getApplication(), "family/unknown-id", r -> get[0] = r);
        await(() -> get[0] == null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("5f1a00000000000000000001", new SessionManager(RuntimeEnvironment.getApplication()).getUser().getId());
    }
}
