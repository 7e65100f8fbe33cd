/*
 * A full-screen, vertical video feed that shows one video per page. The list comes from the
 * launching intent, or from a server lookup when the activity is opened through a link. Each time
 * the visible page changes, the previous ExoPlayer is released and a new one is bound to that
 * page. The new player gets its gestures, hashtag links and sound button, and that page's entry is
 * then reloaded from the server. Likes, comments and refreshes all edit the shared videoList,
 * using currentPosition as the index, and then redraw through the adapter. Saving downloads the
 * video, adds a watermark, has the media scanner index the result and opens VideoAction_F on it.
 */
package com.fensabex.chingari.app.WatchVideos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.daasuu.gpuv.egl.filter.GlWatermarkFilter;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.fensabex.chingari.app.Accounts.Login_A;
import com.fensabex.chingari.app.Comments.Comment_F;
import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.KeyBoard.KeyboardHeightObserver;
import com.fensabex.chingari.app.KeyBoard.KeyboardHeightProvider;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.Main_Menu.MainMenuFragment;
import com.fensabex.chingari.app.Profile.Profile_F;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.API_CallBack;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Fragment_Callback;
import com.fensabex.chingari.app.SimpleClasses.Fragment_Data_Send;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.Taged.SongThemeVideos_F;
import com.fensabex.chingari.app.Taged.Taged_Videos_F;
import com.fensabex.chingari.app.VideoAction.VideoAction_F;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own player listener, for the buffering spinner and watch points. It also receives
 * keyboard heights to lift the comment bar, handles the send button, and takes the new comment
 * count back from Comment_F through onDataSent.
 */
public class WatchVideos_F extends AppCompatActivity implements Player.EventListener, KeyboardHeightObserver, View.OnClickListener, Fragment_Data_Send {

    /**
     * The one live player, for the current page. Set_Player replaces it on each page change.
     * Privious_Player releases it but leaves the field pointing at the released instance until the
     * next assignment.
     */
    SimpleExoPlayer player;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    ArrayList<Home_Get_Set> videoList;
    LinearLayoutManager layoutManager;
    Watch_Videos_Adapter adapter;

    /**
     * initialPosition is the page scrolled to first. currentPosition starts at -1 so the first
     * scroll callback always counts as a page change. pointsVideoId holds the last video id that
     * went through the points check, and -1 lets the first video pass.
     */
    int initialPosition = 0, currentPosition = -1, pointsVideoId = -1;

    /**
     * Kept as a field because the dialog's click handler matches the chosen row by its label, not
     * by its index.
     */
    CharSequence[] optionItems;
    /**
     * Non-null only for a launch by link. onBackPressed uses it to send the user to
     * MainMenuActivity.
     */
    String deepLinkVideoId;
    Context context;

    /**
     * Started once the root view is attached and closed in onDestroy. It reports heights only
     * while this activity is registered as the observer, between onResume and onPause.
     */
    private KeyboardHeightProvider keyboardHeightProvider;

    /**
     * The comment input bar. onKeyboardHeightChanged lifts it by the keyboard height, and
     * Send_Comments swaps sendButton with sendProgress while a post is pending.
     */
    RelativeLayout writeLayout;
    EditText messageEdit;
    ImageButton sendButton;
    ProgressBar sendProgress;

    /**
     * Stays null unless the stored is_facebook_ads flag is "1".
     */
    private InterstitialAd interstitialAd = null;
    AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_watchvideo);
        context = WatchVideos_F.this;

        // Every later read of Variables.sharedPreferences in this class relies on it being set
        // here when nothing else has set it yet.
        if (Variables.sharedPreferences == null) {
            Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);
        }

        progressBar = findViewById(R.id.p_bar);

        // A missing banner view or a failed ad request is only logged, so the feed still opens.
        try {
            bannerAd = findViewById(R.id.bannerad);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent in = getIntent();
        if (in != null) {
            Uri appLinks = in.getData();

            if (appLinks == null) {
                // Intent launch: the caller passes the whole list and the start page, and the page
                // defaults to 0 when it is absent. Set_Adapter needs a non-null list.
                videoList = (ArrayList<Home_Get_Set>) in.getSerializableExtra("arraylist");
                initialPosition = in.getIntExtra("position", 0);
                Set_Adapter();
            } else {
                // The video id is the text after the first "=" of the link, up to the next "=" or
                // "&". Example: "...?id=123&utm_source=x" gives "123"; a link without "=" gives "".
                String[] link = appLinks.toString().split("[=&]");
                deepLinkVideoId = link.length > 1 ? link[1] : "";
                // The adapter is not built here. It is built in Parse_data once the response
                // arrives, and an empty id is still sent when the link had no "=".
                Call_Api_For_get_Allvideos(deepLinkVideoId);
            }
        }

        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so a launch by link also returns to MainMenuActivity.
                onBackPressed();
            }
        });


        writeLayout = findViewById(R.id.write_layout);
        messageEdit = findViewById(R.id.message_edit);

        sendButton = findViewById(R.id.send_btn);
        // Handled by this activity's onClick, which posts the text as a comment on the current
        // page's video.
        sendButton.setOnClickListener(this);

        sendProgress = findViewById(R.id.send_progress);


        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // Posting to the root view delays start until that view is attached, which the provider
        // needs before it can measure the keyboard.
        findViewById(R.id.WatchVideo_F).post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });


        // Facebook interstitial ad

        if (Variables.sharedPreferences.getString("is_facebook_ads", "").equalsIgnoreCase("1")) {
            // setupFacebookAds shows this interstitial as soon as it finishes loading.
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstital_1));
            setupFacebookAds();

        }

    }

    /**
     * Builds the pager for videoList. It is called from onCreate for an intent launch and from
     * Parse_data for a launch by link. Players are not created here: the scroll listener creates
     * them from the first scroll callback on.
     */
    public void Set_Adapter() {

        recyclerView = findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // Snapping settles each fling on exactly one item. Each item fills the list, so the scroll
        // offset divided by the list height gives the page index.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new Watch_Videos_Adapter(context, videoList, new Watch_Videos_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Home_Get_Set user, View view) {

                // Clicks on row views arrive with the row's position and entry. The view id
                // decides the action, and unlisted ids do nothing.
                switch (view.getId()) {

                    case R.id.user_pic:

                        // Playback stops before the fragment covers the feed. The activity stays
                        // resumed, so its keyboard observer stays too.
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        OpenProfile(user, false);

                        break;

                    case R.id.like_layout:
                        // Liking needs a login. Without one, the login screen opens instead and no
                        // count changes.
                        if (Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                            Like_Video(pos, user);
                        } else {
                            Toast.makeText(context, "Please Login.", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(context, Login_A.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                        }
                        break;
                    case R.id.comment_layout:

                        OpenComment(user);

                        break;

                    case R.id.shared_layout:
                        try {
                            // Saves only when the storage permission check returns true. Errors
                            // during save start are logged and otherwise ignored.
                            if (Functions.Checkstoragepermision(WatchVideos_F.this)) {
                                Save_Video(user);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        // Stable ids let the full redraws after likes and refreshes keep rows in place instead of
        // rebinding them as new rows.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Nothing is done on state changes. Page detection runs in onScrolled, which also
                // fires with zero deltas after a layout pass.
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Integer division truncates. With a height of 1920, offset 3840 gives page 2.
                // Scrolling down from page 1 keeps page 1 until the offset reaches 3840. Scrolling
                // up from page 2 drops to page 1 at 3839.
                int newPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // The old player is released before the new one is built, so only one player is
                // ever live. The same page reached twice in a row does nothing.
                if (newPosition != currentPosition) {
                    currentPosition = newPosition;
                    Privious_Player();
                    Set_Player(currentPosition);
                }

            }
        });

        // After this scroll is laid out, onScrolled fires and starts the first player at
        // initialPosition.
        recyclerView.scrollToPosition(initialPosition);

    }

    /**
     * Builds and starts a player for page pos and attaches it to that page's PlayerView. Then it
     * sets up the page's gestures, hashtag links, sound button and spinning disc, records a view
     * and reloads the entry. The page's view must be laid out, because every lookup goes through
     * findViewByPosition.
     */
    public void Set_Player(int pos) {

        // This entry is captured by the long-press, fling and sound handlers. Those handlers keep
        // using it even after the reload at the end replaces the list entry with a new object.
        final Home_Get_Set user = videoList.get(pos);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        final SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);


        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "TikTok"));
        Uri videoUri = Uri.parse(user.video_url);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        Log.d(Variables.tag, user.video_url);
        exoPlayer.prepare(mediaSource);
        // The single video loops forever. Each loop passes through onPositionDiscontinuity, which
        // is where watch points are counted.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // This listener is removed in Privious_Player before release, so events from a discarded
        // player never reach the activity.
        exoPlayer.addListener(this);


        View view = layoutManager.findViewByPosition(pos);
        PlayerView playerView = view.findViewById(R.id.playerview);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.setPlayer(exoPlayer);
        // Playback starts once enough data is buffered. Until then, onPlayerStateChanged shows the
        // spinner.
        exoPlayer.setPlayWhenReady(true);

        // The gesture handlers read the state of the local exoPlayer and set it through this
        // field. Both refer to the same object while this page is current.
        player = exoPlayer;

        // The page's root layout. Double-tap hearts are added to it and removed from it.
        final RelativeLayout layout = view.findViewById(R.id.mainlayout);

        // Every touch on the video goes to one GestureDetector, which turns it into tap, double
        // tap, long press or fling.
        playerView.setOnTouchListener(new View.OnTouchListener() {

            private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    // A double tap on a paused video also resumes it, before the like is applied.
                    if (!exoPlayer.getPlayWhenReady()) {
                        player.setPlayWhenReady(true);
                    }

                    if (Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                        // The entry is read at the tap, since the reload at the end of
                        // Set_Player replaces it after the page is set.
                        Show_heart_on_DoubleTap(videoList.get(pos), layout, e);
                        Like_Video(pos, videoList.get(pos));
                    } else {
                        Toast.makeText(context, "Please Login into ", Toast.LENGTH_SHORT).show();
                    }

                    // The like has already been handled above. The value returned from the base
                    // class does not change that.
                    return super.onDoubleTap(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    // Opens the save/delete dialog for this page's video, as captured when the
                    // page was set up.
                    Show_video_option(user);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);

                    // A positive distance means the finger moved left. A move from x=600 to x=300
                    // gives 300, within 100 to 1000, so the profile slides in from the right. A
                    // rightward fling, or one of 1200 px, does nothing.
                    float distance = e1.getX() - e2.getX();
                    float absDistance = Math.abs(distance);

                    if (absDistance > 100 && absDistance < 1000) {

                        if (distance > 0) {
                            OpenProfile(user,true);
                        }

                    }

                    // Returns true in every case so the detector treats the fling as handled.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);

                    // A single tap toggles between playing and paused.
                    if (!exoPlayer.getPlayWhenReady()) {
                        player.setPlayWhenReady(true);
                    } else {
                        player.setPlayWhenReady(false);
                    }

                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);

                // Returning true consumes every touch, so the PlayerView's own touch handling
                // never runs and only the gestures above act.
                return true;
            }
        });

        TextView desctxt = view.findViewById(R.id.desc_txt);

        // Colors hashtags in the description with the main color and makes each one open its tag
        // feed.
        HashTagHelper mTextHashTagHelper = HashTagHelper.Creator.create(context.getResources().getColor(R.color.maincolor), new HashTagHelper.OnHashTagClickListener() {
            @Override
            public void onHashTagClicked(String hashTag) {
                OpenHashtag(hashTag);
            }
        });
        mTextHashTagHelper.handle(desctxt);

        LinearLayout sound_image_layout = view.findViewById(R.id.sound_image_layout);
        sound_image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses before the sound's feed covers the pager, so audio doesn't keep playing
                // underneath.
                try {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    OpenSongTheme(user.sound_id, user.sound_name);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Spins the sound disc of the current page. It is the same view that takes the sound click
        // above.
        Animation rotate_animation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        LinearLayout image_layout = view.findViewById(R.id.sound_image_layout);
        image_layout.startAnimation(rotate_animation);

        // A view is recorded only for a logged-in user, once each time a page becomes current.
        if (Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
            Functions.Call_Api_For_update_view(this, user.video_id);
        }

        // Fetches this video again so counts and the liked flag are fresh. Singal_Video_Parse_data
        // then replaces videoList[pos] with a new object.
        Call_Api_For_Singlevideos(pos);

    }

    /**
     * Draws a heart where the screen was double-tapped and fades it out. It runs before Like_Video
     * flips the flag, so an unliked video shows the filled heart and a liked one the outline.
     */
    public void Show_heart_on_DoubleTap(Home_Get_Set user, RelativeLayout layout, MotionEvent e) {

        int w = 100;
        int h = 100;

        // Offsets the icon's corner 100 px up and left of the touch. A tap at (400, 700) gives
        // margins of (300, 600).
        int x = (int) e.getX() - w;
        int y = (int) e.getY() - h;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A new view is made for each double tap, so quick taps stack separate hearts that each
        // fade on their own.
        final ImageView icon = new ImageView(getApplicationContext());
        params.setMargins(x, y, 0, 0);


        icon.setLayoutParams(params);

        if (user.liked.equals("1")) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_like);
            icon.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_like_fill);
            icon.setImageDrawable(drawable);
        }


        layout.addView(icon);

        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the icon when the fade ends keeps the page layout from collecting old
                // hearts.
                layout.removeView(icon);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        icon.startAnimation(fadeOut);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering and ready change the spinner. Idle and ended leave it as it was.
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int i) {

        // Forwarded to handleDiscontinuity, which awards points for a finished loop.
        handleDiscontinuity(i);
    }

    /**
     * Awards watch points at a period transition of the looping player, at most once per run of
     * the same video. Example: the first loop of video 42 sets pointsVideoId to 42 and calls
     * addPoints. Later loops of 42 do nothing. Moving to 57 and back to 42 qualifies 42 again,
     * because only the last id is kept.
     */
    private void handleDiscontinuity(int i) {
        if (i != Player.DISCONTINUITY_REASON_PERIOD_TRANSITION)
            return;
        if (videoList != null && videoList.size() > 0) {
            // The id must parse as a decimal integer. It is read at currentPosition, so that page
            // must exist in the list.
            if (pointsVideoId != Integer.parseInt(videoList.get(currentPosition).video_id)) {
                // Set before the login and owner check, so a video that didn't qualify is not
                // checked again on its later loops.
                pointsVideoId = Integer.parseInt(videoList.get(currentPosition).video_id);
                // Only a logged-in viewer earns points, and never on their own video, where fb_id
                // equals the stored user id.
                if (Variables.sharedPreferences.getBoolean(Variables.islogin, false) && !Variables.sharedPreferences.getString(Variables.u_id, "").equalsIgnoreCase(videoList.get(currentPosition).fb_id)) {
                    addPoints();
                }
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }


    /**
     * Asks the showAllVideos endpoint for one video by id and hands the reply to
     * Singal_Video_Parse_data for the same index. A JSON build error is logged, and any other
     * exception is dropped without a trace.
     */
    private void Call_Api_For_Singlevideos(final int pos) {

        try {

            JSONObject parameters = new JSONObject();

            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            // The device token comes from preferences here, with the text "Null" as the fallback.
            // The link-launch request reads it from MainMenuActivity.token instead.
            parameters.put("token", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
            parameters.put("video_id", videoList.get(pos).video_id);

            ApiRequest.Call_Api_String(context, Variables.showAllVideos, parameters, new Callback() {
                @Override
                public void Responce(String resp) {
                    Singal_Video_Parse_data(pos, resp);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

    }

    /**
     * Loads the video named in the opening link. Parse_data replaces videoList with the reply and
     * builds the pager.
     */
    private void Call_Api_For_get_Allvideos(String vid) {

        // Fills the shared static token from Firebase when nothing has set it, so later users of
        // MainMenuActivity.token see it too.
        if (MainMenuActivity.token == null) {
            MainMenuActivity.token = FirebaseInstanceId.getInstance().getToken();
        }

        final JSONObject parameters = new JSONObject();

        try {
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("token", MainMenuActivity.token);
            parameters.put("video_id", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is sent even if building the parameters failed. Whatever was put into them
        // before the failure still goes out.
        ApiRequest.Call_Api_String(context, Variables.showAllVideos, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Parse_data(resp);
            }
        });

    }

    /**
     * Covers the feed with the tagged-videos screen and puts it on the back stack, so Back returns
     * to the feed.
     */
    private void OpenHashtag(String tag) {

        Fragment fragment = new Taged_Videos_F();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);

        fragment.setArguments(bundle);
        ft.addToBackStack(null);
        ft.replace(R.id.WatchVideo_F, fragment).commit();
    }

    /**
     * For the user's own video, the profile tab at index 4 of the main menu is selected instead of
     * opening a screen. For any other user, Profile_F opens, sliding from the right after a fling
     * and from the bottom after a tap.
     */
    final void OpenProfile(Home_Get_Set user, boolean right) {

        if (Variables.sharedPreferences.getString(Variables.u_id, "0").equals(user.fb_id)) {
            // Reads a static tab layout owned by MainMenuFragment, so that fragment must have been
            // created in this process.
            MainMenuFragment.tabLayout.getTabAt(4).select();
        } else {
            Fragment fragment = new Profile_F(new Fragment_Callback() {
                @Override
                public void Responce(Bundle bundle) {
                    // When the profile screen reports back, the page at currentPosition is
                    // reloaded to pick up changes such as a new follow or like.
                    Call_Api_For_Singlevideos(currentPosition);
                }
            });
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (right) {
                ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            } else {
                ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            }


            Bundle bundle = new Bundle();
            bundle.putString("user_id", user.fb_id);
            bundle.putString("user_name", user.first_name + " " + user.last_name);
            bundle.putString("user_pic", user.profile_pic);

            fragment.setArguments(bundle);
            ft.addToBackStack(null);
            ft.replace(R.id.WatchVideo_F, fragment).commit();
        }
    }

    /**
     * Opens the feed of videos that use this sound, keyed by id and name, on the back stack above
     * the feed.
     */
    private void OpenSongTheme(String id, String name) {

        Fragment fragment = new SongThemeVideos_F();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

        Bundle bundle = new Bundle();
        bundle.putString("sound_id", id);
        bundle.putString("sound_name", name);

        fragment.setArguments(bundle);
        ft.addToBackStack(null);
        ft.replace(R.id.WatchVideo_F, fragment).commit();
    }

    /**
     * Long-press menu. Everyone gets Save and Cancel, and the video's owner also gets Delete.
     */
    final void Show_video_option(final Home_Get_Set user) {

        optionItems = new CharSequence[]{"Save Video", "Cancel"};

        if (user.fb_id.equals(Variables.sharedPreferences.getString(Variables.u_id, ""))) {
            optionItems = new CharSequence[]{"Save Video", "Delete Video", "Cancel"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(null);
        builder.setItems(optionItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Rows are matched by label, so the labels in both arrays above must match these
                // strings exactly.
                if (optionItems[item].equals("Save Video")) {
                    if (Functions.Checkstoragepermision(WatchVideos_F.this)) {
                        Save_Video(user);
                    }
                } else if (optionItems[item].equals("Delete Video")) {

                    Functions.Show_loader(WatchVideos_F.this, false, false);
                    Functions.Call_Api_For_Delete_Video(WatchVideos_F.this, user.video_id, new API_CallBack() {
                        @Override
                        public void ArrayData(ArrayList arrayList) {
                        }

                        @Override
                        public void OnSuccess(String responce) {
                            Functions.cancel_loader();
                            // After a successful delete the whole activity closes rather than
                            // removing the page from the list.
                            finish();
                        }

                        @Override
                        public void OnFail(String responce) {
                            Functions.cancel_loader();
                            Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (optionItems[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();

    }

    /**
     * Second step of saving. It reads <id>no_watermark.mp4, which Save_Video downloaded into the
     * Chingari folder on external storage, and writes <id>.mp4 with the watermark image at the top
     * left.
     */
    public void Applywatermark(final Home_Get_Set user) {

        Bitmap originalImage = Bitmap.createBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_watermark_image)).getBitmap());
        GlWatermarkFilter filter = new GlWatermarkFilter(originalImage, GlWatermarkFilter.Position.LEFT_TOP);

        String video_path_with_watermark = user.video_id + ".mp4";
        String video_path_with_no_watermark = user.video_id + "no_watermark.mp4";

        new GPUMp4Composer(Environment.getExternalStorageDirectory() + "/Chingari/" + video_path_with_no_watermark, Environment.getExternalStorageDirectory() + "/Chingari/" + video_path_with_watermark)
                .filter(filter)
                .listener(new GPUMp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        double actualPer = progress * 100;
                        Log.d("resp", (int) actualPer + "");
                        // Encoding fills the second half of the progress bar. At progress 0.45,
                        // actualPer is 45, the int cast runs before the division, and 45/2 + 50
                        // gives 72.
                        Functions.Show_loading_progress((int) actualPer / 2 + 50);
                    }

                    @Override
                    public void onCompleted() {

                        // The loader, the files and the next step are all handled through
                        // runOnUiThread.
                        WatchVideos_F.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Functions.cancel_determinent_loader();

                                // The intermediate download is deleted before scanning, so only
                                // the watermarked file remains.
                                Delete_file_no_watermark(user);
                                Scan_file(user);

                            }
                        });

                    }

                    @Override
                    public void onCanceled() {
                        Log.d("resp", "onCanceled");
                    }

                    @Override
                    public void onFailed(Exception exception) {

                        Log.d("resp", exception.toString());

                        // On failure the intermediate file is deleted as well. The toast and
                        // loader calls are wrapped so a closed screen can't raise an error from
                        // here.
                        WatchVideos_F.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Delete_file_no_watermark(user);
                                    Functions.cancel_determinent_loader();
                                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }
                            }
                        });

                    }
                })
                .start();
    }

    /**
     * Deletes the unwatermarked intermediate if it exists. It is called after encoding and after a
     * failed download.
     */
    public void Delete_file_no_watermark(Home_Get_Set user) {
        File file = new File(Environment.getExternalStorageDirectory() + "/Chingari/" + user.video_id + "no_watermark.mp4");
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Optimistic like toggle. The flag and count change locally first, and then the new state is
     * sent. Example: liked "0" with count "10" becomes liked "1" with count "11". The server's
     * reply is never read, so a failed call leaves the local change in place.
     */
    public void Like_Video(int pos, Home_Get_Set user) {

        boolean toLike;

        if (user.liked.equals("1")) {
            toLike = false;
            // like_count must parse as an integer, or the toggle stops here before anything
            // changes.
            user.like_count = (Integer.parseInt(user.like_count) - 1) + "";
        } else {
            toLike = true;
            user.like_count = (Integer.parseInt(user.like_count) + 1) + "";
        }

        // The same object is removed and put back at pos, so the list keeps its size and order
        // before the redraw.
        videoList.remove(pos);

        user.liked = (toLike) ? "1" : "0";
        videoList.add(pos, user);
        adapter.notifyDataSetChanged();

        Functions.Call_Api_For_like_video(WatchVideos_F.this, user.video_id, user.liked, new API_CallBack() {
            @Override
            public void ArrayData(ArrayList arrayList) {

            }

            @Override
            public void OnSuccess(String responce) {

            }

            @Override
            public void OnFail(String responce) {

            }
        });

    }

    /**
     * Opens comments with the current count and this activity as the receiver. Comment_F reports
     * the new count through onDataSent, which writes it to the page at currentPosition.
     */
    public void OpenComment(Home_Get_Set user) {

        int count = Integer.parseInt(user.video_comment_count);

        Fragment fragment = new Comment_F(count, WatchVideos_F.this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

        Bundle bundle = new Bundle();
        bundle.putString("video_id", user.video_id);
        bundle.putString("user_id", user.fb_id);

        fragment.setArguments(bundle);
        ft.addToBackStack(null);
        ft.replace(R.id.WatchVideo_F, fragment).commit();
    }

    /**
     * First step of saving. It downloads the video as <id>no_watermark.mp4, fills the first half
     * of the loader and then calls Applywatermark.
     */
    public void Save_Video(final Home_Get_Set user) {

        Functions.Show_determinent_loader(context, false, false);

        PRDownloader.initialize(getApplicationContext());
        PRDownloader.download(user.video_url, Environment.getExternalStorageDirectory() + "/Chingari/", user.video_id + "no_watermark.mp4")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                        // Download fills progress 0 to 50. For 3 MB of 6 MB, per is 50 and the bar
                        // shows 25.
                        long per = progress.currentBytes * 100 / progress.totalBytes;
                        Functions.Show_loading_progress((int) per / 2);

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        Applywatermark(user);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Removes any partial file so the next attempt starts clean.
                        Delete_file_no_watermark(user);
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        Functions.cancel_determinent_loader();
                    }
                });

    }

    /**
     * Has the media scanner index the finished <id>.mp4. It then shows VideoAction_F for that
     * file, using the content uri the scanner returns.
     */
    public void Scan_file(final Home_Get_Set user) {

        String[] files = new String[]{Environment.getExternalStorageDirectory() + "/Chingari/" + user.video_id + ".mp4"};

        MediaScannerConnection.scanFile(WatchVideos_F.this, files, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(final String path, Uri uri) {

                VideoAction_F videoAction_f = new VideoAction_F(user.video_id, uri, new Fragment_Callback() {
                    @Override
                    public void Responce(Bundle bundle) {

                        // Only the "save" action shows where the file was written. Other actions
                        // close without a message.
                        if (bundle.getString("action").equals("save")) {
                            Toast.makeText(getApplicationContext(), "Your File Download at " + path, Toast.LENGTH_LONG).show();
                        }

                    }
                });
                videoAction_f.show(getSupportFragmentManager(), "");
            }
        });
    }


    /**
     * Posts a comment on the given video and sends a push notification to its owner. The
     * notification goes out right away, without waiting for the comment call.
     */
    public void Send_Comments(String uid, String vid, String comment) {

        final int pos = currentPosition;
        sendProgress.setVisibility(View.VISIBLE);
        // The button is hidden while the post is pending, so the same text can't be sent twice.
        sendButton.setVisibility(View.GONE);

        Functions.Call_Api_For_Send_Comment(this, vid, comment, new API_CallBack() {

            @Override
            public void ArrayData(ArrayList arrayList) {

                // Success arrives through ArrayData, not OnSuccess. The input is cleared and the
                // button restored only there.
                messageEdit.setText(null);

                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

                // The new count is the local count plus one. It goes to the page the comment was
                // sent from, even when another page shows by the time the response arrives.
                int commentcount = Integer.parseInt(videoList.get(pos).video_comment_count) + 1;

                videoList.get(pos).video_comment_count = commentcount + "";
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnSuccess(String responce) {

            }

            @Override
            public void OnFail(String responce) {
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
            }
        });

        SendPushNotification(uid, comment);

    }


    /**
     * Builds the comment notification from the sender's stored name, picture and id and posts it.
     * The null callback means the reply is ignored.
     */
    public void SendPushNotification(String receiverid, String msg) {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("title", Variables.sharedPreferences.getString(Variables.u_name, "") + " Comment on your video");
            parameters.put("message", msg);
            parameters.put("icon", Variables.sharedPreferences.getString(Variables.u_pic, ""));
            parameters.put("senderid", Variables.sharedPreferences.getString(Variables.u_id, ""));
            parameters.put("receiverid", receiverid);
            parameters.put("action_type", "comment");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api_String(context, Variables.sendPushNotification, parameters, null);

    }

    /**
     * Fills videoList from a showAllVideos reply and builds the pager. The list is replaced with
     * an empty one before parsing. So on a non-200 code or a JSON error, the list stays empty,
     * only the server message is shown, and no pager is created.
     */
    public void Parse_data(String resp) {

        videoList = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(resp);
            String code = object.optString("code");

            if (code.equals("200")) {

                JSONArray msgArray = object.getJSONArray("msg");

                for (int i = 0; i < msgArray.length(); i++) {

                    JSONObject jsonObject = msgArray.optJSONObject(i);

                    Home_Get_Set user = new Home_Get_Set();


                    user.fb_id = jsonObject.optString("fb_id");

                    JSONObject userinfo = jsonObject.optJSONObject("user_info");
                    // Missing names fall back to the app name and "User", and a missing picture
                    // falls back to the text "null".
                    user.first_name = userinfo.optString("first_name", context.getResources().getString(R.string.app_name));
                    user.last_name = userinfo.optString("last_name", "User");
                    user.profile_pic = userinfo.optString("profile_pic", "null");

                    JSONObject sound = jsonObject.optJSONObject("sound");
                    user.sound_id = sound.optString("id");
                    user.sound_name = sound.optString("sound_name");
                    user.sound_pic = sound.optString("thum");

                    JSONObject count = jsonObject.optJSONObject("count");

                    user.like_count = count.optString("like_count");
                    user.video_comment_count = count.optString("video_comment_count");

                    user.video_id = jsonObject.optString("id");
                    user.liked = jsonObject.optString("liked");
                    // The server returns relative paths, and both the video and the thumbnail are
                    // prefixed with the same storage base URL.
                    user.video_url = Variables.aws_clode_url + jsonObject.optString("video");
                    user.video_description = jsonObject.optString("description");
                    user.thum = Variables.aws_clode_url + jsonObject.optString("thum");
                    user.created_date = jsonObject.optString("created");


                    videoList.add(user);

                }

                // Built only after every entry is parsed, so the pager opens on a complete list at
                // position 0.
                Set_Adapter();

            } else {
                final String msg = object.optString("msg");
                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces videoList[pos] with the freshly fetched entry. If the reply holds more than one
     * entry, each one overwrites the same index and the last one wins. The replacement is a new
     * object, so handlers that captured the old entry no longer share it with the list.
     */
    public void Singal_Video_Parse_data(int pos, String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            String code = object.optString("code");

            if (code.equals("200")) {

                JSONArray msgArray = object.getJSONArray("msg");

                for (int i = 0; i < msgArray.length(); i++) {

                    JSONObject jsonObject = msgArray.optJSONObject(i);

                    Home_Get_Set user = new Home_Get_Set();


                    user.fb_id = jsonObject.optString("fb_id");

                    JSONObject userinfo = jsonObject.optJSONObject("user_info");
                    user.first_name = userinfo.optString("first_name", context.getResources().getString(R.string.app_name));
                    user.last_name = userinfo.optString("last_name", "User");
                    user.profile_pic = userinfo.optString("profile_pic", "null");

                    JSONObject sound = jsonObject.optJSONObject("sound");
                    user.sound_id = sound.optString("id");
                    user.sound_name = sound.optString("sound_name");
                    user.sound_pic = sound.optString("thum");

                    JSONObject count = jsonObject.optJSONObject("count");

                    user.like_count = count.optString("like_count");
                    user.video_comment_count = count.optString("video_comment_count");

                    user.video_id = jsonObject.optString("id");
                    user.liked = jsonObject.optString("liked");
                    user.video_url = Variables.aws_clode_url + jsonObject.optString("video");
                    user.video_description = jsonObject.optString("description");
                    user.thum = Variables.aws_clode_url + jsonObject.optString("thum");
                    user.created_date = jsonObject.optString("created");


                    videoList.remove(pos);
                    videoList.add(pos, user);
                    // Redraws the whole list so the refreshed counts and liked state appear on the
                    // visible page.
                    adapter.notifyDataSetChanged();


                }

            } else {
                final String msg = object.optString("msg");
                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a watch of pointsVideoId for the stored user. The timestamp is in whole seconds, so
     * 123456789 ms is sent as "123456". The reply goes to parsing_response.
     */
    public void addPoints() {
        try {
            JSONObject parameters_user = new JSONObject();

            try {
                parameters_user.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                parameters_user.put("video_id", pointsVideoId);
                parameters_user.put("timestamp", "" + System.currentTimeMillis() / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequest.Call_Api_String(context, Variables.add_watch_points, parameters_user, new Callback() {
                @Override
                public void Responce(String resp) {
                    parsing_response(resp);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's response text for both success and error codes. When status is "yes", it
     * first saves the returned user_data and calls Functions.getUserData. A missing msg object
     * ends in the catch and shows nothing.
     */
    public void parsing_response(String resp) {
        String msg, code;
        try {
            JSONObject jsonObject = new JSONObject(resp);
            code = jsonObject.optString("code");
            if (code.equalsIgnoreCase("200")) {
                JSONObject msgObject = jsonObject.optJSONObject("msg");
                String status = msgObject.optString("status");
                if (status.equalsIgnoreCase("yes")) {
                    JSONObject userObj = msgObject.optJSONObject("user_data");
                    Functions.saveUserData(context, userObj);
                    Functions.getUserData(context);
                }
                msg = msgObject.optString("response");
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } else {
                JSONObject msgObject = jsonObject.optJSONObject("msg");
                msg = msgObject.optString("response");
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // A launch by link always leaves to MainMenuActivity, even when a fragment is on the back
        // stack, so Back never pops fragments in that mode.
        if (deepLinkVideoId != null) {
            startActivity(new Intent(this, MainMenuActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDataSent(String data) {
        // Comment_F sends the total as text. It must parse as an integer and is written to the
        // page at currentPosition.
        int comment = Integer.parseInt(data);

        Home_Get_Set user = videoList.get(currentPosition);
        user.video_comment_count = comment + "";
        videoList.set(currentPosition, user);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.send_btn:


                if (Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                    String msg = messageEdit.getText().toString();
                    if (!TextUtils.isEmpty(msg)) {
                        // The comment goes to the video on the current page, and its owner gets
                        // the notification. Empty input is ignored.
                        Send_Comments(videoList.get(currentPosition).fb_id, videoList.get(currentPosition).video_id, msg);
                    }
                } else {
                    Toast.makeText(context, "Please Login into app", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        Log.d("resp", height + "");

        // New params keep the bar's current size. The bottom margin equals the keyboard height, so
        // a height of 0 puts the bar back at the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(writeLayout.getWidth(), writeLayout.getHeight());
        params.bottomMargin = height;
        writeLayout.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, and the matching call in onPause clears it.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pausing here as well as in onPause covers both lifecycle paths, and pausing twice has no
        // further effect.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            player.setPlayWhenReady(false);
        }
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onDestroy() {

        // The interstitial is destroyed before the activity, and then the player and the keyboard
        // provider are released.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();

        if (player != null) {
            player.release();
        }
        keyboardHeightProvider.close();
    }

    /**
     * Detaches and releases the current player before a new page starts. The field is not cleared,
     * so Set_Player must assign a new player right after this.
     */
    public void Privious_Player() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    // Facebook interstitial ad
    public void setupFacebookAds() {
        // The listener is set before loadAd so the load result reaches it. onAdLoaded shows the ad
        // at once, and other events are only logged.
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e("FB_ADS", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("FB_ADS", "Interstitial ad dismissed.");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("FB_ADS", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("FB_ADS", "Interstitial ad is loaded and ready to be displayed!");
                    // Shown the moment it loads, with no check of where the user is in the feed.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("FB_ADS", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("FB_ADS", "Interstitial ad impression logged!");
                }
            });
            interstitialAd.loadAd();

        } catch (Exception e) {
            // Any exception while setting up the ad is logged, so the feed keeps working without
            // the interstitial.
            e.printStackTrace();
        }
    }
}
