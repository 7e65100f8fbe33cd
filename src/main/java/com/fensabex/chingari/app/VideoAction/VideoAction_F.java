/*
 * Bottom sheet with a save row and a share row. A tap on either row builds a Bundle naming the
 * action and hands it to the caller's Fragment_Callback, then closes the sheet. Sharing also
 * launches the system chooser with the video's content Uri before reporting.
 */
package com.fensabex.chingari.app.VideoAction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.Fragment_Callback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Actions on a saved video: keep it ("save") or share it. The chosen action is reported in the
 * Bundle's "action" and the sheet closes.
 */
public class VideoAction_F extends BottomSheetDialogFragment implements View.OnClickListener {

    String video_id;
    Uri uri;
    /**
     * These fields are set only by the three-argument constructor. With the empty constructor they
     * stay null.
     */
    Fragment_Callback fragment_callback;

    public VideoAction_F() {
    }

    public VideoAction_F(String video_id, Uri uri, Fragment_Callback fragment_callback) {
        this.video_id = video_id;
        this.uri = uri;
        this.fragment_callback = fragment_callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_action, container, false);
        view.findViewById(R.id.save_layout).setOnClickListener(this);
        view.findViewById(R.id.share_layout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Any view other than the share row counts as "save".
        if (v.getId() == R.id.share_layout) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser is started before the callback runs and before the sheet is dismissed.
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
            bundle.putString("action", "share");
        } else {
            bundle.putString("action", "save");
        }
        // This is null when the sheet was built with the empty constructor; then the tap only
        // shares or does nothing before closing.
        if (fragment_callback != null) {
            fragment_callback.Responce(bundle);
        }
        dismiss();
    }
}
