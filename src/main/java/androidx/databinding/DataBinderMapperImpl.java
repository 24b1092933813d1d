/*
 * Connects layout resources to their binding classes for the data-binding runtime. getDataBinder
 * checks a layout id against a fixed set of seventeen layouts, confirms that the root view's tag
 * names the same layout, and constructs the matching *BindingImpl. getLayoutId does the reverse
 * lookup, from that tag back to the id. The two methods share no state, only the same tag strings,
 * so they must be kept in step. The multi-view lookup and the variable-id naming always return
 * null, and the dependency list is always empty.
 */
package androidx.databinding;

import android.view.View;

import com.talneno.ultimate.R;
import com.talneno.ultimate.databinding.ActivityComplainListBindingImpl;
import com.talneno.ultimate.databinding.ActivityCreateComplainBindingImpl;
import com.talneno.ultimate.databinding.ActivityEditProfileBindingImpl;
import com.talneno.ultimate.databinding.ActivityFakeAudioCallBindingImpl;
import com.talneno.ultimate.databinding.ActivityFakeAudioWatchBindingImpl;
import com.talneno.ultimate.databinding.FragmentLiveMainBindingImpl;
import com.talneno.ultimate.databinding.FragmentMessageBindingImpl;
import com.talneno.ultimate.databinding.FragmentProfileBindingImpl;
import com.talneno.ultimate.databinding.ItemEmojiGridBindingImpl;
import com.talneno.ultimate.databinding.ItemFeedBindingImpl;
import com.talneno.ultimate.databinding.ItemSeatBindingImpl;
import com.talneno.ultimate.databinding.ItemSvgaListBindingImpl;
import com.talneno.ultimate.databinding.ItemVideoGridBindingImpl;
import com.talneno.ultimate.databinding.LytNoDataBindingImpl;
import com.talneno.ultimate.databinding.ShimmerItemChatUsersBindingImpl;
import com.talneno.ultimate.databinding.ShimmerProfileBindingImpl;
import com.talneno.ultimate.databinding.ViewHomeNewsBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The mapper DataBindingUtil instantiates by name. The data-binding compiler does not run for
 * this app, so this hand-written mapper lists every layout that has a *BindingImpl in
 * com.talneno.ultimate.databinding. Each layout's root must carry the tag "layout/&lt;name&gt;_0".
 *
 * <p>R fields are not compile-time constants here, so the layouts are matched with if/else
 * rather than a switch.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * DataBindingUtil builds this mapper with no arguments, so the constructor has to stay public
     * and parameterless. The class keeps no fields, so one instance can answer any number of
     * lookups.
     */
    public DataBinderMapperImpl() {
    }

    /**
     * Returns the binding for layoutId bound to view, or null for a layout this mapper does not
     * know (for example a view-binding-only layout).
     *
     * @throws IllegalArgumentException when a known layout's root has no tag or a tag naming
     *     another layout
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is read once and compared with String.equals called on the literal, so a root
        // with no tag (null) simply fails the match and reaches the throw rather than causing a
        // NullPointerException.
        final Object tag = view.getTag();
        // Each branch pairs one R.layout id with the tag its root must carry, formed as "layout/"
        // + layout name + "_0". Trace: R.layout.fragment_message with root tag
        // "layout/fragment_message_0" yields a new FragmentMessageBindingImpl, while the same id
        // with tag null throws "The tag for fragment_message is invalid. Received: null". The ids
        // are distinct, so the order of the branches does not change the result.
        if (layoutId == R.layout.activity_complain_list) {
            if ("layout/activity_complain_list_0".equals(tag)) {
                return new ActivityComplainListBindingImpl(component, view);
            }
            // Throwing here, rather than falling through to return null, separates a known layout
            // whose root tag is wrong from a layout this mapper does not handle at all.
            throw new IllegalArgumentException("The tag for activity_complain_list is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.activity_create_complain) {
            if ("layout/activity_create_complain_0".equals(tag)) {
                return new ActivityCreateComplainBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_create_complain is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.activity_edit_profile) {
            if ("layout/activity_edit_profile_0".equals(tag)) {
                return new ActivityEditProfileBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.activity_fake_audio_call) {
            if ("layout/activity_fake_audio_call_0".equals(tag)) {
                return new ActivityFakeAudioCallBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_fake_audio_call is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.activity_fake_audio_watch) {
            if ("layout/activity_fake_audio_watch_0".equals(tag)) {
                return new ActivityFakeAudioWatchBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_fake_audio_watch is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.fragment_live_main) {
            if ("layout/fragment_live_main_0".equals(tag)) {
                return new FragmentLiveMainBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_live_main is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.fragment_message) {
            if ("layout/fragment_message_0".equals(tag)) {
                return new FragmentMessageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.fragment_profile) {
            if ("layout/fragment_profile_0".equals(tag)) {
                return new FragmentProfileBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.item_emoji_grid) {
            if ("layout/item_emoji_grid_0".equals(tag)) {
                return new ItemEmojiGridBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_emoji_grid is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.item_feed) {
            if ("layout/item_feed_0".equals(tag)) {
                return new ItemFeedBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_feed is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.item_seat) {
            if ("layout/item_seat_0".equals(tag)) {
                // Every branch follows the same pattern: the id selects the branch, and the tag
                // only decides between constructing the binding and throwing.
                return new ItemSeatBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_seat is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.item_svga_list) {
            if ("layout/item_svga_list_0".equals(tag)) {
                return new ItemSvgaListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_svga_list is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.item_video_grid) {
            if ("layout/item_video_grid_0".equals(tag)) {
                return new ItemVideoGridBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_video_grid is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.lyt_no_data) {
            if ("layout/lyt_no_data_0".equals(tag)) {
                return new LytNoDataBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for lyt_no_data is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.shimmer_item_chat_users) {
            if ("layout/shimmer_item_chat_users_0".equals(tag)) {
                return new ShimmerItemChatUsersBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for shimmer_item_chat_users is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.shimmer_profile) {
            if ("layout/shimmer_profile_0".equals(tag)) {
                return new ShimmerProfileBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for shimmer_profile is invalid. Received: " + tag);
        }
        else if (layoutId == R.layout.view_home_news) {
            if ("layout/view_home_news_0".equals(tag)) {
                // A new layout needs its own branch here, a matching tag branch in getLayoutId and
                // its *BindingImpl import. Without the branch here, getDataBinder returns null for
                // that layout.
                return new ViewHomeNewsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for view_home_news is invalid. Received: " + tag);
        }
        // Reached for every id outside the seventeen above, whatever the view's tag, so callers
        // get null and must be ready for it.
        return null;
    }

    /**
     * No layout here is a merge layout, so a binding over several root views never exists.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Ignores both the views and the layout id, so even the seventeen layouts handled by the
        // single-view overload get null through this one.
        return null;
    }

    /**
     * Maps a root tag such as "layout/fragment_message_0" to its layout id; 0 when the tag is null
     * or unknown.
     */
    @Override
    public int getLayoutId(String tag) {
        // 0 serves as the not-found answer because 0 is never a valid Android resource id, so
        // callers can tell it apart from any R.layout value.
        if (tag == null) {
            return 0;
        }
        // Strings are matched exactly, so "layout/item_seat_0" maps to R.layout.item_seat, while
        // "layout/item_seat_1" or "layout/ITEM_SEAT_0" falls through to 0. Each string here must
        // equal the one its layout's branch checks in getDataBinder, or a tag accepted on one side
        // is rejected on the other.
        if ("layout/activity_complain_list_0".equals(tag)) {
            return R.layout.activity_complain_list;
        }
        else if ("layout/activity_create_complain_0".equals(tag)) {
            return R.layout.activity_create_complain;
        }
        else if ("layout/activity_edit_profile_0".equals(tag)) {
            return R.layout.activity_edit_profile;
        }
        else if ("layout/activity_fake_audio_call_0".equals(tag)) {
            return R.layout.activity_fake_audio_call;
        }
        else if ("layout/activity_fake_audio_watch_0".equals(tag)) {
            return R.layout.activity_fake_audio_watch;
        }
        else if ("layout/fragment_live_main_0".equals(tag)) {
            return R.layout.fragment_live_main;
        }
        else if ("layout/fragment_message_0".equals(tag)) {
            return R.layout.fragment_message;
        }
        else if ("layout/fragment_profile_0".equals(tag)) {
            return R.layout.fragment_profile;
        }
        else if ("layout/item_emoji_grid_0".equals(tag)) {
            return R.layout.item_emoji_grid;
        }
        else if ("layout/item_feed_0".equals(tag)) {
            return R.layout.item_feed;
        }
        else if ("layout/item_seat_0".equals(tag)) {
            return R.layout.item_seat;
        }
        else if ("layout/item_svga_list_0".equals(tag)) {
            return R.layout.item_svga_list;
        }
        else if ("layout/item_video_grid_0".equals(tag)) {
            return R.layout.item_video_grid;
        }
        else if ("layout/lyt_no_data_0".equals(tag)) {
            return R.layout.lyt_no_data;
        }
        else if ("layout/shimmer_item_chat_users_0".equals(tag)) {
            return R.layout.shimmer_item_chat_users;
        }
        else if ("layout/shimmer_profile_0".equals(tag)) {
            return R.layout.shimmer_profile;
        }
        else if ("layout/view_home_news_0".equals(tag)) {
            return R.layout.view_home_news;
        }
        // Any non-null tag not listed above ends here with the same not-found value as a null tag.
        return 0;
    }

    /**
     * No BR class is generated; the bindings use literal variable ids, so there are no names to
     * report.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every localId, whether or not a binding uses that id.
        return null;
    }

    /**
     * The app is a single module, so no other mappers are merged in.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new zero-capacity list is built on every call, so a caller that adds to it does not
        // affect later calls.
        return new ArrayList<DataBinderMapper>(0);
    }
}
