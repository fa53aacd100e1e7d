/*
 * Shows a screen of other apps as tiles, each with a remote picture, plus a back control and a
 * rate-app row. onViewCreated first recolours views for the active theme, then wires the tile and
 * back handlers, then sets up the rate row, and last loads the tile pictures. Every view is
 * reached through findCachedViewById, whose id-to-view map fills lazily and is emptied in
 * onDestroyView so that a recreated view is searched afresh. A tile click builds a confirmation
 * dialog whose callback is one of the Open…Action classes, and each of those holds this fragment
 * so it can get a Context at click time.
 */
package com.velmelix.inote.ui.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.dialog.RateDialog;
import app.dialogs.AppConfig;
import app.dialogs.ViewHelpersKt;
import app.notes.AppFlags;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelix.inote.noteios.noteiphone.R;
import app.constants.StringTable;

import com.simplemobiletools.commons.extensions.ImageViewKt;
import com.simplemobiletools.commons.extensions.ViewKt;

import ids.ViewIds;

import extensions.StatusBarKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import com.simplemobiletools.commons.dialogs.ConfirmationDialog;

public final class MyAdsFragment extends Fragment {
   /**
    * Id-to-view cache used by every lookup in this class. It should hold only views from the
    * current getView(). It is public, so code outside this class can also read, fill or clear it.
    */
   public Map<Integer, View> viewCache = new LinkedHashMap();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToRoot is false because the fragment framework adds the returned view to container
      // itself.
      return inflater.inflate(R.layout.fragment_my_ads, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after super.onDestroyView(). The next findCachedViewById call then searches the current view
      // again instead of returning views cached from an earlier one.
      this.clearViewCache();
   }

   /**
    * Colours the status bar for the theme every time this runs. It is skipped when getActivity() returns null.
    */
   @Override
   public void onResume() {
      super.onResume();
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         StatusBarKt.updateStatusBar(activity);
      }

   }

   /**
    * Empties the whole cache, so the next lookup of any id searches getView() again. It must run
    * whenever the view hierarchy is replaced, or old views would be returned.
    */
   public void clearViewCache() {
      this.viewCache.clear();
   }

   // Looks a view up by id in the fragment's view and caches hits.
   public View findCachedViewById(int id) {
      // Hit path. For example, when setupRateApp looks up the rate row a second time after the
      // hide branch, the view comes from this map without a new search.
      View cached = this.viewCache.get(id);
      if (cached != null) {
         return cached;
      } else {
         // Miss path. It returns null when getView() gives no view or the id is absent from it. Misses
         // are never stored, so a later call retries the search.
         cached = this.getView();
         if (cached != null) {
            // findViewById searches the root view and all its descendants, so one root serves
            // every id used in this class.
            View found = cached.findViewById(id);
            if (found != null) {
               this.viewCache.put(id, found);
               return found;
            }
         }

         return null;
      }
   }

   // Each app tile asks for confirmation before opening the promoted app.
   public final void setupClickListeners() {
      // The back control is the only one wired with the press-scale helper instead of the
      // throttled one. It still gets the same 500L argument as the tiles.
      TextView settingBack = (TextView)this.findCachedViewById(ViewIds.setting);
      // A control guarded like this is optional in the layout. If it is missing, it gets no
      // listener and nothing fails.
      if (settingBack != null) {
         ViewHelpersKt.setPressScaleListener(settingBack, 500L, new Function0() {
            @Override
            public Object invoke() {
               // invoke() forwards to invokeAction() and returns Unit.INSTANCE, which is the shape
               // Function0 expects for a no-result callback.
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               // findNavController resolves the controller of the navigation host that contains
               // this fragment, and throws IllegalStateException if there is none. navigateUp then
               // leaves this screen.
               NavHostFragment.findNavController(MyAdsFragment.this).navigateUp();
            }
         });
      }

      // From here on, each tile follows one shape. It looks up the tile, attaches the throttled
      // helper with 500L, and on click builds a dialog whose callback opens one app.
      RelativeLayout adsContact = (RelativeLayout)this.findCachedViewById(ViewIds.adsContact);
      if (adsContact != null) {
         ViewHelpersKt.setThrottledClickListener(adsContact, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               // requireActivity() throws IllegalStateException if the fragment is detached when
               // the click arrives. The dialog takes the activity, not a plain context.
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               // A new ConfirmDialog is built on each click. Only the last action argument differs
               // between tiles and decides which package is opened.
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenContactsAction(MyAdsFragment.this));
            }
         });
      }

      // Optional tile. A missing id means no listener is attached and setup continues with the
      // next tile.
      RelativeLayout adsDiary = (RelativeLayout)this.findCachedViewById(ViewIds.adsDiary);
      if (adsDiary != null) {
         ViewHelpersKt.setThrottledClickListener(adsDiary, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenDiaryAction(MyAdsFragment.this));
            }
         });
      }

      // Optional tile, wired exactly like the two above. Only the action class differs.
      RelativeLayout adsSettings = (RelativeLayout)this.findCachedViewById(ViewIds.adsSettings);
      if (adsSettings != null) {
         ViewHelpersKt.setThrottledClickListener(adsSettings, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenSettingsAction(MyAdsFragment.this));
            }
         });
      }

      // Optional tile. Its callback is built fresh on every click, so it always refers to this
      // fragment instance.
      RelativeLayout adsKey = (RelativeLayout)this.findCachedViewById(ViewIds.adsKey);
      if (adsKey != null) {
         ViewHelpersKt.setThrottledClickListener(adsKey, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenKeyboardAction(MyAdsFragment.this));
            }
         });
      }

      // Optional tile handled the same way. The dialog text is the same for every tile.
      RelativeLayout adsCall = (RelativeLayout)this.findCachedViewById(ViewIds.adsCall);
      if (adsCall != null) {
         ViewHelpersKt.setThrottledClickListener(adsCall, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenDialerAction(MyAdsFragment.this));
            }
         });
      }

      // Optional tile using a snake_case id, checked for null like the camelCase ones.
      RelativeLayout ads_draw = (RelativeLayout)this.findCachedViewById(ViewIds.ads_draw);
      if (ads_draw != null) {
         ViewHelpersKt.setThrottledClickListener(ads_draw, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenDrawAction(MyAdsFragment.this));
            }
         });
      }

      // Unlike the guarded tiles, this one is required. checkNotNullExpressionValue throws
      // NullPointerException if the id is absent from the layout, which would stop
      // setupClickListeners before the later tiles are wired.
      RelativeLayout ads_ghiam = (RelativeLayout)this.findCachedViewById(ViewIds.ads_ghiam);
      Intrinsics.checkNotNullExpressionValue(ads_ghiam, "ads_ghiam");
      ViewHelpersKt.setThrottledClickListener(ads_ghiam, 500L, new Function0() {
         @Override
         public Object invoke() {
            this.invokeAction();
            return Unit.INSTANCE;
         }

         public final void invokeAction() {
            FragmentActivity activity = MyAdsFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenVoiceAction(MyAdsFragment.this));
         }
      });
      // Required tile, checked the same way as the one above. A missing id aborts the rest of
      // setup.
      RelativeLayout ads_clock = (RelativeLayout)this.findCachedViewById(ViewIds.ads_clock);
      Intrinsics.checkNotNullExpressionValue(ads_clock, "ads_clock");
      ViewHelpersKt.setThrottledClickListener(ads_clock, 500L, new Function0() {
         @Override
         public Object invoke() {
            this.invokeAction();
            return Unit.INSTANCE;
         }

         public final void invokeAction() {
            FragmentActivity activity = MyAdsFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenClockAction(MyAdsFragment.this));
         }
      });
      // Required tile. The id is used as it stands, and the action opens the calculator package.
      RelativeLayout ads_maytinh = (RelativeLayout)this.findCachedViewById(ViewIds.ads_maytinh);
      Intrinsics.checkNotNullExpressionValue(ads_maytinh, "ads_maytinh");
      ViewHelpersKt.setThrottledClickListener(ads_maytinh, 500L, new Function0() {
         @Override
         public Object invoke() {
            this.invokeAction();
            return Unit.INSTANCE;
         }

         public final void invokeAction() {
            FragmentActivity activity = MyAdsFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenCalculatorAction(MyAdsFragment.this));
         }
      });
      // Required tile. It is the last unguarded one before the optional adsMess tile.
      RelativeLayout ads_music = (RelativeLayout)this.findCachedViewById(ViewIds.ads_music);
      Intrinsics.checkNotNullExpressionValue(ads_music, "ads_music");
      ViewHelpersKt.setThrottledClickListener(ads_music, 500L, new Function0() {
         @Override
         public Object invoke() {
            this.invokeAction();
            return Unit.INSTANCE;
         }

         public final void invokeAction() {
            FragmentActivity activity = MyAdsFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenMusicAction(MyAdsFragment.this));
         }
      });
      // Optional again. The null check returns for this tile.
      RelativeLayout adsMess = (RelativeLayout)this.findCachedViewById(ViewIds.adsMess);
      if (adsMess != null) {
         ViewHelpersKt.setThrottledClickListener(adsMess, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenMessagesAction(MyAdsFragment.this));
            }
         });
      }

      // Required tile, placed between two optional ones. Its absence would throw here.
      RelativeLayout ads_calendar = (RelativeLayout)this.findCachedViewById(ViewIds.ads_calendar);
      Intrinsics.checkNotNullExpressionValue(ads_calendar, "ads_calendar");
      ViewHelpersKt.setThrottledClickListener(ads_calendar, 500L, new Function0() {
         @Override
         public Object invoke() {
            this.invokeAction();
            return Unit.INSTANCE;
         }

         public final void invokeAction() {
            FragmentActivity activity = MyAdsFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenCalendarAction(MyAdsFragment.this));
         }
      });
      // Optional tile with a snake_case id.
      RelativeLayout ads_laban = (RelativeLayout)this.findCachedViewById(ViewIds.ads_laban);
      if (ads_laban != null) {
         ViewHelpersKt.setThrottledClickListener(ads_laban, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               // Only the message passed to the null check differs from the other tiles. It
               // changes just the text of an exception thrown if requireActivity() fails.
               Intrinsics.checkNotNullExpressionValue(activity, StringTable.REQUIRE_ACTIVITY_CALL);
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenCompassAction(MyAdsFragment.this));
            }
         });
      }

      // Optional tile. The remaining tiles down to the camera tile are all guarded, so none of
      // them can abort setup.
      RelativeLayout adsReminder = (RelativeLayout)this.findCachedViewById(ViewIds.adsReminder);
      if (adsReminder != null) {
         ViewHelpersKt.setThrottledClickListener(adsReminder, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenReminderAction(MyAdsFragment.this));
            }
         });
      }

      // Optional tile. The Glide load in onViewCreated sets its picture separately.
      RelativeLayout adsPhoto = (RelativeLayout)this.findCachedViewById(ViewIds.adsPhoto);
      if (adsPhoto != null) {
         ViewHelpersKt.setThrottledClickListener(adsPhoto, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenPhotoAction(MyAdsFragment.this));
            }
         });
      }

      // Optional tile for the thank-you app.
      RelativeLayout adsThank = (RelativeLayout)this.findCachedViewById(ViewIds.adsThank);
      if (adsThank != null) {
         ViewHelpersKt.setThrottledClickListener(adsThank, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenThankYouAction(MyAdsFragment.this));
            }
         });
      }

      // Last tile wired. After it returns, onViewCreated continues with the rate row setup.
      RelativeLayout adsCamera = (RelativeLayout)this.findCachedViewById(ViewIds.adsCamera);
      if (adsCamera != null) {
         ViewHelpersKt.setThrottledClickListener(adsCamera, 500L, new Function0() {
            @Override
            public Object invoke() {
               this.invokeAction();
               return Unit.INSTANCE;
            }

            public final void invokeAction() {
               FragmentActivity activity = MyAdsFragment.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               new ConfirmationDialog(activity, "Open Google Play to download app?", new OpenCameraAction(MyAdsFragment.this));
            }
         });
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Kotlin's parameter guard throws before anything else runs if the framework passes a null
      // view.
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // All three setup calls find views through getView(), which already returns the new view
      // while onViewCreated runs, so the cache fills during these calls.
      this.applyThemeColors();
      this.setupClickListeners();
      // Runs after setupClickListeners. A required tile missing from the layout throws in that
      // method, so the rate row would not be set up either.
      this.setupRateApp();
      // Each tile picture is loaded from a fixed remote image address. getContext() is re-read before every
      // load, and a null result skips only that one tile.
      Context context = this.getContext();
      if (context != null) {
         // Requests are scoped by the Context passed to Glide.with, not by this fragment, and the
         // target is the cached tile image from the current view.
         Glide.with(context).load("https://i.pinimg.com/originals/e7/b2/23/e7b2235b23e413bb1909b258c87605c9.png").into((RoundedImageView)this.findCachedViewById(ViewIds.cardThanks));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/6d/50/8b/6d508b5021c27a1cf368f09ce72f8074.png").into((RoundedImageView)this.findCachedViewById(ViewIds.card1));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/eb/25/25/eb25255bc5569fc1c651d9ef337a2642.png").into((RoundedImageView)this.findCachedViewById(ViewIds.cardCall));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/39/54/a4/3954a4f46935e10520f505281355c0a8.jpg").into((RoundedImageView)this.findCachedViewById(ViewIds.cardMess));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/0b/41/5a/0b415a00d627f1ec3646bb44d5bc647a.png").into((RoundedImageView)this.findCachedViewById(ViewIds.card2));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/ed/97/f6/ed97f6249ab0072f4b95c76f9a68cb72.jpg").into((RoundedImageView)this.findCachedViewById(ViewIds.cardPhoto));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/8e/58/b6/8e58b662f5888866c3fc929618cc0711.png").into((RoundedImageView)this.findCachedViewById(ViewIds.card3));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/19/28/b8/1928b8f984ec9551ca6189370e8fd450.png").into((RoundedImageView)this.findCachedViewById(ViewIds.cardCamera));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/d8/02/39/d80239bd51a54e9c5ca5b076a70b9584.png").into((RoundedImageView)this.findCachedViewById(ViewIds.cardContact));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/c8/5a/d5/c85ad5eb6e2b80b30d233748c6ae15bc.png").into((RoundedImageView)this.findCachedViewById(ViewIds.card5));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/f0/46/1b/f0461b64be51be5d2e3648a8841845a8.png").into((RoundedImageView)this.findCachedViewById(ViewIds.cardReminder));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/6a/fd/c6/6afdc6b880a78f5fe1afe172f3c6a00e.png").into((RoundedImageView)this.findCachedViewById(ViewIds.card6));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/16/f6/af/16f6af13609e6c52f38ae8c065b6dbaf.jpg").into((RoundedImageView)this.findCachedViewById(ViewIds.card4));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/96/3f/12/963f1280d589db9b4638383424816a32.jpg").into((RoundedImageView)this.findCachedViewById(ViewIds.cardDraw));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/84/92/1c/84921cf4f3e7866bbc8d7b604673353a.jpg").into((RoundedImageView)this.findCachedViewById(ViewIds.cardKey));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/originals/2f/7b/b3/2f7bb36ed813152adbd0e83d0345b95f.png").into((RoundedImageView)this.findCachedViewById(ViewIds.cardDiary));
      }

      context = this.getContext();
      if (context != null) {
         Glide.with(context).load("https://i.pinimg.com/736x/8e/46/12/8e46125babe33b2dbfad070a99f50e33.jpg").into((RoundedImageView)this.findCachedViewById(ViewIds.cardSettings));
      }

   }

   /**
    * Builds one RateDialog and shares it with the rate row's click handler. When the stored config
    * flag getRateApp() is true, the row is set to gone. The handler is attached either way, so a
    * hidden row simply gets no taps.
    */
   public final void setupRateApp() {
      // EmptyAction.INSTANCE is the dialog's callback, so anything the dialog invokes through it
      // has no effect.
      RateDialog rateDialog = new RateDialog(EmptyAction.INSTANCE);
      // requireContext() throws IllegalStateException when the fragment is detached. Here it runs
      // from onViewCreated, when a context is present.
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      if (AppConfig.getConfig(context).getRateApp()) {
         // This row is looked up again below. When this branch runs, that second lookup is a cache
         // hit.
         RelativeLayout rateRow = (RelativeLayout)this.findCachedViewById(ViewIds.rate_app);
         if (rateRow != null) {
            ViewKt.beGone(rateRow);
         }
      }

      // The rate row is required: the null check throws if the id is missing, even when the branch
      // above already found nothing.
      RelativeLayout rateApp = (RelativeLayout)this.findCachedViewById(ViewIds.rate_app);
      Intrinsics.checkNotNullExpressionValue(rateApp, "rate_app");
      // The handler keeps this exact dialog instance, so every tap reuses the one RateDialog built
      // above.
      ViewHelpersKt.setThrottledClickListener(rateApp, 500L, new RateAppClickAction(rateDialog, this));
   }

   /**
    * Recolours the screen for two modes. The purple check wins when both flags are set. With
    * neither flag set, nothing is changed and the layout's own colours stay.
    */
   public final void applyThemeColors() {
      if (AppFlags.isPurpleThemeOn()) {
         RelativeLayout root = (RelativeLayout)this.findCachedViewById(ViewIds.root_setting2);
         if (root != null) {
            // The purple theme sets a drawable background. The other branch sets a plain colour
            // instead.
            root.setBackgroundResource(R.drawable.background_home_tim);
         }

         // The purple list has twenty separator views. Ids missing from the layout come back null,
         // listOf keeps them, and the loop skips them.
         List views = CollectionsKt.listOf(new View[]{this.findCachedViewById(ViewIds.viewxA), this.findCachedViewById(ViewIds.view1A), this.findCachedViewById(ViewIds.view11A), this.findCachedViewById(ViewIds.view13A), this.findCachedViewById(ViewIds.view14A), this.findCachedViewById(ViewIds.view100A), this.findCachedViewById(ViewIds.view10A), this.findCachedViewById(ViewIds.viewCalendar), this.findCachedViewById(ViewIds.viewLaban), this.findCachedViewById(ViewIds.viewContact), this.findCachedViewById(ViewIds.viewCall), this.findCachedViewById(ViewIds.viewDraw), this.findCachedViewById(ViewIds.viewReminder), this.findCachedViewById(ViewIds.viewPhoto), this.findCachedViewById(ViewIds.viewThank), this.findCachedViewById(ViewIds.viewThank1), this.findCachedViewById(ViewIds.viewCamera), this.findCachedViewById(ViewIds.viewMess), this.findCachedViewById(ViewIds.viewKey), this.findCachedViewById(ViewIds.viewDiary)});
         Iterator iterator = views.iterator();

         while(iterator.hasNext()) {
            Object next = iterator.next();
            View it = (View)next;
            if (it != null) {
               // parseColor turns the #RRGGBB string into an opaque colour. It is parsed again for
               // each view.
               it.setBackgroundColor(Color.parseColor("#3E3943"));
            }
         }

         // The purple list has sixteen icons and leaves out imgSettings. Each present icon gets a
         // #5c5b60 colour filter, the same tint the dark branch uses.
         List images = CollectionsKt.listOf(new ImageView[]{(ImageView)this.findCachedViewById(ViewIds.img_nextA), (ImageView)this.findCachedViewById(ViewIds.img_next3A), (ImageView)this.findCachedViewById(ViewIds.img_next2A), (ImageView)this.findCachedViewById(ViewIds.img_next4A), (ImageView)this.findCachedViewById(ViewIds.img_calendar), (ImageView)this.findCachedViewById(ViewIds.img_laban), (ImageView)this.findCachedViewById(ViewIds.imgContact), (ImageView)this.findCachedViewById(ViewIds.imgCall), (ImageView)this.findCachedViewById(ViewIds.img_draw), (ImageView)this.findCachedViewById(ViewIds.imgReminder), (ImageView)this.findCachedViewById(ViewIds.imgPhoto), (ImageView)this.findCachedViewById(ViewIds.imgCamera), (ImageView)this.findCachedViewById(ViewIds.imgThanks), (ImageView)this.findCachedViewById(ViewIds.imgMess), (ImageView)this.findCachedViewById(ViewIds.imgKey), (ImageView)this.findCachedViewById(ViewIds.imgDiary)});
         iterator = images.iterator();

         while(iterator.hasNext()) {
            Object next = iterator.next();
            ImageView it = (ImageView)next;
            if (it != null) {
               ImageViewKt.applyColorFilter(it, Color.parseColor("#5c5b60"));
            }
         }

         // The purple list has seventeen labels and leaves out tvSettings. This loop dereferences
         // each element with no null check, so every listed id must resolve in the current layout.
         iterator = CollectionsKt.listOf(new TextView[]{(TextView)this.findCachedViewById(ViewIds.tv_ads1A), (TextView)this.findCachedViewById(ViewIds.tv_ads2), (TextView)this.findCachedViewById(ViewIds.tv_ads3), (TextView)this.findCachedViewById(ViewIds.tv_ads4), (TextView)this.findCachedViewById(ViewIds.tvThanks), (TextView)this.findCachedViewById(ViewIds.tv_calendar), (TextView)this.findCachedViewById(ViewIds.tvLaban), (TextView)this.findCachedViewById(ViewIds.tvContact), (TextView)this.findCachedViewById(ViewIds.tvCall), (TextView)this.findCachedViewById(ViewIds.tvDraw), (TextView)this.findCachedViewById(ViewIds.tvReminder), (TextView)this.findCachedViewById(ViewIds.tvPhoto), (TextView)this.findCachedViewById(ViewIds.tvThanks2), (TextView)this.findCachedViewById(ViewIds.tvCamera), (TextView)this.findCachedViewById(ViewIds.tvMess), (TextView)this.findCachedViewById(ViewIds.tvKey), (TextView)this.findCachedViewById(ViewIds.tvDiary)}).iterator();

         while(true) {
            if (iterator.hasNext()) {
               Object next = iterator.next();
               TextView textView = (TextView)next;
               textView.setTextColor(Color.WHITE);
               continue;
            }
            break;
         }
      } else if (AppFlags.isDarkThemeOn()) {
         // The dark branch gives the root a plain black colour, replacing the layout's background.
         RelativeLayout root = (RelativeLayout)this.findCachedViewById(ViewIds.root_setting2);
         if (root != null) {
            root.setBackgroundColor(Color.BLACK);
         }

         // Unlike the purple list, this one includes viewSettings. Separators here are #2c2c2e.
         List views = CollectionsKt.listOf(new View[]{this.findCachedViewById(ViewIds.viewxA), this.findCachedViewById(ViewIds.view1A), this.findCachedViewById(ViewIds.view11A), this.findCachedViewById(ViewIds.view13A), this.findCachedViewById(ViewIds.view14A), this.findCachedViewById(ViewIds.view100A), this.findCachedViewById(ViewIds.view10A), this.findCachedViewById(ViewIds.viewCalendar), this.findCachedViewById(ViewIds.viewLaban), this.findCachedViewById(ViewIds.viewContact), this.findCachedViewById(ViewIds.viewCall), this.findCachedViewById(ViewIds.viewDraw), this.findCachedViewById(ViewIds.viewReminder), this.findCachedViewById(ViewIds.viewPhoto), this.findCachedViewById(ViewIds.viewThank), this.findCachedViewById(ViewIds.viewThank1), this.findCachedViewById(ViewIds.viewCamera), this.findCachedViewById(ViewIds.viewMess), this.findCachedViewById(ViewIds.viewKey), this.findCachedViewById(ViewIds.viewDiary), this.findCachedViewById(ViewIds.viewSettings)});
         Iterator iterator = views.iterator();

         while(iterator.hasNext()) {
            Object next = iterator.next();
            View it = (View)next;
            if (it != null) {
               it.setBackgroundColor(Color.parseColor("#2c2c2e"));
            }
         }

         // The same sixteen icons as the purple branch plus imgSettings, all with the same tint
         // and the same null skip.
         List images = CollectionsKt.listOf(new ImageView[]{(ImageView)this.findCachedViewById(ViewIds.img_nextA), (ImageView)this.findCachedViewById(ViewIds.img_next3A), (ImageView)this.findCachedViewById(ViewIds.img_next2A), (ImageView)this.findCachedViewById(ViewIds.img_next4A), (ImageView)this.findCachedViewById(ViewIds.img_calendar), (ImageView)this.findCachedViewById(ViewIds.img_laban), (ImageView)this.findCachedViewById(ViewIds.imgContact), (ImageView)this.findCachedViewById(ViewIds.imgCall), (ImageView)this.findCachedViewById(ViewIds.img_draw), (ImageView)this.findCachedViewById(ViewIds.imgReminder), (ImageView)this.findCachedViewById(ViewIds.imgPhoto), (ImageView)this.findCachedViewById(ViewIds.imgCamera), (ImageView)this.findCachedViewById(ViewIds.imgThanks), (ImageView)this.findCachedViewById(ViewIds.imgMess), (ImageView)this.findCachedViewById(ViewIds.imgKey), (ImageView)this.findCachedViewById(ViewIds.imgDiary), (ImageView)this.findCachedViewById(ViewIds.imgSettings)});
         iterator = images.iterator();

         while(iterator.hasNext()) {
            Object next = iterator.next();
            ImageView it = (ImageView)next;
            if (it != null) {
               ImageViewKt.applyColorFilter(it, Color.parseColor("#5c5b60"));
            }
         }

         // The same labels as the purple branch plus tvSettings, all set to white. Again, every id
         // must resolve, because elements are dereferenced directly.
         iterator = CollectionsKt.listOf(new TextView[]{(TextView)this.findCachedViewById(ViewIds.tv_ads1A), (TextView)this.findCachedViewById(ViewIds.tv_ads2), (TextView)this.findCachedViewById(ViewIds.tv_ads3), (TextView)this.findCachedViewById(ViewIds.tv_ads4), (TextView)this.findCachedViewById(ViewIds.tvThanks), (TextView)this.findCachedViewById(ViewIds.tv_calendar), (TextView)this.findCachedViewById(ViewIds.tvLaban), (TextView)this.findCachedViewById(ViewIds.tvContact), (TextView)this.findCachedViewById(ViewIds.tvCall), (TextView)this.findCachedViewById(ViewIds.tvDraw), (TextView)this.findCachedViewById(ViewIds.tvReminder), (TextView)this.findCachedViewById(ViewIds.tvPhoto), (TextView)this.findCachedViewById(ViewIds.tvThanks2), (TextView)this.findCachedViewById(ViewIds.tvCamera), (TextView)this.findCachedViewById(ViewIds.tvMess), (TextView)this.findCachedViewById(ViewIds.tvKey), (TextView)this.findCachedViewById(ViewIds.tvDiary), (TextView)this.findCachedViewById(ViewIds.tvSettings)}).iterator();

         while(true) {
            if (iterator.hasNext()) {
               Object next = iterator.next();
               TextView textView = (TextView)next;
               textView.setTextColor(Color.WHITE);
               continue;
            }
            break;
         }
      }

   }
}
