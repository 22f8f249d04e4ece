/*
 * Starts the program's mail configuration against a local GreenMail SMTP server. It checks that
 * the scheduled system mail arrives at its set time, stays away when the time is three hours off,
 * and still arrives after runs made while the server was down. Each test builds its own context
 * through start, and stop closes that context and the server, so the next test can use the port
 * again.
 */
package com.galrelix.logistics.sample.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;

public class SystemMailTest {

	/**
	 * The port is fixed at 3325 on loopback, and start passes the same port to the mail settings
	 * as mail.port.
	 */
	private final GreenMail server = new GreenMail(new ServerSetup(3325, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	private GenericXmlApplicationContext context;

	@After
	public void stop() {
		// The context is still null when a test failed before calling start.
		if (context != null) {
			context.close();
		}
		server.stop();
	}

	private static String time(int hoursFromNow) {
		// Hours become milliseconds, so 3 adds 10800000 ms. With 0 the time is the current minute
		// in HH:mm.
		return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + hoursFromNow * 3600000L));
	}

	/** The program's mail configuration and settings, with the task's time and period, sending to the test server. */
	private void start(int hoursFromNow, long period) {
		Properties settings = new Properties();
		settings.setProperty("mail.port", "3325");
		settings.setProperty("mail.time", time(hoursFromNow));
		settings.setProperty("mail.period", String.valueOf(period));
		PropertySourcesPlaceholderConfigurer placeholders = new PropertySourcesPlaceholderConfigurer();
		placeholders.setLocation(new ClassPathResource("application.properties"));
		placeholders.setProperties(settings);
		// With localOverride set, the three settings win over the same keys in
		// application.properties.
		placeholders.setLocalOverride(true);
		context = new GenericXmlApplicationContext();
		// The configurer must be registered before load and refresh, so the placeholders in the
		// XML are resolved when the beans are built.
		context.addBeanFactoryPostProcessor(placeholders);
		context.load("classpath:applicationContext-mail.xml");
		context.refresh();
	}

	@Test
	public void systemMailGoesOutAtItsTime() throws Exception {
		server.start();
		// The period is 60000 ms, so only the first run can fall inside the five-second wait.
		start(0, 60000);
		assertTrue(server.waitForIncomingEmail(5000, 1));
		MimeMessage mail = server.getReceivedMessages()[0];
		assertEquals("about java mail api", mail.getSubject());
		assertEquals("system@localhost", mail.getAllRecipients()[0].toString());
		assertTrue(GreenMailUtil.getWholeMessage(mail).contains("Content-Type: text/html"));
	}

	@Test
	public void nothingGoesOutThreeHoursAway() throws Exception {
		server.start();
		// A 100 ms period with the time three hours away must send nothing within a second, so the
		// period alone does not trigger a send.
		start(3, 100);
		Thread.sleep(1000);
		assertEquals(0, server.getReceivedMessages().length);
	}

	@Test
	public void aRunWithTheServerDownDoesNotStopTheLaterRuns() throws Exception {
		// The server is not yet started, so the early runs fail. A 300 ms period leaves later runs
		// after it starts at one second.
		start(0, 300);
		Thread.sleep(1000);
		server.start();
		assertTrue(server.waitForIncomingEmail(5000, 1));
	}
}
