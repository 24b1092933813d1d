package com.talneno.ultimate.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;

import com.talneno.ultimate.databinding.FragmentProfileBinding;

/**
 * The profile tab. For now it only inflates fragment_profile and attaches a view model; loading
 * and showing the user's data come later.
 */
public class ProfileFragment extends Fragment {

    /**
     * State read by FragmentProfileBinding: while isLoading is true the shimmer shows in place of
     * the profile details.
     */
    public static class ProfileViewModel {
        public final ObservableBoolean isLoading = new ObservableBoolean(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FragmentProfileBinding binding = FragmentProfileBinding.inflate(inflater, container, false);
        binding.setViewModel(new ProfileViewModel());
        return binding.getRoot();
    }
}
