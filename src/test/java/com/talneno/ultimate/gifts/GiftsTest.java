/*
 * Covers gift flows: a globalGift socket event shown in a GiftEffectView and kept in
 * GiftAnnouncer.RECENT_LIVE, sending from the gift dialog in a live room and resending through
 * GiftComboButton, the gift catalogue's images and sounds, and the RoomSupportersView ranking.
 * enterOmarsRoom opens OMAR's audio room and waits for the room state, the socket and the seat
 * list before a test acts. GiftEvent and Safety are also tested directly, without any screen. The
 * qualifier fixes the screen size for every test in the class.
 */
package com.talneno.ultimate.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.live.activity.WatchAudioLiveActivity;
import com.talneno.ultimate.room.RoomSocial;
import com.talneno.ultimate.safety.Safety;
import com.talneno.ultimate.socket.MySocketManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** Gifts: the global announcer, sending in a room, the supporters strip, GiftEvent and Safety. */
@Config(qualifiers = "w400dp-h1000dp")
public class GiftsTest extends AppTestBase {

    private static final String ALICE = "5f1a00000000000000000001";
    private static final String OMAR = "5f1a00000000000000000004";

    private static WatchAudioLiveActivity enterOmarsRoom() {
        // The data extra is JSON text naming OMAR as the live user, with audio set to true.
        WatchAudioLiveActivity a = Robolectric.buildActivity(WatchAudioLiveActivity.class,
                new android.content.Intent().putExtra("data",
                        "{\"liveUserId\":\"" + OMAR + "\",\"name\":\"Omar\",\"audio\":true}")).setup().get();
        // The room only counts as entered once RoomSocial holds a room, the socket is connected
        // and seats are laid out.
        await(() -> RoomSocial.current() != null && RoomSocial.current().room() != null
                && MySocketManager.getInstance().getSocket().connected()
                && ((ViewGroup) a.findViewById(R.ViewIds.rvSeat)).getChildCount() > 0);
        return a;
    }


    @Test
    public void a_global_gift_shows_the_alert_on_the_resumed_screen_and_lands_in_the_feed() {
        loginAs("device-complete-1");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MySocketManager.getInstance().getSocket();
        await(() -> MySocketManager.getInstance().getSocket().connected());
        JsonObject gift = new JsonObject();
        gift.addProperty("senderName", "Karim");
        gift.addProperty("receiverName", "Omar");
        gift.addProperty("giftName", "Castle");
        gift.addProperty("coin", 3000);
        gift.addProperty("count", 1);
        server.emit(null, "globalGift", gift);
        // The alert is looked for on a plain Activity's window, so it has to reach whichever
        // screen is resumed.
        await(() -> find(screen.getWindow().getDecorView(), GiftEffectView.class) != null
                && texts(find(screen.getWindow().getDecorView(), GiftEffectView.class)).contains("Karim"));
        // The feed's first entry carries the sender name from the emitted event.
        assertEquals("Karim", GiftAnnouncer.RECENT_LIVE.getValue().get(0).senderName);
    }

    @Test
    public void a_gift_sent_in_a_room_costs_coins_counts_to_the_hosts_coins_and_the_combo_button_resends_it_as_x2() {
        loginAs("device-complete-1");
        WatchAudioLiveActivity room = enterOmarsRoom();
        room.findViewById(R.ViewIds.btnGift).performClick();
        // The dialog is only used once it shows all eight gift items.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.ViewIds.rvEmoji) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.ViewIds.rvEmoji)).getChildCount() == 8);
        Dialog grid = ShadowDialog.getLatestDialog();
        ((ViewGroup) grid.findViewById(R.ViewIds.rvEmoji)).getChildAt(1).performClick(); // Heart, 50
        grid.findViewById(R.ViewIds.tvSend).performClick();
        // Balances trace as 500 − 50 = 450 after the first Heart, and the dialog closes after
        // sending.
        await(() -> server.user(ALICE).get("coin").getAsLong() == 450 && !grid.isShowing());

        GiftComboButton combo = find(room.getWindow().getDecorView(), GiftComboButton.class);
        assertNotNull(combo);
        assertEquals(View.VISIBLE, combo.getVisibility());
        combo.getChildAt(1).performClick(); // the bubble under the count
        // The combo resend charges another 50, giving 450 − 50 = 400.
        await(() -> server.user(ALICE).get("coin").getAsLong() == 400);
        assertTrue(texts(combo).contains("x2"));
        // The host's coin counter shows two Hearts at 50 each, 2 × 50 = 100.
        await(() -> "100".contentEquals(((android.widget.TextView) room.findViewById(R.ViewIds.tvRcoins)).getText()));
    }

    @Test
    public void gift_pictures_and_sounds_are_served_by_the_stand_in_a_png_of_its_own_colour_each() throws Exception {
        loginAs("device-complete-1");
        Set<Integer> colours = new HashSet<>();
        // execute runs the catalogue request on the test thread, so the loop has the body at once.
        for (GiftRoot.Gift g : RetrofitBuilder.create().getGifts().execute().body().getGifts()) {
            assertTrue(g.getImage(), g.getImage().startsWith(server.baseUrl()));
            // The top-left pixel's RGB stands for each image's colour.
            colours.add(ImageIO.read(new URL(g.getImage())).getRGB(0, 0));
            // Each sound URL must come back with the audio/wav content type.
            assertEquals("audio/wav", new URL(g.getSound()).openConnection().getContentType());
        }
        // Eight distinct colours across the catalogue means no two gifts share an image colour.
        assertEquals(8, colours.size());
    }

    @Test
    public void gifts_from_others_fill_the_supporters_strip_with_the_top_three() {
        loginAs("device-complete-1");
        WatchAudioLiveActivity room = enterOmarsRoom();
        RoomSupportersView strip = find(room.getWindow().getDecorView(), RoomSupportersView.class);
        assertNotNull(strip);
        // Coins 10, 500, 50 and 1500 rank as 1500, 500, 50 for the top three, so the 10-coin
        // sender is left out.
        String[][] senders = {{"Sara", "10"}, {"Karim", "500"}, {"Yusuf", "50"}, {"Layla", "1500"}};
        for (String[] s : senders) {
            JsonObject event = new JsonObject();
            event.addProperty("hostId", OMAR);
            event.addProperty("userName", s[0]);
            event.addProperty("giftId", "g");
            event.addProperty("coin", Double.parseDouble(s[1]));
            event.addProperty("count", 1);
            JsonArray to = new JsonArray();
            to.add("Omar");
            // Receivers are sent as an array of names, here OMAR's display name only.
            event.add("receiverUserName", to);
            server.emit(OMAR, "gift", event);
        }
        // the label and one avatar for each of the three biggest senders
        await(() -> strip.getVisibility() == View.VISIBLE && strip.getChildCount() == 4);
    }

    @Test
    public void safety_masks_blocked_words_in_their_dressed_up_spellings_and_leaves_clean_text() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Look-alike characters, repeated letters, dots inside a word and misspellings are all
        // caught, and each matched word becomes three asterisks.
        assertEquals("you *** !", Safety.clean(c, "you $h1t !"));
        assertEquals("***", Safety.clean(c, "fuuuuck"));
        assertEquals("what an ***", Safety.clean(c, "what an ashole"));
        assertEquals("***", Safety.clean(c, "Sh.i.t"));
        // Newline and tab survive around the masked word, so only the word itself is replaced.
        assertEquals("you\n***\tnow", Safety.clean(c, "you\nshit\tnow")); // other whitespace separates words too
        String fine = "shall we sing tonight?";
        assertEquals(fine, Safety.clean(c, fine));
        // Text with no blocked word comes back unchanged, and isClean agrees with clean on both
        // cases.
        assertTrue(Safety.isClean(c, fine));
        assertFalse(Safety.isClean(c, "bitch"));
    }

    @Test
    public void gift_event_tier_theme_receivers_and_combo() {
        GiftEvent rose = new GiftEvent(null, "g1", 10, 1, "Alice", null,
                Collections.singletonList(OMAR), Arrays.asList("Host", "Sara"));
        rose.giftName = "Red Rose";
        // With a count of 1, a value of 10 is SMALL and 100 is MEDIUM; 4999 is still BIG and 5000
        // starts LEGENDARY.
        assertEquals(GiftEvent.Tier.SMALL, rose.tier());
        assertEquals(GiftEvent.Tier.MEDIUM, new GiftEvent(null, "g", 100, 1, "a", null, null, null).tier());
        assertEquals(GiftEvent.Tier.BIG, new GiftEvent(null, "g", 4999, 1, "a", null, null, null).tier());
        assertEquals(GiftEvent.Tier.LEGENDARY, new GiftEvent(null, "g", 5000, 1, "a", null, null, null).tier());
        // The name Red Rose gives the LOVE theme.
        assertEquals(GiftEvent.Theme.LOVE, rose.theme());
        GiftEvent unnamed = new GiftEvent(null, "g9", 10, 1, "a", null, null, null);
        // Without a name, two events for gift g9 from different senders get the same theme.
        assertEquals(unnamed.theme(), new GiftEvent(null, "g9", 10, 1, "b", null, null, null).theme());
        // Receiver names are joined with an Arabic comma and a space; withHostName swaps the Host
        // entry for the given name.
        assertEquals("Host، Sara", rose.receiversLabel());
        assertEquals("Omar، Sara", rose.withHostName("Omar").receiversLabel());

        GiftEvent again = new GiftEvent(null, "g1", 10, 3, "Alice", null, null, Arrays.asList("Host", "Sara"));
        // Same gift, sender and receiver names make one combo even with a different count and no
        // receiver ids.
        assertTrue(rose.sameComboAs(again));
        // A different sender or a different gift id breaks the combo.
        assertFalse(rose.sameComboAs(new GiftEvent(null, "g1", 10, 1, "Bob", null, null, Arrays.asList("Host", "Sara"))));
        assertFalse(rose.sameComboAs(new GiftEvent(null, "g2", 10, 1, "Alice", null, null, Arrays.asList("Host", "Sara"))));
    }
}
