/*
 * Lists the tasks of a run, passed in as a parcelable array extra, through TaskRecyclerAdapter and
 * handles its open and share actions. Opening a video output starts the in-app video player, and
 * any other file goes to a view intent from MediaShare. A banner ad is created only when a banner
 * id was passed and the billing manager says ads should be shown. The banner is destroyed together
 * with the activity.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.videoplayer.player.VideoPlayer;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

import app.billing2.InAppBillingManager;
import app.compat.FileDeleter;
import app.convert.model.ConvertTask;
import app.convert.ui.TaskRecyclerAdapter;
import app.media2.AdsHelper;
import app.media2.MediaShare;
import base.BaseActivity;
import res.R;

/**
 * The report of a finished run: each task with its outcome, and open and share buttons for the
 * files made.
 */
public class ConvertReportActivity extends BaseActivity {
    private static final String ARG_TASKS = "ARG_TASKS";
    private static final String ARG_BANNER_ID = "ARG_BANNER_ID";

    private AdView bannerAd;

    public static Intent createIntent(Context context, ConvertTask[] tasks, String bannerId) {
        return new Intent(context, ConvertReportActivity.class)
                .putExtra(ARG_TASKS, tasks)
                .putExtra(ARG_BANNER_ID, bannerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_report);
        List<ConvertTask> tasks = new ArrayList<>();
        // The array comes back as Parcelable[], so each element is cast to ConvertTask. A missing
        // extra leaves the list empty.
        Parcelable[] extras = getIntent().getParcelableArrayExtra(ARG_TASKS);
        if (extras != null) {
            for (Parcelable task : extras) {
                tasks.add((ConvertTask) task);
            }
        }
        TaskRecyclerAdapter adapter = new TaskRecyclerAdapter(tasks);
        adapter.setActionListener(new TaskRecyclerAdapter.ActionListener() {
            @Override
            public void onOpen(ConvertTask task) {
                // Media type 3 means video, judged by the file's extension. For example, out.mp4
                // opens in the player, while out.mp3 is audio and goes to the view intent.
                if (FileDeleter.getMediaType(task.outputPath) == 3) {
                    VideoPlayer.launch(ConvertReportActivity.this, task.outputPath, task.title);
                } else {
                    startActivity(MediaShare.createViewIntent(ConvertReportActivity.this, task.outputPath));
                }
            }

            @Override
            public void onShare(ConvertTask task) {
                // The share intent is wrapped in a chooser titled with the share label, so the
                // user picks the target app each time.
                startActivity(Intent.createChooser(MediaShare.createShareIntent(ConvertReportActivity.this,
                        task.outputPath), getString(R.string.label_share)));
            }
        });
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        showBanner(getIntent().getStringExtra(ARG_BANNER_ID));
    }

    private void showBanner(String bannerId) {
        FrameLayout container = findViewById(R.id.ad_container);
        // With no id, or with ads turned off, the container is hidden so it takes no space, and
        // bannerAd stays null.
        if (TextUtils.isEmpty(bannerId) || !InAppBillingManager.getInstance(this).shouldShowAds()) {
            container.setVisibility(View.GONE);
            return;
        }
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(bannerId);
        container.addView(bannerAd);
        // The view is attached to the container before the load starts, so the ad appears where
        // the layout reserves space for it.
        AdsHelper.loadBannerAd(bannerAd, null);
    }

    @Override
    protected void onDestroy() {
        // bannerAd is null when no banner was made, hence the check before destroy.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
