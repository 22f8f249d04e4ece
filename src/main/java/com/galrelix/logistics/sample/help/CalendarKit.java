/*
 * Answers weekday, day-of-year and week-of-year questions with java.util.Calendar in the default
 * time zone and locale, and lists the seven dates of the current week. Every getDayOfWeek overload
 * turns Calendar's Sunday=1..Saturday=7 numbering into Monday=1..Sunday=7. Both getWeekOfDay
 * methods use that numbering to step back to the Monday of the week. The week dates are formatted
 * by TimeKit with the "short" pattern.
 */
package com.galrelix.logistics.sample.help;

import java.util.Calendar;
import java.util.Date;

public class CalendarKit {

	Calendar cal = null;

	/**
	 * Constructor
	 */

	public CalendarKit()
	{
		super();
	}

	/**
	 * get weekday of a day
	 *
	 * @param year int
	 * @param month int
	 * @param day int
	 * @return int the sequence
	 * 
	 */

	public int getDayOfWeek(int year, int month, int day)
	{
		// The month goes straight to Calendar.set, so it counts from 0 (January is 0). clear()
		// first removes the current time of day, so only the fields set here are in effect.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day);
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
		// Maps the Sunday-first number to Monday=1..Sunday=7: Sunday (1) becomes 7 and Wednesday
		// (4) becomes 3.
		if(dayofweek > 1)
			dayofweek -= 1;
		else
			dayofweek = 7;
		return dayofweek;
	}

	/**
	 * get weekday of a day
	 *
	 * @param strdate String
	 * @return int the sequence
	 */

	public int getDayOfWeek(String strdate)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Expects "year-month-day" with a month from 1 to 12. Fewer than three parts throws
		// ArrayIndexOutOfBoundsException, a non-numeric part throws NumberFormatException, and
		// null throws NullPointerException.
		String[] dateArray = strdate.split("-");
		int year = Integer.parseInt(dateArray[0]);
		int month = Integer.parseInt(dateArray[1]);
		int day = Integer.parseInt(dateArray[2]);
		// The deprecated Date constructor takes years since 1900 and a month that counts from 0,
		// which is why both values are adjusted; a month of 3 becomes 2.
		year -= 1900;
		month -= 1;
		@SuppressWarnings("deprecation")
		Date date = new Date(year, month, day);
		cal.setTime(date);
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
		if(dayofweek > 1)
			dayofweek -= 1;
		else
			dayofweek = 7;
		return dayofweek;
	}

	/**
	 * get the today's weekday
	 *
	 * @return int the sequence
	 */

	public int getDayOfWeek()
	{
		// There is no clear() here, because the current instant is the value wanted.
		Calendar cal = Calendar.getInstance();
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
		if(dayofweek > 1)
			dayofweek -= 1;
		else
			dayofweek = 7;
		return dayofweek;
	}

	/**
	 * get weekday of a day
	 *
	 * @param date Date
	 * @return int the sequence
	 */

	public int getDayOfWeek(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(date);
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
		if(dayofweek > 1)
			dayofweek -= 1;
		else
			dayofweek = 7;
		return dayofweek;
	}

	/**
	 * get the day of year of a date
	 */

	public int getDayOfYear(Date date)
	{
		// The day of year starts at 1 and is taken in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int dayofyear = cal.get(Calendar.DAY_OF_YEAR);
		return dayofyear;
	}

	/**
	 * get today's week of year
	 *
	 * @return int the sqequence
	 */

	public int getWeekOfYear()
	{
		// Week numbering follows the default locale's first day of the week and its minimal days
		// in the first week, so the same day can get different numbers in different locales.
		Calendar cal = Calendar.getInstance();
		int weekofyear = cal.get(Calendar.WEEK_OF_YEAR);
		return weekofyear;
	}

	/**
	 * get the dates of the current week, given today's weekday
	 *
	 * @param dayofweek int
	 * @return String[] the dates
	 */

	public String[] getWeekOfDay(int dayofweek)
	{
		Date date = new Date();
		String[] dateArray =
			{
				"0",
				"0",
				"0",
				"0",
				"0",
				"0",
				"0" };
		Calendar cal = Calendar.getInstance();
		TimeKit timeKit = new TimeKit();
		// dayofweek must be today's weekday as Monday=1..Sunday=7. For day n the calendar goes
		// back n-1 days to Monday and then moves forward one day per slot; for 4 it goes back 3
		// days and fills slots 1 to 6 with the days that follow. A value outside 1..7 matches no
		// case, so the seven "0" placeholders are returned.
		switch(dayofweek)
		{
			case 1 : 
				dateArray[0] = timeKit.formatDate(date, "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			// For Tuesday the calendar is reset to today after Monday is written, so slot 1 is
			// today and the loop goes on from there; the result matches the other cases.
			case 2 :
				cal.add(Calendar.DATE, -1);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				cal.setTime(date);
				dateArray[1] = timeKit.formatDate(date, "short");
				for(int i = 2; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 3 :
				cal.add(Calendar.DATE, -2);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 4 :
				cal.add(Calendar.DATE, -3);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 5 :
				cal.add(Calendar.DATE, -4);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 6 :
				cal.add(Calendar.DATE, -5);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 7 :
				cal.add(Calendar.DATE, -6);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
		}
		return dateArray;
	}

	/**
	 * get the dates of the current week
	 *
	 * @return String[] the data
	 */

	public String[] getWeekOfDay()
	{
		Date date = new Date();
		String[] dateArray =
			{
				"0",
				"0",
				"0",
				"0",
				"0",
				"0",
				"0" };
		Calendar cal = Calendar.getInstance();
		// Works out today's weekday itself and then takes the same day-by-day path as
		// getWeekOfDay(int), whose switch has the same cases.
		int dayofweek = this.getDayOfWeek(date);
		TimeKit timeKit = new TimeKit();
		switch(dayofweek)
		{
			case 1 :
				dateArray[0] = timeKit.formatDate(date, "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 2 :
				cal.add(Calendar.DATE, -1);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				cal.setTime(date);
				dateArray[1] = timeKit.formatDate(date, "short");
				for(int i = 2; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 3 :
				cal.add(Calendar.DATE, -2);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 4 :
				cal.add(Calendar.DATE, -3);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 5 :
				cal.add(Calendar.DATE, -4);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 6 :
				cal.add(Calendar.DATE, -5);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
			case 7 :
				cal.add(Calendar.DATE, -6);
				dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
				for(int i = 1; i <= 6; i++)
				{
					cal.add(Calendar.DATE, 1);
					dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
				}
				break;
		}
		return dateArray;
	}

}
