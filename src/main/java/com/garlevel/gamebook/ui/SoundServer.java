/*
 * Plays game sound effects and looping background music through one SoundPool kept in static
 * fields. init() must run first: it creates the pool, key map and stream-id array, resets the key
 * counter, then loadSounds() builds SoundFile objects whose constructors load each raw resource
 * into the pool under keys 1 to 13 in order. playSound() scales volume by the music stream's
 * current and maximum volume and records the returned stream id, so the pause, resume and stop
 * calls can target that stream. The soundOff and bgSoundOff flags gate playback, and the toggles
 * also update the menu screen's indicators.
 */
package com.garlevel.gamebook.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.GameMidlet;

import java.util.HashMap;
import java.util.Vector;

/**
 * Singleton around one SoundPool. Callers pass a SOUND_* index, while the pool map and the pause,
 * resume, stop and loop calls use index + 1; pause, resume and stop act on the stream that the
 * last play of that key started.
 */
public class SoundServer {
	/**
	 * Next pool-map key handed out by the SoundFile constructor; init() resets it to 1 so the keys
	 * match SOUND_* + 1.
	 */
	private static int counter = 1;
	/**
	 * Sets the pool's stream limit and the loop bounds in pauseSound() and resumeSound();
	 * mStreamIds has one extra slot, so index + 1 up to this value stays in range.
	 */
	public static final int TOTAL_NUMBER_OF_SOUNDS = 14;

	public static final int SOUND_FIVEINONE_BGMUSIC 		= 0;
	public static final int SOUND_SNAKE_FOOD 				= 1;
	public static final int SOUND_TICTACTO_PLACE 			= 2;
	public static final int SOUND_SUDOKU_ERAZER 			= 3;
	public static final int SOUND_SUDOKU_PLACE 				= 4;
	public static final int SOUND_SUDOKU_WRONGMOVE 			= 5;
	public static final int SOUND_MINESWEEPER_PLACEFLAG 	= 6;
	public static final int SOUND_MINESWEEPER_PLACEQUE 		= 7;
	public static final int SOUND_PUYO_MATCH 				= 8;
	public static final int SOUND_PUYO_SHIFT 				= 9;
	public static final int SOUND_PUYO_PLACE 				= 10;

	public static final int SOUND_LOSE 						= 11;
	public static final int SOUND_CONGRATULATION 			= 12;


	private static SoundServer _instance;

	private static SoundPool mSoundPool;
	private static AudioManager mAudioManager;
	private static Context mContext;

	private static HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Slot 0 is never written because keys start at 1; a slot stays 0 until its sound is first
	 * played.
	 */
	private static int[] mStreamIds;
	private boolean soundOff = false;
	private boolean bgSoundOff = false;

	Vector<SoundFile> soundsList = new Vector<SoundServer.SoundFile>();

	/**
	 * After this, getInstance() builds a fresh object, which needs init() before any sound call
	 * because the static pool and map are now null.
	 */
	public void relaseAll() {
		_instance = null;
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mSoundPoolMap = null;
		mAudioManager = null;
		mContext = null;
		soundsList.removeAllElements();
		soundsList = null;
		soundOff = false;
		bgSoundOff = false;
	}

	public void soundSwitchToggle() {
		setSoundOff(!isSoundOff());
		// Passes the sound-on state, the opposite of soundOff, to the menu screen.
		GameBookCanvas.getInstance().menuscreen.setSoundIndex(!isSoundOff());
		if (soundOff) {
			try {
				pauseSound();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			resumeSound();
		}

	}

	public void bgSoundSwitchToggle() {
		setBgSoundOff(!isBgSoundOff());
		GameBookCanvas.getInstance().menuscreen.setBgSoundIndex(!isBgSoundOff());
		if (bgSoundOff) {
			try {
				pauseSound(SOUND_FIVEINONE_BGMUSIC + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Background music comes back only while general sound is also on.
			if(!isSoundOff()) {
				resumeSound(SOUND_FIVEINONE_BGMUSIC + 1);
			}
		}
	}

	public boolean isBgSoundOff() {
		return bgSoundOff;
	}

	public void setBgSoundOff(boolean bgSoundOff) {
		this.bgSoundOff = bgSoundOff;
	}

	public void resumeSound(int index) {
		mSoundPool.resume(mStreamIds[index]);
	}

	public void pauseSound(int index) {
		mSoundPool.pause(mStreamIds[index]);
	}

	/**
	 * Without a pool, as before init(), nothing happens.
	 */
	public void resumeSound() {
		if (mSoundPool != null) {
			for (int index = 0; index < TOTAL_NUMBER_OF_SOUNDS; index++) {
				try {
					// index 0 is the background music, which stays paused while its switch is off.
					if (index == SOUND_FIVEINONE_BGMUSIC && isBgSoundOff()) {
						pauseSound(index + 1);
					} else {
						resumeSound(index + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The first failure ends the loop, so the remaining sounds are left as they
					// were.
					break;
				}
			}
		}
	}

	public boolean isSoundOff() {
		return soundOff;
	}

	public void setSoundOff(boolean soundOff) {
		this.soundOff = soundOff;
	}

	public static synchronized SoundServer getInstance() {
		if (_instance == null) {
			_instance = new SoundServer();
		}
		return _instance;
	}

	private SoundServer() {
	}

	/**
	 * The context, pool and map must exist before loadSounds(), because each SoundFile constructor
	 * loads into the pool and writes the map.
	 */
	public void init() {
		mContext = GameMidlet.getMidlet();
		mSoundPool = new SoundPool(TOTAL_NUMBER_OF_SOUNDS, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mStreamIds = new int[TOTAL_NUMBER_OF_SOUNDS + 1];
		counter = 1;
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
	}

	public static void addSound(int index, int soundId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
	}

	/**
	 * The order of elements sets the keys: the n-th element gets key n and sits at list position n
	 * - 1. For example, "lose" is 12th, giving key 12 = SOUND_LOSE + 1.
	 */
	public void loadSounds() {
		soundsList.addElement(new SoundFile("bgmusic"));
		soundsList.addElement(new SoundFile("bite"));
		soundsList.addElement(new SoundFile("placecoins"));
		soundsList.addElement(new SoundFile("erase"));
		soundsList.addElement(new SoundFile("place"));// sudoku
		soundsList.addElement(new SoundFile("wrongmove"));
		soundsList.addElement(new SoundFile("placeflag"));
		soundsList.addElement(new SoundFile("placequestionmark"));
		soundsList.addElement(new SoundFile("match"));
		soundsList.addElement(new SoundFile("shift"));
		soundsList.addElement(new SoundFile("place"));
		soundsList.addElement(new SoundFile("lose"));
		soundsList.addElement(new SoundFile("win"));
		// playSound() reads this flag and plays the background music with loop -1.
		setSoundLoop(SOUND_FIVEINONE_BGMUSIC, true);
	}

	public void playSound(int index) {
		try {
			if (!soundOff) {
				index = index + 1;
				float actualVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// For example, a music volume of 7 out of 15 gives about 0.47 for both channels.
				float volume = actualVolume / maxVolume;
				if(soundsList.get(index -1).isInLoop) {
					// A loop value of -1 repeats until the stream is stopped or paused.
					mStreamIds[index] = mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, -1, 1f);	
				} else {
				
				mStreamIds[index] = mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, 1f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * id is a SOUND_* index; the flag takes effect on the next playSound() of that sound.
	 */
	public void setSoundLoop(int id, boolean loop) {
		soundsList.elementAt(id).setIsInLoop(loop);
		mSoundPool.setLoop(id + 1, -1);
	}

	public void stopSound(int index) {
		try {
			mSoundPool.stop(mStreamIds[index]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopMedia() {
		// Stops keys 1 to the map's size, which is 13 after loadSounds().
		for (int index = 0; index < mSoundPoolMap.size(); index++) {
			stopSound(index + 1);
		}

	}

	public void pauseSound() {

		for (int index = 0; index < TOTAL_NUMBER_OF_SOUNDS; index++) {
			try {
				pauseSound(index + 1);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Drops the singleton, so a later getInstance() needs init() again.
	 */
	public static void cleanup() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		_instance = null;
	}

	/**
	 * Each instance loads one raw resource into the shared pool when built, and keeps that sound's
	 * loop flag.
	 */
	class SoundFile {
		private byte[] data;
		private boolean cache;
		String name;
		private boolean soundEnable = true;
		private boolean isInLoop = false;

		public SoundFile(String tSoundName) {
			name = tSoundName;

			// The sound is found by resource name in the "raw" type of the app's package.
			int id = GameMidlet.getMidlet().getResources().getIdentifier(tSoundName, "raw",
					GameMidlet.getMidlet().getPackageName());
			// The priority falls as counter rises: the first sound gets 13 and the thirteenth gets
			// 1.
			mSoundPoolMap.put(counter, mSoundPool.load(mContext, id, TOTAL_NUMBER_OF_SOUNDS - counter));
			counter++;
		}

		public void setIsInLoop(boolean isInLoop) {
			this.isInLoop = isInLoop;
		}

		public void setSoundEnable(boolean soundEnable) {
			this.soundEnable = soundEnable;
		}

		public boolean isSoundEnable() {
			return this.soundEnable;
		}

		public byte[] getData() {
			return data;
		}

		public String getName() {
			return name;
		}

		public boolean isCache() {
			return cache;
		}
	}
}
