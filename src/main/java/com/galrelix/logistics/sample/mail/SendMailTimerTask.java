/*
 * Sends a fixed HTML system mail when a timer run falls within 20 minutes either side of a
 * configured time of day. setTime parses an "HH:mm" string into hour and minute; if it is never
 * called, both stay 0 and the target is midnight. Each run resets the three shared Calendar fields
 * from one timestamp and compares them. Mail goes through the injected SystemMailSender, and send
 * failures are logged so no exception leaves run. Because run mutates the shared calendars, calls
 * to run are not meant to overlap.
 */
package com.galrelix.logistics.sample.mail;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimerTask;

import javax.mail.MessagingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.MailException;

/**
 * 定时发送系统邮件的任务.
 */
public class SendMailTimerTask extends TimerTask{

    /**
     * One logger shared by all instances, used for the window, sender-state and failure messages.
     */
    protected static final Log logger = LogFactory.getLog(SendMailTimerTask.class);
    /*
     *系统邮件发送对象.
     */
    private SystemMailSender  systemMailSender;
    /*
     *该属性主要控制时间里的小时.
     */
    private int hour;
    /*
     *邮件标题.
     */
    String subject="";
    /*
     *控制时间里的分钟.
     */
    private int minute;
    /*
     *当前日历.
     */
    private Calendar currentCalendar;
    /*
     *开始日历.
     */
    Calendar startCalendar ;
    /*
     *结束日历.
     */    
    Calendar endCalendar;
    
    /**
     * The calendars start at construction time, but run overwrites all three before using them.
     */
    public SendMailTimerTask() {
          subject = "about java mail api";
          currentCalendar = new GregorianCalendar();
          startCalendar = new GregorianCalendar();
          endCalendar = new GregorianCalendar();
    }
    /*
     * TimerTask实现方法.  
     * 当前时间处于设定时间前后20分钟内时,发送系统邮件.
     */
    @Override
    public void run() {
        // One timestamp feeds all three calendars, so start and end fall on the same day as the
        // current time before the minute offsets are applied.
        long current = System.currentTimeMillis();
        this.currentCalendar.setTimeInMillis(current);
        this.startCalendar.setTimeInMillis(current);
        // Only hour and minute are replaced, so start and end keep the current seconds and
        // milliseconds.
        this.startCalendar.set(GregorianCalendar.HOUR_OF_DAY,this.hour);
        this.startCalendar.set(GregorianCalendar.MINUTE,this.minute);
        this.endCalendar.setTimeInMillis(current);
        this.endCalendar.set(GregorianCalendar.HOUR_OF_DAY,this.hour);
        this.endCalendar.set(GregorianCalendar.MINUTE,this.minute);
        // Example with 10:50: start becomes 10:30 and end 11:10, each carrying the current
        // seconds. Near midnight, add rolls the day: with 23:50, end becomes 00:10 of the next
        // day.
        this.startCalendar.add(this.startCalendar.MINUTE,-20);
        this.endCalendar.add(this.endCalendar.MINUTE,20);
        
        // Both bounds are exclusive, and the bounds share the current seconds, so with 10:50 a run
        // at 10:30:xx or 11:10:xx fails the test. Mail is sent from 10:31:00 through 11:09:59.999.
        // Each run inside the window sends one mail, so the count depends on how often the timer
        // fires.
        if ( (currentCalendar.after(this.startCalendar)) && (currentCalendar.before(this.endCalendar)) ){
            logger.warn("开始发邮件发送!");
            // Without an injected sender, a run inside the window only logs and sends nothing.
            if(this.systemMailSender==null){
            	logger.info("systemMailSender 为空!");
            }else{
            	logger.info("systemMailSender 不为空!");
            	try {
					systemMailSender.send(subject, "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"></head><body><h1><a href='#'>^_^!</a></h1> server is ok </body></html>");
				} catch (MessagingException | MailException e) {
					// The failure is logged and not rethrown.
					logger.error("系统邮件发送失败!", e);
				}

            }

        }


  }


    /*
     *设置该定时器的执行时间.<p>
     *该格式主要遵循"小时:分钟"的格式,如"10:40" <p>
     *该方法将会拆分该字符串,然后赋给相对应的属性.
     */
    public void setTime(String runTime){
        // The string is split on ':' and only the first two tokens are read; "10:40:30" ignores
        // the seconds. With no colon, such as "10", the second nextToken throws
        // NoSuchElementException outside the try, so it is not wrapped.
        StringTokenizer st = new StringTokenizer(runTime,":");

        String h = st.nextToken();
        String m = st.nextToken();

        try{
            int hour = Integer.parseInt(h);
            int minute = Integer.parseInt(m);

            // Range errors are thrown inside the try and then wrapped again by the catch below.
            // For example, "24:00" fails here.
            if (hour > 23 || hour < 0) {
              throw new RuntimeException("hour must be between 0 and 23");
            }

            if (minute > 59 || minute < 0) {
              throw new RuntimeException("minute must be between 0 and 59");
            }

            // Both fields are assigned only after both checks pass, so bad input leaves the
            // earlier time in place.
            this.hour = hour;
            this.minute = minute;
        }catch(Exception ex){
            throw new RuntimeException(ex);
        }
    }
    /**
     * Runs once at 10:50 with no sender set, so inside the window it only logs the null-sender
     * message.
     */
    public static void main(String[] args) {
            SendMailTimerTask task = new SendMailTimerTask();
            task.setTime("10:50");
            task.run();


    }
    public SystemMailSender getSystemMailSender() {
        return systemMailSender;
    }

    public void setSystemMailSender(SystemMailSender systemMailSender) {
        this.systemMailSender = systemMailSender;
    }

}
