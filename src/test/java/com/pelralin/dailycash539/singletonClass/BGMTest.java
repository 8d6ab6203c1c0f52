package com.pelralin.dailycash539.singletonClass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BGMTest {
    private MediaPlayer player;

    @Test
    public void musicPlaysOnlyWhileTheSettingIsOn() {
        // Robolectric's player needs to be told the length of any sound it opens.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        BGM.get().initialize();
        BGM bgm = BGM.get();
        bgm.init(RuntimeEnvironment.getApplication());

        // The setting is off until the user turns it on, so resuming the app plays nothing.
        assertFalse(bgm.isPlayOn());
        bgm.start();
        assertFalse(player.isPlaying());

        bgm.setPlayOn(true);
        bgm.start();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        bgm.pause();
        assertFalse(player.isPlaying());

        bgm.setPlayOn(false);
        bgm.start();
        assertFalse(player.isPlaying());
    }
}
