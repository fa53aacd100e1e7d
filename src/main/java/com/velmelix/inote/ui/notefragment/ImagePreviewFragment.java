/*
 * Shows a swipeable preview of a note's images, with an optional adaptive banner ad under them.
 * onViewCreated takes the activity-scoped NoteViewModel and reads the starting path from the
 * arguments. It then wires the back controls and theme colours and, when the view model holds a
 * list, calls setupImagePager and then loadAd. Every view is fetched through findCachedViewById,
 * whose map onDestroyView empties. The list is read once with getValue and no observer, so later
 * changes to it are not shown.
 */
package com.velmelix.inote.ui.notefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.velmelix.inote.noteios.noteiphone.R;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import callbacks.ImageAdapter;

import com.simplemobiletools.commons.extensions.ContextKt;
import com.simplemobiletools.commons.extensions.ViewKt;

import app.dialogs.AppConfig;
import extensions.StatusBarKt;
import app.dialogs.ViewHelpersKt;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import app.notes.AppFlags;
import notes.ads.AdUnitIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.velmelix.inote.viewmodel.NoteViewModel;

/**
 * Shows the image list held by the activity-scoped NoteViewModel in a pager, opened at the image
 * whose path came in the "path" argument, with a banner ad below when allowed.
 */
public final class ImagePreviewFragment extends Fragment {

    /**
     * Maps a view id to the view found for it in the current layout. findCachedViewById fills it
     * and onDestroyView empties it, so no view from a torn-down layout is handed out.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Path of the image to open first. It is matched against list entries with indexOf, so it must
     * equal an entry exactly. A missing argument becomes the text "null" through String.valueOf.
     */
    public String imagePath = "";

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the layout being destroyed; after a new onCreateView, lookups
        // search the fresh layout.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) StatusBarKt.updateStatusBar(activity);
        // The pro flag is reset on every resume.
        AppFlags.setProActive(false);
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Returns the cached view, or looks it up in getView() and caches it. Gives null before the
     * view exists or when the id is absent; misses are not cached, so a later call tries again.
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

    /**
     * setupImagePager gives this adapter the list and attaches it to the pager.
     */
    public final ImageAdapter imageAdapter = new ImageAdapter();

    /**
     * Null until a loadAd call passes its checks; each such call creates a new one.
     */
    public AdView adView;
    public NoteViewModel viewModel;

    /**
     * Converts the ad container's width from pixels to dp for an anchored adaptive banner. For
     * example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     * Returns null once the fragment has no context.
     */
    public final AdSize computeAdSize() {
        Display display = ContextKt.getWindowManager(requireContext()).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = findCachedViewById(ViewIds.layoutAds).getWidth();
        // The container has no width until it is laid out; use the screen width then.
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return getContext() == null ? null : AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken from the activity so the image list is shared with other screens of it. It must be
        // set before the toast check and setupImagePager below.
        viewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
        imagePath = String.valueOf(getArguments() != null ? getArguments().getString("path") : null);
        TextView tvBackPreview = (TextView) findCachedViewById(ViewIds.tvBackPreview);

        // Both the text and the arrow leave the preview by popping the back stack.
        if (tvBackPreview != null)
            ViewHelpersKt.setPressScaleListener(tvBackPreview, 500L, () -> {
                FragmentKt.findNavController(this).popBackStack();
                return Unit.INSTANCE;
            });

        ImageView ivBackPreview = (ImageView) findCachedViewById(ViewIds.ivBackPreview);

        if (ivBackPreview != null)
            ViewHelpersKt.setPressScaleListener(ivBackPreview, 500L, () -> {
                FragmentKt.findNavController(this).popBackStack();
                return Unit.INSTANCE;
            });
        // Purple wins over dark. Both branches use white label text and the same dot
        // stroke color.
        if (AppFlags.isPurpleThemeOn()) {
            findCachedViewById(ViewIds.root_preview).setBackgroundResource(R.drawable.background_home_tim);
            ((TextView) findCachedViewById(ViewIds.tvAdvertisement)).setTextColor(Color.WHITE);
            ((WormDotsIndicator) findCachedViewById(ViewIds.dotsIndicator)).setStrokeDotsIndicatorColor(Color.parseColor("#5c5b60"));
        } else if (AppFlags.isDarkThemeOn()) {
            findCachedViewById(ViewIds.root_preview).setBackgroundColor(Color.BLACK);
            ((TextView) findCachedViewById(ViewIds.tvAdvertisement)).setTextColor(Color.WHITE);
            ((WormDotsIndicator) findCachedViewById(ViewIds.dotsIndicator)).setStrokeDotsIndicatorColor(Color.parseColor("#5c5b60"));
        }
        // The swipe hint shows at most once. The stored flag is cleared just before the toast, and
        // only when there are at least two images to swipe between.
        if (AppConfig.getConfig(requireContext()).getShowToastViewImage() && viewModel.getListImage().getValue() != null && viewModel.getListImage().getValue().size() > 1) {
            AppConfig.getConfig(requireContext()).setShowToastViewImage(false);
            Toast.makeText(getContext(), getString(R.string.swipe_left_or_right), Toast.LENGTH_LONG).show();
        }
        // Without a list value, neither the pager nor the ad is set up.
        if (viewModel != null && viewModel.getListImage().getValue() != null) {
            setupImagePager();
            loadAd();
        }
    }

    public final AdView getAdView() {
        return adView;
    }

    /**
     * Finds the start index, fills the adapter and binds the pager and dots. If the path is not in
     * the list, indexOf gives -1, which ViewPager2 clamps to the first page.
     */
    public final void setupImagePager() {

        Integer imagePosition;
        if (viewModel != null && viewModel.getListImage() != null && viewModel.getListImage().getValue() != null) {
            imagePosition = viewModel.getListImage().getValue().indexOf(imagePath);
        } else {
            imagePosition = null;
        }
        if (viewModel != null && viewModel.getListImage() != null && viewModel.getListImage().getValue() != null) {
            List<String> items = viewModel.getListImage().getValue();
            imageAdapter.updateItems(items);
            // A single image has nothing to swipe to, so the dots are hidden.
            if (items.size() == 1) {
                WormDotsIndicator wormDotsIndicator = (WormDotsIndicator) findCachedViewById(ViewIds.dotsIndicator);
                if (wormDotsIndicator != null) ViewKt.beGone(wormDotsIndicator);
            }
        }
        ViewPager2 viewpagerImageSlider = (ViewPager2) findCachedViewById(ViewIds.vpSlideHome);
        if (viewpagerImageSlider != null) {
            viewpagerImageSlider.setAdapter(imageAdapter);
            // With clipping off, pages can draw outside the pager's padding. The limit of 3 keeps
            // up to three pages on each side laid out.
            viewpagerImageSlider.setClipToPadding(false);
            viewpagerImageSlider.setClipChildren(false);
            viewpagerImageSlider.setOffscreenPageLimit(3);
            // The adapter is attached above first, because the indicator takes its page count from
            // the pager's adapter.
            BaseDotsIndicator dotsIndicator = (WormDotsIndicator) findCachedViewById(ViewIds.dotsIndicator);
            if (dotsIndicator != null) {
                dotsIndicator.setViewPager2(viewpagerImageSlider);
            }
            viewpagerImageSlider.registerOnPageChangeCallback(new PageChangeListener());
            if (imagePosition != null) {
                int position = imagePosition;
                ViewPager2 viewPager = (ViewPager2) findCachedViewById(ViewIds.vpSlideHome);
                // Passing false jumps straight to the page without a scroll animation.
                if (viewPager != null) viewPager.setCurrentItem(position, false);
            }
        }
    }

    /**
     * Shows a banner only when the stored getPu setting is true, the ad container exists and a
     * network is connected. In every other case, the advertisement label and container are hidden.
     */
    public final void loadAd() {
        if (AppConfig.getConfig(requireContext()).getPu() && findCachedViewById(ViewIds.layoutAds) != null) {
            LinearLayout adsLayout = (LinearLayout) findCachedViewById(ViewIds.layoutAds);
            boolean isNetworkConnected = ViewHelpersKt.hasNetworkConnection(adsLayout);
            if (isNetworkConnected) {
                adView = getContext() == null ? null : new AdView(getContext());
                // computeAdSize is recomputed on each use here. A non-null size also resizes the
                // container to the banner's pixel width and height; a null one falls back to the
                // fixed BANNER size.
                if (computeAdSize() != null) {
                    adView.setAdSize(computeAdSize());
                    LinearLayout mAdViewContainer = (LinearLayout) findCachedViewById(ViewIds.layoutAds);
                    if (mAdViewContainer != null) {
                        ViewGroup.LayoutParams containerParams = mAdViewContainer.getLayoutParams();
                        containerParams.width = computeAdSize() == null ? 0 : computeAdSize().getWidthInPixels(mAdViewContainer.getContext());
                        containerParams.height = computeAdSize() == null ? 0 : computeAdSize().getHeightInPixels(mAdViewContainer.getContext());
                        mAdViewContainer.setLayoutParams(containerParams);
                    }
                } else adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(AdUnitIds.bannerId);


                adView.setBackgroundColor(Color.WHITE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Any earlier child is removed first, so the container holds just this
                        // banner.
                        LinearLayout layoutAds = (LinearLayout) findCachedViewById(ViewIds.layoutAds);
                        if (layoutAds != null) layoutAds.removeAllViews();
                        LinearLayout viewGroup = (LinearLayout) findCachedViewById(ViewIds.layoutAds);
                        if (viewGroup != null) viewGroup.addView(adView);
                    }

                    @Override
                    public void onAdFailedToLoad(@NotNull LoadAdError adError) {
                        // A failed load hides the label and the empty container, the same as
                        // having no network.
                        TextView tv = (TextView) findCachedViewById(ViewIds.tvAdvertisement);
                        if (tv != null) ViewKt.beGone(tv);
                        LinearLayout mAdViewContainer = (LinearLayout) findCachedViewById(ViewIds.layoutAds);
                        if (mAdViewContainer != null) ViewKt.beGone(mAdViewContainer);

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // A banner click sets the pro flag that onResume resets.
                        AppFlags.setProActive(true);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });
            } else {
                TextView tv = (TextView) findCachedViewById(ViewIds.tvAdvertisement);
                if (tv != null) ViewKt.beGone(tv);
                LinearLayout mAdViewContainer = (LinearLayout) findCachedViewById(ViewIds.layoutAds);
                if (mAdViewContainer != null) ViewKt.beGone(mAdViewContainer);
            }
        } else {
            TextView tv = (TextView) findCachedViewById(ViewIds.tvAdvertisement);
            if (tv != null) ViewKt.beGone(tv);
            LinearLayout mAdViewContainer = (LinearLayout) findCachedViewById(ViewIds.layoutAds);
            if (mAdViewContainer != null) ViewKt.beGone(mAdViewContainer);
        }

    }
}
