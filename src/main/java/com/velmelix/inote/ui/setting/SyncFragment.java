/*
 * Exports every note as one JSON backup into the public Documents folder, re-imports such a file
 * picked by the user, and shares the latest backup. onViewCreated runs the setup in a fixed order:
 * theme colors, click listeners, backup status text, then an optional banner ad, with every view
 * looked up through the view cache that onDestroyView empties. An export writes through the media
 * store when BackgroundTasks.isQPlus() is true, or through a plain file otherwise. It then stores
 * the backup time and note count in the preferences, so updateBackupInfo and the share button can
 * rebuild the same file name later. Import goes through a system picker whose result arrives in
 * onActivityResult under request code 4228, and each parsed note is inserted as a new row.
 */
package com.velmelix.inote.ui.setting;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.velmelix.inote.MainActivity;
import com.velmelix.inote.models.NoteRoot;
import com.velmelix.inote.noteios.noteiphone.R;
import com.simplemobiletools.notes.pro.models.Note;
import com.unity3d.services.core.misc.strings.MiscStrings;

import com.simplemobiletools.commons.extensions.ActivityKt;
import com.simplemobiletools.commons.extensions.ContextKt;
import com.simplemobiletools.commons.extensions.ImageViewKt;
import com.simplemobiletools.commons.extensions.ViewKt;

import tasks.BackgroundTasks;

import kotlin.text.Charsets;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdStrings;

import app.ids.ViewIds;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import app.dialogs.AppConfig;
import app.dialogs.ViewHelpersKt;

import app.notes.AppFlags;
import app.notes.NotePreferences;
import app.notes.NotesHelper;

import app.text.TextViewUtils;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.google.gson.Gson;

public final class SyncFragment extends Fragment {

    /**
     * Created by setupAds only when ads are enabled and the ad container is visible, and stays
     * null otherwise; the ad listener adds it to the container once a load succeeds.
     */
    public AdView adView;
    /**
     * Set to the current time at the start of each export. The same value names the file and is
     * then saved as the sync time, so later lookups that rebuild the name from the sync time find
     * that file.
     */
    public long backupTime;

    // Helper để tìm view với caching
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds it to the container; every
        // later lookup searches this layout through getView().
        return inflater.inflate(R.layout.fragment_sync, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache must be emptied because the fragment may get a new view hierarchy later. Stale
        // entries would point at the destroyed views, and findCachedViewById would never look up
        // the new ones.
        clearViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            // Hides a soft keyboard that is still open when the fragment leaves its activity; this
            // is skipped when no activity is attached.
            ActivityKt.hideKeyboard(currentActivity);
        }
    }

    // Helper để clear views
    public void clearViews() {
        viewCache.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after inflation, so every lookup can find its view. setupAds comes last because
        // getAdSize reads the ad container's width.
        applyThemeColors();
        setupClickListeners();
        updateBackupInfo();
        TextView tv2 = findCachedViewById(ViewIds.tv2);
        // tv2 shows the full backup path that updateBackupInfo sets.
        TextViewUtils.enableMarquee(tv2);
        setupAds();
    }

    // Helper method để cache views
    @SuppressWarnings("unchecked")
    public <T extends View> T findCachedViewById(int id) {
        // Returns the cached view when there is one; otherwise it searches the current root view
        // and caches only non-null results, so a missing id is searched again on every call.
        // Returns null before onCreateView and after onDestroyView, when getView() is null. The
        // cast is unchecked: asking for the wrong view type fails with a ClassCastException at the
        // caller's assignment.
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                }
            }
        }
        return (T) view;
    }

    public final void updateBackupInfo() {
        // The file name is rebuilt from the stored sync time with the same prefix and pattern that
        // exportBackup used, so it matches the last export.
        String basePath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
        String fileName = "/BackUpNoteIos_" + formatBackupTimestamp(AppConfig.getConfig(requireContext()).getTimeSync()) + ".json";
        String path = basePath + fileName;

        File file = new File(path);
        // The file card is shown only if that file still exists in Documents; if it was deleted or
        // renamed, the card keeps its layout default state.
        if (file.exists()) {
            RelativeLayout rlFile = findCachedViewById(ViewIds.rlFile);
            if (rlFile != null) ViewKt.beVisible(rlFile);

            TextView tvBackupFile = findCachedViewById(ViewIds.tvBackupFile);
            if (tvBackupFile != null) ViewKt.beVisible(tvBackupFile);

            TextView fileNameView = findCachedViewById(ViewIds.tv1);
            fileNameView.setText(fileName.substring(1)); // Bỏ dấu "/" đầu

            TextView pathView = findCachedViewById(ViewIds.tv2);
            if (pathView != null) {
                // The displayed path uses a fixed prefix rather than basePath, so it is only text
                // for the user; the existence check above uses the real directory.
                pathView.setText("/storage/emulated/0/Documents" + fileName);
            }
        }

        // Cập nhật trạng thái đồng bộ
        if (AppConfig.getConfig(requireContext()).getTimeSync() != 0) {
            // A sync time of 0 means no export has been recorded yet, so the status line keeps its
            // layout text.
            TextView tvCheckSync = findCachedViewById(ViewIds.tvCheckSync);
            if (tvCheckSync != null) {
                String dateFormat = "d MMM yyyy";
                long timestamp = AppConfig.getConfig(requireContext()).getTimeSync();

                String syncText = getString(R.string.you_sync);
                Context ctx = requireContext();
                // Passes the hour and minute pattern from MiscStrings and the date pattern above
                // to formatDateTime, and the result is appended after the localized label.
                String dateValue = ViewHelpersKt.formatDateTime(timestamp, ctx, MiscStrings.hourMinuteFormat, dateFormat);
                tvCheckSync.setText(syncText + ' ' + dateValue);
            }
        }

        // Cập nhật số lượng sync
        TextView numberSync = findCachedViewById(ViewIds.numberSync);
        if (numberSync != null) {
            String syncText = getString(R.string.number_of_notes_synchronized);
            int count = AppConfig.getConfig(requireContext()).getNumberSync();
            // The count is the size of the note list at the last successful export, not the number
            // of notes stored now.
            numberSync.setText(syncText + ' ' + count);
        }
    }

    public final void exportBackup() {
        // All notes are fetched through NotesHelper, and the whole export runs inside its
        // callback. Gson serializes the list as one JSON array, which is the shape
        // onActivityResult reads back.
        new NotesHelper(requireContext()).getNotes(new Function1<ArrayList<Note>, Unit>() {
            @Override
            public Unit invoke(ArrayList<Note> notes) {
                String notesJson = new Gson().toJson(notes);

                // The storage API depends on this check: one branch inserts a media store row and
                // writes through its output stream, the other writes a file directly into the
                // Documents directory.
                if (BackgroundTasks.isQPlus() == true) {
                    try {
                        // The time is taken once and reused for both the display name and the
                        // saved sync time; two separate clock reads could differ and break the
                        // name lookup.
                        setBackupTime(System.currentTimeMillis());
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "BackUpNoteIos_"
                                + formatBackupTimestamp(getBackupTime()) + ".json");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/json");
                        // RELATIVE_PATH places the row in the shared Documents folder, which is
                        // the same directory updateBackupInfo checks.
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS);

                        Uri uri = requireContext().getContentResolver().insert(
                                MediaStore.Files.getContentUri("external"),
                                values
                        );
                        // The media store may give no row; the export is then reported as failed.
                        if (uri == null) throw new IOException(getString(R.string.unknown_error_occurred));

                        OutputStream outputStream = requireContext().getContentResolver().openOutputStream(uri);
                        try {
                            // Written as UTF-8 to match the UTF-8 reader used on import.
                            outputStream.write(notesJson.getBytes(Charsets.UTF_8));
                        } finally {
                            // Closed in finally, so a failed write still releases the stream; the
                            // exception then reaches the catch below.
                            outputStream.close();
                        }
                        Toast.makeText(requireContext(), getString(R.string.exporting_successful), Toast.LENGTH_SHORT).show();
                        // Sync time and count are saved only after the write succeeded, so a
                        // failed export leaves the previous status and file name intact.
                        AppConfig.getConfig(requireContext()).setTimeSync(getBackupTime());
                        AppConfig.getConfig(requireContext()).setNumberSync(notes.size());

                        NotePreferences noteSetting = AppConfig.getConfig(requireContext());
                        if (noteSetting != null) {
                            // The content Uri is kept as a string because the share button sends
                            // this Uri on the media store path instead of a file path.
                            noteSetting.setBackupUri(uri.toString());
                        }
                        updateBackupInfo();

                    } catch (IOException e) {
                        // Errors from insert, open or write all end here, and their message is
                        // shown for a longer time.
                        Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        File documentsDir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)));
                        if (!documentsDir.exists()) {
                            // If this fails, the FileWriter below throws and the catch reports the
                            // error.
                            documentsDir.mkdirs(); // tạo thư mục nếu chưa có
                        }
                        setBackupTime(System.currentTimeMillis());
                        // Same name pattern as the media store branch, built from the same
                        // backupTime value.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/BackUpNoteIos_" +
                                formatBackupTimestamp(getBackupTime()) + ".json");  // tên file
                        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                        try {
                            writer.write(notesJson);
                        } finally {
                            writer.close();
                        }
                        Toast.makeText(requireContext(), getString(R.string.exporting_successful), Toast.LENGTH_SHORT).show();
                        AppConfig.getConfig(requireContext()).setTimeSync(getBackupTime());
                        AppConfig.getConfig(requireContext()).setNumberSync(notes.size());
                        updateBackupInfo();
                    } catch (Exception e) {
                        // Any Exception is caught here, so a missing permission or an unwritable
                        // directory also ends in a toast instead of a crash.
                        Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                return Unit.INSTANCE;
            }
        });
    }

    public final AdSize getAdSize() {
        // Computes an anchored adaptive banner size from the ad container's width in dp.
        Display display = ContextKt.getWindowManager(requireContext()).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // layoutAds must be present in the layout, because getWidth is called here without a null
        // check.
        float adWidthPixels = findCachedViewById(ViewIds.layoutAds).getWidth();

        if (adWidthPixels == 0) {
            // An ad container that has not been laid out yet reports width 0, so the full screen
            // width is used instead. For example, 1080 px at density 2.75 gives (int)(1080 / 2.75)
            // = 392 dp.
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        Context context = getContext();
        // Returns null when the fragment has no context; setupAds then falls back to the fixed
        // BANNER size.
        return context == null ? null : AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public final String formatBackupTimestamp(long timeSync) {
        // The pattern has only digits and underscores, so the resulting file names contain no
        // slashes or colons.
        String pattern = "yyyy_MM_dd_HH_mm_ss";

        // Dùng Locale để đảm bảo đúng theo ngôn ngữ thiết bị
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        Date date = new Date(timeSync);
        return simpleDateFormat.format(date);
    }

    public final AdView getAdView() {
        return this.adView;
    }

    public final long getBackupTime() {
        return this.backupTime;
    }

    public final void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Every MIME type is accepted, so a file that is not a backup reaches onActivityResult and
        // fails there with the error toast.
        intent.setType("*/*");
        intent.putExtra("CONTENT_TYPE", "*/*");
        Intent chooserIntent = Intent.createChooser(intent, "View Default File Manager");
        // Request code 4228 must match the check in onActivityResult, or the picked file is
        // ignored.
        startActivityForResult(chooserIntent, 4228);
    }

    public final void setupAds() {
        // A banner is shown only when getPu() is true and the ad container is visible. In every
        // other case the label and the container are hidden by the code after the if block.
        NotePreferences preferences = AppConfig.getConfig(requireContext());
        if (preferences.getPu()) {
            LinearLayout layoutAds = findCachedViewById(ViewIds.layoutAds);

            if (layoutAds != null && ViewKt.isVisible(layoutAds)) {
                Context context = getContext();
                adView = context == null ? null : new AdView(context);
                AdSize adSize = getAdSize();
                if (adSize != null) {
                    // When an adaptive size is available, the container is resized to the banner's
                    // pixel width and height so that it takes only the room of the ad.
                    adView.setAdSize(adSize);

                    // Thiết lập layout params
                    ViewGroup.LayoutParams layoutParams = layoutAds.getLayoutParams();
                    AdSize size = getAdSize();
                    layoutParams.width = size != null ? size.getWidthInPixels(layoutAds.getContext()) : 0;
                    AdSize size2 = getAdSize();
                    layoutParams.height = size2 != null ? size2.getHeightInPixels(layoutAds.getContext()) : 0;
                    layoutAds.setLayoutParams(layoutParams);
                } else {
                    // Fixed fallback size, used when getAdSize returned null because no context
                    // was available.
                    adView.setAdSize(AdSize.BANNER);
                }

                adView.setAdUnitId("hy3y3UC");
                adView.setBackgroundColor(Color.WHITE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        AppFlags.setProActive(true);
                    }

                    @Override
                    public void onAdClosed() {}

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // After a failed load both the label and the container are removed from
                        // the layout, so no empty gap remains.
                        TextView tvAd = findCachedViewById(ViewIds.tvAdvertisement);
                        if (tvAd != null) ViewKt.beGone(tvAd);

                        LinearLayout adsLayout = findCachedViewById(ViewIds.layoutAds);
                        if (adsLayout != null) ViewKt.beGone(adsLayout);
                    }

                    @Override
                    public void onAdImpression() {}

                    @Override
                    public void onAdLoaded() {
                        LinearLayout adsLayout2 = findCachedViewById(ViewIds.layoutAds);
                        if (adsLayout2 != null) {
                            // The container is emptied first, so repeated load callbacks never
                            // stack more than one banner.
                            adsLayout2.removeAllViews();
                        }

                        adsLayout2 = findCachedViewById(ViewIds.layoutAds);
                        if (adsLayout2 != null) {
                            adsLayout2.addView(adView);
                        }
                    }

                    @Override
                    public void onAdOpened() {}
                });
                // Returning here skips the block below, which runs only when ads are off or the
                // container is hidden or missing.
                return;
            }
        }
        TextView tvAdvertisement = findCachedViewById(ViewIds.tvAdvertisement);
        if (tvAdvertisement != null) ViewKt.beGone(tvAdvertisement);

        LinearLayout layoutAds = findCachedViewById(ViewIds.layoutAds);
        if (layoutAds != null) ViewKt.beGone(layoutAds);
    }

    public final void setupClickListeners() {
        // Back button
        ImageView imgBackNote = findCachedViewById(ViewIds.img_back_note);
        if (imgBackNote != null) {
            // The back arrow and the back label both navigate up through the navigation
            // controller, each with a 500 ms throttled click listener.
            ViewHelpersKt.setThrottledClickListener(imgBackNote, 500L, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    NavHostFragment.findNavController(SyncFragment.this).navigateUp();
                    return Unit.INSTANCE;
                }
            });
        }

        TextView tvBackNote = findCachedViewById(ViewIds.tvBack_note);
        if (tvBackNote != null) {
            ViewHelpersKt.setThrottledClickListener(tvBackNote, 500L, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    NavHostFragment.findNavController(SyncFragment.this).navigateUp();
                    return Unit.INSTANCE;
                }
            });
        }

        RelativeLayout rlSync = findCachedViewById(ViewIds.rlSync);
        if (rlSync != null) {
            rlSync.setOnClickListener(this::onSyncClicked);
        }

        RelativeLayout rlImport = findCachedViewById(ViewIds.rlImport);
        // rlImport and ivShareBackup are used without null checks, so the layout must contain both
        // of them.
        rlImport.setOnClickListener(this::onImportClicked);

        // Share backup button
        ImageView ivShareBackup = findCachedViewById(ViewIds.ivShareBackup);
        ViewHelpersKt.setThrottledClickListener(ivShareBackup, 500L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Sharing follows the same branch as the export: on the media store path it sends
                // the saved content Uri, otherwise it rebuilds the file path from the stored sync
                // time exactly as updateBackupInfo does.
                if (BackgroundTasks.isQPlus() == true) {
                    NotePreferences preferences = AppConfig.getConfig(requireContext());
                    Uri backupUri = Uri.parse(preferences != null ? preferences.getBackupUri() : null);
                    shareBackupUri(requireActivity(), backupUri);
                } else {
                    String basePath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
                    String fileName = "/BackUpNoteIos_" + formatBackupTimestamp(AppConfig.getConfig(requireContext()).getTimeSync()) + ".json";
                    String path = basePath + fileName;
                    shareBackupFile(requireActivity(), path);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final void applyThemeColors() {
        // The purple theme takes priority over the dark one; when neither flag is set, the
        // layout's own colors stay. Both branches recolor the same views and differ only in the
        // root background and the separator color.
        if (AppFlags.isPurpleThemeOn()) {
            RelativeLayout rootSync = findCachedViewById(ViewIds.rootSync);
            if (rootSync != null) rootSync.setBackgroundResource(R.drawable.background_home_tim);

            // Cập nhật các view liên quan đến border/background
            View[] viewsToBackgroundWhite = {findCachedViewById(ViewIds.viewSync), findCachedViewById(ViewIds.viewSync1),findCachedViewById(ViewIds.viewImport3), findCachedViewById(ViewIds.viewImport4),
                    findCachedViewById(ViewIds.viewImport),findCachedViewById(ViewIds.viewImport1)};
            for (View v : viewsToBackgroundWhite) {
                if (v != null) v.setBackgroundColor(Color.parseColor("#3E3943"));
            }

            // Cập nhật các image view
            ImageView[] imageViews = {findCachedViewById(ViewIds.imgImport), findCachedViewById(ViewIds.imgSync)};
            for (ImageView imgView : imageViews) {
                if (imgView != null) ImageViewKt.applyColorFilter(imgView, Color.parseColor("#5c5b60"));
            }

            // Cập nhật các text view
            TextView[] textViews = {findCachedViewById(ViewIds.tvNoticheck), findCachedViewById(ViewIds.tvSync),findCachedViewById(ViewIds.tvCheckSync),findCachedViewById(ViewIds.numberSync),
                    findCachedViewById(ViewIds.tvImport),findCachedViewById(ViewIds.tv3),findCachedViewById(ViewIds.tvBackupFile),findCachedViewById(ViewIds.tvcuoi),findCachedViewById(ViewIds.tv1)
                    ,findCachedViewById(ViewIds.tv2)};
            // Unlike the other two loops, this one has no null check, so every listed text view id
            // must exist in the layout.
            for (TextView txt : textViews) {
                txt.setTextColor(Color.WHITE);
            }
        }
        else if (AppFlags.isDarkThemeOn()) {
            RelativeLayout rootSync = findCachedViewById(ViewIds.rootSync);
            if (rootSync != null) rootSync.setBackgroundColor(Color.BLACK);

            // Cập nhật các view liên quan đến border/background
            View[] viewsToBackgroundWhite = {findCachedViewById(ViewIds.viewSync), findCachedViewById(ViewIds.viewSync1) ,findCachedViewById(ViewIds.viewImport3), findCachedViewById(ViewIds.viewImport4),
                    findCachedViewById(ViewIds.viewImport),findCachedViewById(ViewIds.viewImport1)};
            for (View v : viewsToBackgroundWhite) {
                if (v != null) v.setBackgroundColor(Color.parseColor("#2c2c2e"));
            }

            // Cập nhật các image view
            ImageView[] imageViews = {findCachedViewById(ViewIds.imgImport), findCachedViewById(ViewIds.imgSync)};
            for (ImageView imgView : imageViews) {
                if (imgView != null) ImageViewKt.applyColorFilter(imgView, Color.parseColor("#5c5b60"));
            }

            // Cập nhật các text view
            TextView[] textViews = {findCachedViewById(ViewIds.tvNoticheck), findCachedViewById(ViewIds.tvSync),findCachedViewById(ViewIds.tvCheckSync),findCachedViewById(ViewIds.numberSync),
                    findCachedViewById(ViewIds.tvImport),findCachedViewById(ViewIds.tv3),findCachedViewById(ViewIds.tvBackupFile),findCachedViewById(ViewIds.tvcuoi),findCachedViewById(ViewIds.tv1)
                    ,findCachedViewById(ViewIds.tv2)};
            // Same rule as the purple branch: all ten text view ids must be present in the layout.
            for (TextView txt : textViews) {
                txt.setTextColor(Color.WHITE);
            }

        }
    }

    public final void setBackupTime(long backupTime) {
        this.backupTime = backupTime;
    }

    public final void shareBackupFile(@NonNull Activity activity, @NonNull String path) {
        // Installs an empty VM policy, which turns off StrictMode VM checks for the whole process
        // from this point on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("application/json");

        File myFile = new File(path);
        // Wraps the file in a FileProvider content Uri under the authority package name plus
        // ".provider". That provider must be declared and must cover the Documents path, or
        // getUriForFile throws IllegalArgumentException.
        Uri fileURI = FileProvider.getUriForFile(requireActivity(), requireActivity().getPackageName() + ".provider", myFile);

        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileURI);
        // The grant flags let the app chosen in the chooser open the Uri without its own storage
        // permission.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share PDF using.."));
    }

    public final void shareBackupUri(@NonNull Activity activity, @NonNull Uri path) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("application/json");
        // Here the Uri is put under the key from AdStrings.streamExtraAction, not under
        // Intent.EXTRA_STREAM as in shareBackupFile.
        sharingIntent.putExtra(AdStrings.streamExtraAction, path);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share PDF using.."));
    }

    // Import file ACTION_GET_CONTENT
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only confirmed results for the picker's request code are handled; a cancelled pick skips
        // straight to the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == 4228) {
            try {
                Uri uri = data == null ? null : data.getData();
                // Any failure from here on, such as a missing Uri, an unreadable stream or invalid
                // JSON, ends in the outer catch and its generic error toast.
                InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);
                // The whole file is read as UTF-8 text through an 8192-character buffer, matching
                // the encoding the export writes.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                Throwable exception = null;
                try {
                    String inputString = TextStreamsKt.readText(reader);
                    // The text must be a JSON array of notes like the one exportBackup writes;
                    // NoteRoot is then read like a list through size() and get().
                    NoteRoot importedNotes = new Gson().fromJson(inputString, NoteRoot.class);
                    int j = 0;
                    int size = importedNotes.size();
                    while (j < size) {
                        int index = j++;
                        Note importedNote = importedNotes.get(index);
                        // A restored note is a new row: the database gives it a fresh id.
                        importedNote.setId(null);
                        {
                            NotesHelper notesHelper = new NotesHelper(requireActivity());

                            // A local class lets the callback capture importedNote, which is a
                            // fresh variable in each pass of the loop, so each toast names its own
                            // note. Extending Lambda with arity 1 makes the class a Kotlin
                            // function value that insertOrUpdateNote accepts.
                            class ImportCallback extends Lambda implements Function1 {
                                ImportCallback() {
                                    super(1);
                                }

                                /**
                                 * Shows the imported note's title through MainActivity; under any
                                 * other host activity, or when detached, nothing is shown.
                                 */
                                public final void onNoteImported(long id) {
                                    FragmentActivity activity = getActivity();
                                    MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                                    if (mainActivity != null) {
                                        mainActivity.showNoteSavedToast(importedNote.getTitle());
                                    }
                                }

                                @Override
                                public Object invoke(Object insertedId) {
                                    // The inserted id arrives as a boxed Number and is converted
                                    // to long before it is passed on.
                                    onNoteImported(((Number) insertedId).longValue());
                                    return Unit.INSTANCE;
                                }
                            }
                            notesHelper.insertOrUpdateNote(importedNote, new ImportCallback());
                        }
                    }
                    // The summary counts the parsed notes right after their inserts were
                    // requested, not the inserts that were confirmed; an empty array shows no
                    // summary.
                    if (importedNotes.size() > 0) {
                        String label = getString(R.string.importing_successful);
                        Toast.makeText(requireContext(), label + ": " + importedNotes.size() + " " + getString(R.string.note2), Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable th) {
                    // The error is remembered so that closeFinally can close the reader without
                    // hiding it: a failure during close is added as a suppressed exception.
                    exception = th;
                    throw th;
                } finally {
                    CloseableKt.closeFinally(reader, exception);
                }
            } catch (Exception e) {
                // Every import failure shows the same fixed message; the exception detail is not
                // shown.
                Toast.makeText(requireContext(), "Error file", Toast.LENGTH_LONG).show();
            }
        }
        // Called for every result, handled or not, so the base Fragment still gets it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private final void onImportClicked(View view) {
        // Reached from the import row; the result comes back through onActivityResult.
        this.openFilePicker();
    }

    private final void onSyncClicked(View view) {
        // Reached from the sync row; starts a full export, which refreshes the status text itself
        // once it succeeds.
        this.exportBackup();
    }
}
