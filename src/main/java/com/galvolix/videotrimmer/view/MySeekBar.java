package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The trimmer's playback bar; its thumb's width lines it up with the range bar.
 */
public class MySeekBar extends AppCompatSeekBar {
    /**
     * Only the constructor used when inflating from XML.
     */
    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
