/*
 * Loads three sound clips into a SoundPool when sound is switched on and releases the pool when it
 * is switched off, so playSound works only while sound is enabled.
 */
package org.zalnovio.wolvesandgoat;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	private SoundPool mSoundPool;
	private boolean mIsSoundEnabled;
	private int[] mSoundIds;

	public void setSoundEnabled(Context context, boolean pIsEnabled) {
		// The flag starts false, so the first call with true creates the pool, and repeating the
		// current value changes nothing.
		if (mIsSoundEnabled != pIsEnabled) {
			mIsSoundEnabled = pIsEnabled;
			if (false == mIsSoundEnabled) {
				mSoundPool.release();
				mSoundPool = null;
				mSoundIds = null;
			} else {
				mSoundIds = new int[3];
				mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
				mSoundIds[0] = mSoundPool.load(context, R.raw.step, 1);
				mSoundIds[1] = mSoundPool.load(context, R.raw.haha, 1);
				mSoundIds[2] = mSoundPool.load(context, R.raw.win, 1);
			}
		}
	}

	/**
	 * pSound indexes the clips in load order, 0 to 2.
	 */
	public void playSound(int pSound) {
		if (mIsSoundEnabled) {
			// Full volume on both channels, priority 1, no looping, normal rate.
			mSoundPool
					.play(mSoundIds[pSound], 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

}
