/*
 * Checks the generated data-binding class for the profile layout. FragmentProfileBinding.inflate
 * has to return the FragmentProfileBindingImpl subclass. The isLoading flag of a ProfileViewModel
 * then switches between the shimmer and the details view. MainActivity only supplies a
 * LayoutInflater; the bound views are never added to its window.
 */
package com.talneno.ultimate.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talneno.ultimate.activity.MainActivity;
import com.talneno.ultimate.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A data-binding layout inflates through the mapper, and its variable drives its views. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayerTest {

    @Test
    public void profile_binding_inflates_and_loading_swaps_the_shimmer_for_the_details() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentProfileBinding binding = FragmentProfileBinding.inflate(host.getLayoutInflater());
        assertTrue(binding instanceof FragmentProfileBindingImpl);

        ProfileFragment.ProfileViewModel viewModel = new ProfileFragment.ProfileViewModel();
        // The view model is set before the flag changes, so each change reaches the binding
        // through its observable field.
        binding.setViewModel(viewModel);
        viewModel.isLoading.set(true);
        // executePendingBindings applies the change now rather than on the next frame, so the
        // visibilities read below are current.
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.shimmer.getVisibility());
        assertEquals(View.GONE, binding.layDetails.getVisibility());

        viewModel.isLoading.set(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.shimmer.getVisibility());
        assertEquals(View.VISIBLE, binding.layDetails.getVisibility());
    }
}
