/*
 * Single shared elapsed-time clock shown as HH:MM:SS. The counts are static fields that advance
 * only while getTimer is polled.
 */
package com.garlevel.gamebook.ui;

public class GameTimerClass
{
	private static GameTimerClass timerObject = null;
	private static int            sec         = 0;
	private static int            min         = 0;
	private static int            hr          = 0;
	private String                hrs         = "00";
	private String                minute      = "00";
	private String                seconds     = "00";
	private long                  startTime   = 0L;
	private long                  endTime     = 0L;
	private long                  previousTime          = 0L;

	public static GameTimerClass getGameTimerClass()
	{
		if (timerObject == null)
			timerObject = new GameTimerClass();
		return timerObject;
	}

	/**
	 * Resets every count and starts from the current clock; the argument is not read.
	 */
	public void setTimerCounter(long startTime)
	{
		resetTimerCounter();
		this.startTime = System.currentTimeMillis();
		previousTime = System.currentTimeMillis();
	}

	public String getGamePauseTime()
	{

		return hrs + ":" + minute + ":" + seconds;
	}

	public String getTimer()
	{
		// Each call adds at most one second, once 1000 ms have passed since the last tick. It then
		// carries 60 seconds into a minute and 60 minutes into an hour.
		if (System.currentTimeMillis() - previousTime >= 1000)
		{
			sec++;
			previousTime = System.currentTimeMillis();
		}

		if (sec > 59)
		{
			min++;
			sec = 0;
		}

		if (min > 59)
		{
			hr++;
			min = 0;
		}

		displayTime();
		return hrs + ":" + minute + ":" + seconds;
	}

	public void displayTime()
	{

		// Values under 10 get a leading zero, so 7 minutes shows as 07; hours past 99 grow to
		// three digits.
		if (hr < 10)
			hrs = "0" + hr;
		else
			hrs = hr + "";

		if (min < 10)
			minute = "0" + min;
		else
			minute = min + "";

		if (sec < 10)
			seconds = "0" + sec;
		else
			seconds = sec + "";
	}

	private void resetTimerCounter()
	{
		startTime = 0L;
		endTime = 0L;
		previousTime = 0L;
		min = 0;
		sec = 0;
		hr = 0;
		hrs = "00";
		minute = "00";
		seconds = "00";
	}
}
