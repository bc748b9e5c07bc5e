/*
 * Decides whether the current moment, taken in the America/New_York time zone, falls within fixed
 * service hours. generateESTTime supplies the calendar and checkTime returns the answer.
 */
package com.mobile.bnperks.SupportClass;

import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class ConciergeValidateTimeController {

    private Calendar generateESTTime(){
        Calendar _calendar = Calendar.getInstance();
        _calendar.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return _calendar;
    }

    /**
     * Hours are whole clock hours, inclusive: Monday to Friday from 9 through 21 (up to 21:59),
     * Saturday from 9 through 12 (up to 12:59), Sunday never; e.g. Saturday 13:30 gives hour 13
     * and returns false.
     */
    public Boolean checkTime(){
        Calendar _estTime = generateESTTime();
        int day = _estTime.get(Calendar.DAY_OF_WEEK);
        int hour = _estTime.get(Calendar.HOUR_OF_DAY);
        Log.d("check","Calendar "+day+" "+hour);
        if(day==Calendar.SUNDAY){
           return false;
        }else if(day == Calendar.SATURDAY){
            if(hour<9 || hour>12){
              return false;
            }
            if (hour >= 9 && hour <= 21 ){
                return true;
            }
            return false;
        }else{
            if (hour >= 9 && hour <= 21 ){
                return true;
            }
            return false;
        }
    }
}
