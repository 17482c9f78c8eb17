package com.pellatro.androidtv.utils;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;

public class DemoUtil {

    private static DataSource.Factory dataSourceFactory;

    /**
     * No extension renderers are packaged, so either mode falls back to the platform decoders.
     */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    /**
     * One factory for the whole app. Stream servers often redirect between http and https, so
     * those redirects are followed.
     */
    public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSource.Factory(context.getApplicationContext(),
                    new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true));
        }
        return dataSourceFactory;
    }

    /**
     * The players' load control: playback starts once the buffer size chosen in the settings
     * (in seconds) is loaded; the other durations are ExoPlayer's defaults.
     */
    public static LoadControl buildLoadControl(Context context) {
        int seconds = new SharedPreferenceHelper(context).getSharedPreferenceBufferSize();
        return new DefaultLoadControl.Builder()
                .setBufferDurationsMs(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS,
                        seconds * 1000, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                .build();
    }
}
