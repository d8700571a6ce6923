/*
 * Builds, for each weekday, the list of hourly time labels between an appointment day's start and
 * end, from the day entries of a RequestAppointment. One static instance is kept together with the
 * request it was built from, and the constructor reads that static request, so instances come only
 * from getInstance. Each entry's "hh:mm AM/PM" times are converted to 24-hour values, placed on a
 * fixed date and stepped one hour at a time, with each step formatted back to "hh:mm aa". A day
 * whose start equals its end gets a single "N/A"; weekdays missing from the request keep empty
 * lists.
 */
package com.welnonex.lists;

import com.android.soap.Cal;
import com.android.soap.RequestAppointment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeList {
	
	/**
	 * One list per weekday; an entry replaces the empty list only when its name matches the day,
	 * ignoring case.
	 */
	private ArrayList<String> mSun;
	private ArrayList<String> mMon;
	private ArrayList<String> mTue;
	private ArrayList<String> mWed;
	private ArrayList<String> mThr;
	private ArrayList<String> mFri;
	private ArrayList<String> mSat;
	
	private static TimeList mTimeList = null;
	/**
	 * getInstance sets this before constructing, because the constructor reads it.
	 */
	private static RequestAppointment mRequestAppointment = null;
	/**
	 * Unit sizes used by hoursDiff.
	 */
	public static final long  SECOND_MILLIS  = 1000;
	public static final long  MINUTE_MILLIS  = 60 * SECOND_MILLIS;
	public static final long  HOUR_MILLIS    = 60 * MINUTE_MILLIS;
	
	private TimeList (){
		
		mSun = new ArrayList<String>();
		mMon = new ArrayList<String>();
		mTue = new ArrayList<String>();
		mWed = new ArrayList<String>();
		mThr = new ArrayList<String>();
		mFri = new ArrayList<String>();
		mSat = new ArrayList<String>();
		
		Cal mCal;
		
		for(int j=0; j < mRequestAppointment.getReqArrayList().size(); j++){
			mCal = mRequestAppointment.getReqArrayList().get(j);
			ArrayList<String> mDay = new ArrayList<String>();
			
			
			// Equal start and end strings mark a closed day.
			if(mCal.getStartTime().equals(mCal.getEndTime())){
				mDay.add("N/A");
			}
			else{
				
				System.out.println("start time string:"+mCal.getStartTime());
				
				// Times are expected as "hh:mm AM": hour at 0-2, minute at 3-5, marker from 6;
				// "02:30 PM" becomes 14:30, "12:xx PM" stays 12 and "12:xx AM" becomes 0.
				int mStartHour = Integer.parseInt(mCal.getStartTime().substring(0,2));
				int mStartMin = Integer.parseInt(mCal.getStartTime().substring(3,5));
				if( mCal.getStartTime().substring(6).equals("PM") && (mStartHour != 12)){
					mStartHour += 12;
				}
				else if( mCal.getStartTime().substring(6).equals("AM") && (mStartHour == 12)){
					mStartHour = 0;
				}
				// A minute of 60 is carried into the hour, wrapping 24 to 0: "11:60 PM" gives
				// 23:60, then 0:00.
				if( mStartMin == 60){
					mStartHour++;
					mStartMin = 00;
					if(mStartHour == 24){
						mStartHour = 0;
					}
				}
					
				int mEndHour = Integer.parseInt(mCal.getEndTime().substring(0,2));
				int mEndMin = Integer.parseInt(mCal.getEndTime().substring(3,5));
				if( mCal.getEndTime().substring(6).equals("PM") && (mEndHour != 12)){
					mEndHour += 12;
				}
				else if( mCal.getEndTime().substring(6).equals("AM") && (mEndHour == 12)){
					mEndHour = 0;
				}
				if( mEndMin == 60){
					mEndHour++;
					mEndMin = 00;
					if(mEndHour == 24){
						mEndHour = 0;
					}
				}
						
				Calendar mStartTime = Calendar.getInstance();
				// Only the time of day matters; both ends use the same fixed date, so they differ
				// by the span within one day.
				mStartTime.set(2001, 1, 1, mStartHour, mStartMin);  // YY, MM, DD, HH, MM
				
				Calendar mEndTime = Calendar.getInstance();
				mEndTime.set(2001, 1, 1, mEndHour, mEndMin);  // YY, MM, DD, HH, MM
				
				// The start time is always the first label.
				mDay.add(printTime(mStartTime));
								
				// Example: 09:00 AM to 01:30 PM gives 4 steps, so the labels run 09:00 AM through
				// 01:00 PM. An end earlier than the start gives a negative count and only the
				// start label.
				int HourDifference = hoursDiff(mStartTime.getTime(), mEndTime.getTime());
			    
				
				for(int i = 0; i < HourDifference; i++){
					
					System.out.println(mStartTime.get(Calendar.MINUTE));
					mStartTime.add(Calendar.HOUR, 1);
					System.out.println(mStartTime.get(Calendar.MINUTE));
					
					mDay.add(printTime(mStartTime));
				}
			}	
			if(mCal.getName().equalsIgnoreCase("Sunday")){
				mSun = mDay;
			}
			else if(mCal.getName().equalsIgnoreCase("Monday")){
				mMon = mDay;
			}
			else if(mCal.getName().equalsIgnoreCase("Tuesday")){
				mTue = mDay;
			}
			else if(mCal.getName().equalsIgnoreCase("Wednesday")){
				mWed = mDay;
			}
			else if(mCal.getName().equalsIgnoreCase("Thursday")){
				mThr = mDay;
			}
			else if(mCal.getName().equalsIgnoreCase("Friday")){
				mFri = mDay;
			}
			else if(mCal.getName().equalsIgnoreCase("Saturday")){
				mSat = mDay;
			}
				
			
			
		}
			
	}
     /**
      * Subtracts the two times, each truncated to whole hours since the epoch, so it counts hour
      * boundaries crossed rather than elapsed hours: 9:50 to 10:10 gives 1. A null date gives 0.
      */
     private int hoursDiff(Date earlierDate, Date laterDate)
     {
         if( earlierDate == null || laterDate == null ) return 0;

         return (int)((laterDate.getTime()/HOUR_MILLIS - earlierDate.getTime()/HOUR_MILLIS));
     }
	/**
	 * The lists are built on the first call and again for a request other than the one they were
	 * built from; the same request returns the instance already built.
	 */
	public static TimeList getInstance(RequestAppointment iRequestAppointment){
		
		if (mTimeList == null || mRequestAppointment != iRequestAppointment) {
			mRequestAppointment = iRequestAppointment;
			mTimeList = new TimeList();
		}
		
		return mTimeList;
		
	}
	
	private String printTime(Calendar cal) {
	    // "hh" is the 1-12 hour, so 12:30 in the afternoon prints as "12:30 PM".
	    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
	    String date = sdf.format(cal.getTime());
	    return(date);
	  }

	/**
	 * Each getter returns the list itself, so callers share it with the cached instance.
	 */
	public ArrayList<String> getSun() {
		return mSun;
	}	

	public ArrayList<String> getMon() {
		return mMon;
	}	
	
	public ArrayList<String> getTue() {
		return mTue;
	}
	
	public ArrayList<String> getWed() {
		return mWed;
	}

	public ArrayList<String> getThr() {
		return mThr;
	}

	public ArrayList<String> getFri() {
		return mFri;
	}

	public ArrayList<String> getSat() {
		return mSat;
	}
	
}
