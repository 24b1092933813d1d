/*
 * Sends the social layer's GET and POST requests and turns each reply into one callback, and also
 * builds fixed SocialRoot replies keyed by route path. get and post both add the session user id,
 * from myId, then enqueue through RetrofitBuilder with a shared callback factory. That callback
 * saves any user the reply carries through SessionManager, shows the server message only for
 * refused POSTs, and hands either the reply or null to the caller's Result. Preview keeps its bag
 * items, medals and own family in static fields, so changes made by one answer call show up in
 * later calls.
 */
package com.talneno.ultimate.social;

import android.content.Context;
import android.widget.Toast;

import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One funnel for every call in the social layer: puts the session user id on
 * the request, shows the server's message when a POST is refused, and
 * refreshes the cached user when the reply carries one.
 */
public final class SocialHub {

    /**
     * Receives the parsed reply on success, or null for every failure: HTTP error, empty body,
     * status false or network failure. Implementations must check for null before reading fields.
     */
    public interface Result {
        void on(SocialRoot data);
    }

    private SocialHub() {}

    /**
     * Returns an empty string when no user is stored, so requests still carry a userId key, just
     * with an empty value.
     */
    public static String myId(Context context) {
        UserRoot.User user = new SessionManager(context).getUser();
        return user == null ? "" : user.getId();
    }

    /** GET with the user id plus the given key/value pairs as query parameters. */
    public static void get(Context context, String path, Result result, String... query) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", myId(context));
        // Reads the varargs as key/value pairs. A trailing key without a value is dropped, since i
        // + 1 must be in range: ("tab", "2", "x") adds only tab=2. A pair keyed "userId" replaces
        // the session id because it is put afterwards.
        for (int i = 0; i + 1 < query.length; i += 2) map.put(query[i], query[i + 1]);
        RetrofitBuilder.create().socialGet(path, map).enqueue(callback(context, path, null, result, false));
    }

    /**
     * Adds userId to the caller's JsonObject itself, replacing any userId already there, so body
     * must not be null and is changed by the call.
     */
    public static void post(Context context, String path, JsonObject body, Result result) {
        body.addProperty("userId", myId(context));
        RetrofitBuilder.create().socialPost(path, body).enqueue(callback(context, path, body, result, true));
    }

    /**
     * Builds the shared Retrofit callback. The post flag decides only whether a refused reply's
     * message is shown as a toast.
     */
    private static Callback<SocialRoot> callback(Context context, String path, JsonObject body,
                                                 Result result, boolean post) {
        // Keeps the application context, so the callback holds no reference to the calling
        // Activity while the request is in flight.
        final Context app = context.getApplicationContext();
        return new Callback<SocialRoot>() {
            @Override
            public void onResponse(Call<SocialRoot> call, Response<SocialRoot> response) {
                SocialRoot root = response.body();
                // Success needs all three: a 2xx response, a parsed body and status true. A 2xx
                // reply with status false counts as a failure.
                if (response.isSuccessful() && root != null && root.isStatus()) {
                    // Saves the user only when the reply includes one with a non-null id, so the
                    // cached session is not replaced by an empty user object.
                    if (root.getUser() != null && root.getUser().getId() != null) {
                        new SessionManager(app).saveUser(root.getUser());
                    }
                    result.on(root);
                    return;
                }
                // GET failures stay silent; POST failures show the server message only when it is
                // non-empty.
                if (post && root != null && !root.getMessage().isEmpty()) {
                    Toast.makeText(app, root.getMessage(), Toast.LENGTH_SHORT).show();
                }
                result.on(null);
            }

            @Override
            public void onFailure(Call<SocialRoot> call, Throwable t) {
                result.on(null);
            }
        };
    }

    /** Mock data for the social routes. */
    static final class Preview {

        /**
         * The static lists fill on first use and then persist for the life of the process, so
         * bag/use and medal/show edits survive between calls.
         */
        private static final List<SocialRoot.BagItem> bag = new ArrayList<>();
        private static final List<SocialRoot.Medal> medals = new ArrayList<>();
        private static SocialRoot.Family mine;

        /**
         * Picks a reply by comparing path against each route in turn. Every reply has status true,
         * and a path that matches nothing gets only that flag.
         */
        static SocialRoot answer(String path, JsonObject body) {
            SocialRoot root = new SocialRoot();
            root.status = true;

            if (path.equals("friend/list")) {
                SocialRoot.Person salma = new SocialRoot.Person("p2", "سلمى (معاينة)", "");
                salma.online = true;
                salma.roomName = "قهوة المساء";
                SocialRoot.Person jana = new SocialRoot.Person("p3", "جنى (معاينة)", "");
                jana.online = true;
                root.friends = Arrays.asList(salma, jana,
                        new SocialRoot.Person("p4", "دانة (معاينة)", ""));
                return root;
            }
            if (path.equals("host/newcomers")) {
                SocialRoot.Person first = new SocialRoot.Person("n1", "أحمد (معاينة)", "");
                first.joinedAgo = "من 4 دقايق";
                first.country = "مصر";
                SocialRoot.Person second = new SocialRoot.Person("n2", "خالد (معاينة)", "");
                second.joinedAgo = "من 20 دقيقة";
                second.country = "السعودية";
                second.greetedByMe = true;
                root.newcomers = Arrays.asList(first, second);
                root.greetsLeft = 19;
                SocialRoot.GreetTask task = new SocialRoot.GreetTask();
                task.title = "رحّبي بـ 5 أعضاء جدد ويردّوا عليكي";
                task.target = 5;
                task.done = 2;
                task.reward = 50;
                root.greetTask = task;
                return root;
            }
            if (path.equals("host/newcomers/claim")) {
                root.message = "";
                root.greetsLeft = 18;
                return root;
            }
            // The exact family routes (list, create, leave) are tested before the generic
            // "family/" prefix branch, so they never fall into it.
            if (path.equals("family/list")) {
                root.families = Arrays.asList(
                        family("f1", "عائلة النجوم (معاينة)", 7, 86, 1),
                        family("f2", "أسود الليل (معاينة)", 5, 54, 2),
                        family("f3", "ورد الشام (معاينة)", 4, 37, 3));
                // mine is null until family/create runs and again after family/leave, so myFamily
                // can be null here.
                root.myFamily = mine;
                root.createCost = 5000;
                return root;
            }
            // Expects body to hold both "name" and "notice". The new family starts at level 1 with
            // 1 member and rank 0.
            if (path.equals("family/create") && body != null) {
                mine = family("mine", body.get("name").getAsString(), 1, 1, 0);
                mine.notice = body.get("notice").getAsString();
                mine.myRole = "leader";
                root.family = detail(mine);
                return root;
            }
            if (path.equals("family/leave")) {
                mine = null;
                return root;
            }
            if (path.startsWith("family/")) {
                String id = path.substring("family/".length());
                // Returns the caller's own family when one exists and the id is "mine" or a body
                // was sent; otherwise builds a new family whose id is the rest of the path. For
                // family/join with a body and an existing family, myRole "pending" is set on mine
                // itself.
                SocialRoot.Family family = mine != null && (id.equals("mine") || body != null)
                        ? mine : family(id, "عائلة النجوم (معاينة)", 7, 86, 1);
                if (path.equals("family/join")) family.myRole = "pending";
                root.family = detail(family);
                return root;
            }
            if (path.equals("bag/list")) {
                if (bag.isEmpty()) {
                    long now = System.currentTimeMillis();
                    // 86_400_000 is milliseconds per day, so this item expires five days from now
                    // (432,000,000 ms later). b2 keeps expiresAt 0.
                    bag.add(item("b1", "frame", "إطار ذهبي (معاينة)", now + 5 * 86_400_000L, true));
                    bag.add(item("b2", "frame", "إطار الورد (معاينة)", 0, false));
                    bag.add(item("b3", "entry", "دخولية السيارة (معاينة)", now + 2 * 86_400_000L, false));
                    bag.add(item("b4", "bubble", "فقاعة بنفسجية (معاينة)", now + 12 * 86_400_000L, true));
                }
                root.items = bag;
                return root;
            }
            if (path.equals("bag/use") && body != null) {
                String itemId = body.get("itemId").getAsString();
                boolean use = body.get("use").getAsBoolean();
                String type = "";
                // Finds the item's type first. For an unknown itemId the type stays "", and no
                // stored item has that type, so nothing changes.
                for (SocialRoot.BagItem item : bag) if (item.id.equals(itemId)) type = item.type;
                // Within that type only the chosen item can end up in use, and use=false clears
                // all of them. Using b2 turns b1 off and b2 on, while b3 and b4 keep their state.
                for (SocialRoot.BagItem item : bag) if (item.type.equals(type)) item.inUse = use && item.id.equals(itemId);
                root.items = bag;
                return root;
            }
            if (path.equals("medal/list") || path.equals("medal/show")) {
                if (medals.isEmpty()) {
                    medals.add(medal("m1", "نجم الهدايا (معاينة)", "أرسل هدايا بقيمة 10000 عملة",
                            true, true, 10000, 10000));
                    medals.add(medal("m2", "صديق الجميع (معاينة)", "تابع 50 شخصاً", true, false, 50, 50));
                    medals.add(medal("m3", "ملك المايك (معاينة)", "اقضِ 100 ساعة على المايك", false, false, 37, 100));
                }
                if (body != null) {
                    String ids = body.get("medalIds").toString();
                    // Tests the JSON text of medalIds for the quoted id: ["m1","m3"] shows m1 and
                    // m3 and hides m2. A body without medalIds would fail here.
                    for (SocialRoot.Medal medal : medals) medal.shown = ids.contains("\"" + medal.id + "\"");
                }
                root.medals = medals;
                return root;
            }
            if (path.startsWith("relation/") || path.equals("social/profile")) {
                SocialRoot.Relation cp = new SocialRoot.Relation();
                cp.id = "r1";
                cp.type = "cp";
                cp.typeName = "شريك (CP)";
                cp.partner = new SocialRoot.Person("p2", "سلمى (معاينة)", "");
                cp.level = 3;
                cp.days = 34;
                root.relations = new ArrayList<>(Arrays.asList(cp));

                SocialRoot.Relation bestie = new SocialRoot.Relation();
                bestie.id = "q1";
                bestie.type = "bestie";
                bestie.typeName = "صديق مقرّب";
                bestie.partner = new SocialRoot.Person("p5", "ريم (معاينة)", "");
                // Pending requests are filled only for relation/mine; every other path in this
                // branch sends null.
                root.requests = path.equals("relation/mine")
                        ? new ArrayList<>(Arrays.asList(bestie)) : null;

                root.relationTypes = Arrays.asList(
                        new SocialRoot.RelationType("cp", "شريك (CP)", 5000),
                        new SocialRoot.RelationType("bestie", "صديق مقرّب", 2000),
                        new SocialRoot.RelationType("brother", "أخ / أخت", 2000));

                if (path.equals("social/profile")) {
                    root.family = family("f1", "عائلة النجوم (معاينة)", 7, 86, 1);
                    // Fills the medal list first if it is still empty.
                    answer("medal/list", null);
                    // Passing null as the body leaves the stored shown flags as they are, so the
                    // profile lists exactly the medals last marked shown.
                    List<SocialRoot.Medal> shown = new ArrayList<>();
                    for (SocialRoot.Medal medal : medals) if (medal.shown) shown.add(medal);
                    root.medals = shown;
                    root.giftWall = Arrays.asList(
                            new SocialRoot.WallGift("وردة", 128), new SocialRoot.WallGift("قلب", 46),
                            new SocialRoot.WallGift("تاج", 3));
                    root.visitors = Arrays.asList(
                            new SocialRoot.Person("p3", "جنى (معاينة)", ""),
                            new SocialRoot.Person("p4", "دانة (معاينة)", ""));
                }
                return root;
            }
            return root;
        }

        /**
         * Every family gets the same experience (6400 of 10000), capacity of 100 and notice.
         * myRole starts at "none", which callers may overwrite.
         */
        private static SocialRoot.Family family(String id, String name, int level, int members, int rank) {
            SocialRoot.Family family = new SocialRoot.Family();
            family.id = id;
            family.name = name;
            family.level = level;
            family.exp = 6400;
            family.nextExp = 10000;
            family.memberCount = members;
            family.maxMembers = 100;
            family.rank = rank;
            family.notice = "أهلاً بكل عضو جديد — التزموا بالاحترام";
            family.myRole = "none";
            return family;
        }

        // Adds the member list, and join requests for those who can manage the family.
        private static SocialRoot.Family detail(SocialRoot.Family family) {
            // Replaces the member list on each call, including on the shared mine object, so
            // repeated calls never duplicate members.
            family.members = new ArrayList<>(Arrays.asList(
                    new SocialRoot.Person("p1", "نور الهدى", "leader"),
                    new SocialRoot.Person("p2", "سلمى", "deputy"),
                    new SocialRoot.Person("p3", "جنى", "member"),
                    new SocialRoot.Person("p4", "دانة", "member")));
            family.joinRequests = family.canManage()
                    ? new ArrayList<>(Arrays.asList(new SocialRoot.Person("p9", "فرح", ""))) : null;
            return family;
        }

        private static SocialRoot.BagItem item(String id, String type, String name, long expiresAt, boolean inUse) {
            SocialRoot.BagItem item = new SocialRoot.BagItem();
            item.id = id;
            item.type = type;
            item.name = name;
            item.expiresAt = expiresAt;
            item.inUse = inUse;
            return item;
        }

        private static SocialRoot.Medal medal(String id, String name, String desc, boolean earned,
                                   boolean shown, long progress, long target) {
            SocialRoot.Medal medal = new SocialRoot.Medal();
            medal.id = id;
            medal.name = name;
            medal.description = desc;
            medal.earned = earned;
            medal.shown = shown;
            medal.progress = progress;
            medal.target = target;
            return medal;
        }
    }
}
