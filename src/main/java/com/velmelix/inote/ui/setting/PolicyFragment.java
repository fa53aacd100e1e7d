/*
 * Shows the policy layout with a tinted back arrow that navigates up. View lookups go through an
 * id-to-view cache that fills on first use and is emptied when the view is destroyed. The status
 * bar is refreshed on each resume.
 */
package com.velmelix.inote.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import com.velmelix.inote.noteios.noteiphone.R;

import com.simplemobiletools.commons.extensions.ImageViewKt;

import extensions.StatusBarKt;
import app.dialogs.ViewHelpersKt;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PolicyFragment extends Fragment {

    /**
     * Keyed by view id. It holds only hits from the current layout and is cleared in
     * onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_policy, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // The status bar follows the theme on every resume.
        if (activity != null) StatusBarKt.updateStatusBar(activity);
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Returns the cached view, or searches getView() and stores a hit. It gives null before the
     * view exists or when the id is missing, and misses are retried on the next call.
     */
    public View findCachedViewById(int id) {
        View cachedView = viewCache.get(id);
        if (cachedView == null) {
            View view = getView();
            if (view != null) {
                cachedView = view.findViewById(id);
                if (cachedView != null) {
                    viewCache.put(id, cachedView);
                }
            }
        }
        return cachedView;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arrow is tinted with a fixed colour, then fetched again from the cache to attach its
        // press handler.
        ImageView back_privacy = (ImageView) findCachedViewById(ViewIds.back_privacy);
        if (back_privacy != null) ImageViewKt.applyColorFilter(back_privacy, Color.parseColor("#FFC90C"));
        ImageView back_privacy2 = (ImageView) findCachedViewById(ViewIds.back_privacy);
        if (back_privacy2 != null) ViewHelpersKt.setPressScaleListener(back_privacy2, 500L, () -> {
            // Returns to the previous screen through the navigation controller's up action.
            FragmentKt.findNavController(this).navigateUp();
            return Unit.INSTANCE;
        });
    }

    /**
     * Only forwards to Fragment.onCreate; all setup waits until the view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
