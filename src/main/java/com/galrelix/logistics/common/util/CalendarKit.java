/*
 * Works out weekdays on a Monday-first scale, Monday 1 to Sunday 7, for given dates or now, gives
 * the day and week of the year, and lists the seven formatted dates of the current
 * Monday-to-Sunday week. Each method builds its own Calendar from Calendar.getInstance(), so
 * results follow the default time zone and locale and nothing is shared between calls. The week
 * lists step a calendar back to Monday, then forward a day at a time, formatting each day through
 * TimeKit.
 */
package com.galrelix.logistics.common.util;

import java.util.Calendar;
import java.util.Date;

public class CalendarKit {

    Calendar cal = null;

    public CalendarKit() {
    }

    /**
     * The month goes straight into Calendar.set, so it is zero-based: 0 is January, 11 is
     * December. clear() first wipes the current time fields so only the given date is set.
     */
    public int getDayOfWeek(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day);
        int dayofweek = cal.get(cal.DAY_OF_WEEK);
        // Calendar counts Sunday 1 to Saturday 7; this shifts to Monday 1 to Sunday 7. Worked:
        // Monday 2 becomes 1, Saturday 7 becomes 6, and Sunday 1 takes the else branch to become
        // 7.
        if (dayofweek > 1) {
            dayofweek = dayofweek - 1;
        } else {
            dayofweek = 7;
        }
        return dayofweek;
    }

    /**
     * Expects year, month and day joined by '-', with a one-based month. Fewer than three parts
     * throws ArrayIndexOutOfBoundsException; a non-numeric part, including a time left after the
     * day, throws NumberFormatException; parts after the third are ignored.
     */
    public int getDayOfWeek(String strdate) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        String[] dateArray = strdate.split("-");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[2]);
        // The deprecated Date constructor counts years from 1900 and months from 0, so a month
        // part of 3 becomes 2.
        year = year-1900;
        month = month-1;
        Date date = new Date(year,month,day);
        cal.setTime(date);
        int dayofweek = cal.get(cal.DAY_OF_WEEK);
        if (dayofweek > 1) {
            dayofweek = dayofweek - 1;
        } else {
            dayofweek = 7;
        }
        return dayofweek;
    }

    /**
     * Uses the current moment in the default time zone.
     */
    public int getDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        int dayofweek = cal.get(cal.DAY_OF_WEEK);
        if (dayofweek > 1) {
            dayofweek = dayofweek - 1;
        } else {
            dayofweek = 7;
        }
        return dayofweek;
    }

    public int getDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTime(date);
        int dayofweek = cal.get(cal.DAY_OF_WEEK);
        if (dayofweek > 1) {
            dayofweek = dayofweek - 1;
        } else {
            dayofweek = 7;
        }
        return dayofweek;
    }

    /**
     * One-based: the first day of the year gives 1.
     */
    public int getDayOfYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayofyear = cal.get(cal.DAY_OF_YEAR);
        return dayofyear;
    }

    /**
     * Which week counts as week 1 depends on the default locale's first day of week and minimal
     * days in the first week.
     */
    public int getWeekOfYear() {
        Calendar cal = Calendar.getInstance();
        int weekofyear = cal.get(cal.WEEK_OF_YEAR);
        return weekofyear;
    }

    /**
     * Treats the argument as today's Monday-first weekday and returns Monday to Sunday of that
     * week. It is not checked against the clock, so any value from 1 to 7 anchors the week as if
     * today were that day.
     */
    public String[] getWeekOfDay(int dayofweek) {
        Date date = new Date();
        String[] dateArray = new String[7];
        Calendar cal = Calendar.getInstance();
        TimeKit timeKit = new TimeKit();

        // Slots start as "0", so a dayofweek outside 1 to 7 matches no case and seven "0" strings
        // are returned.
        for (int i = 0; i < dateArray.length; i++) {
            dateArray[i] = "0";
        }

        // Each case moves cal back dayofweek - 1 days to Monday for slot 0, then adds one day per
        // later slot. Worked: with 4, cal goes back 3 days to Monday, and slots 1 to 6 get Tuesday
        // through Sunday.
        switch(dayofweek) {
            case 1: {
                dateArray[0] = timeKit.formatDate(date, "short");
                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            }
            case 2: {
                cal.add(cal.DATE, -1);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
                // Slot 1 is filled from date itself, so cal is moved to date too; each later add
                // then lands one day after the previous slot.
                cal.setTime(date);
                dateArray[1] = timeKit.formatDate(date, "short");

                for (int i = 2; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            }
            case 3: {
                cal.add(cal.DATE, -2);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            }
            case 4: {
                cal.add(cal.DATE, -3);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            }
            case 5: {
                cal.add(cal.DATE, -4);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }

                break;
            } case 6: {
                cal.add(cal.DATE, -5);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            } case 7: {
                cal.add(cal.DATE, -6);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");
                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
            }
        }

        return dateArray;
    }


    /**
     * Same week list as getWeekOfDay(int), but the weekday comes from getDayOfWeek(date), so the
     * list always covers the week holding the current date.
     */
    public String[] getWeekOfDay() {
        Date date = new Date();
        String[] dateArray = new String[7];
        Calendar cal = Calendar.getInstance();
        int dayofweek = getDayOfWeek(date);
        TimeKit timeKit = new TimeKit();

        for (int i = 0; i < dateArray.length; i++) {
            dateArray[i] = "0";
        }

        switch(dayofweek) {
            case 1: {
                dateArray[0] = timeKit.formatDate(date, "short");
                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            }
            case 2: {
                cal.add(cal.DATE, -1);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                cal.setTime(date);
                dateArray[1] = timeKit.formatDate(date, "short");

                for (int i = 2; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            }
            case 3: {
                cal.add(cal.DATE, -2);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            }
            case 4: {
                cal.add(cal.DATE, -3);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
                break;
            }
            case 5: {
                cal.add(cal.DATE, -4);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }


                break;
            } case 6: {
                cal.add(cal.DATE, -5);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }


                break;
            } case 7: {
                cal.add(cal.DATE, -6);
                dateArray[0] = timeKit.formatDate(cal.getTime(), "short");

                for (int i = 1; i <= 6; i++) {
                    cal.add(cal.DATE, 1);
                    dateArray[i] = timeKit.formatDate(cal.getTime(), "short");
                }
            }
        }

        return dateArray;

    }




}
