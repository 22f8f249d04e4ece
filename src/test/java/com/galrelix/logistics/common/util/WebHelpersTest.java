/*
 * Exercises the common web helpers: password digests and check codes, the repeat-submit record
 * kept by UrlProcessor, resource path resolution, CommonDataSupport's stream and cache lookups,
 * folder re-encoding and the bridge from Struts messages to a Spring message source. Several tests
 * use the one Spring root context that Contexts starts on first use and keeps for the whole run.
 * The folder test works only inside its temporary folder, and the message test builds its own
 * small Spring context.
 */
package com.galrelix.logistics.common.util;

import static org.junit.Assert.*;

import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.common.support.MyMessageResources;
import com.galrelix.logistics.common.support.PageQueryObjectSupport;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.support.Contexts;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;

import org.apache.struts.util.MessageResources;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.Resource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class WebHelpersTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so the converter never
	 * writes outside it.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void passwordDigestIsTheSamplesAndCheckCodeHasSixCharacters() {
		// The seeded ADMIN user's stored password must equal the digest of "admin", so the digest
		// is stable from run to run and agrees with the seed data.
		String stored = ((UserManager) Contexts.bean("portal.userManager")).findUserByUserCode("ADMIN").getUserPwd();
		assertEquals(stored, new Encrypt().encryptPWD("admin"));
		// Both Encrypt classes must give the same digest for the same input, here one that
		// contains a space.
		assertEquals(new com.galrelix.logistics.sample.help.Encrypt().encryptPWD("pw 1"), new Encrypt().encryptPWD("pw 1"));
		String code = Encrypt.getEncryptString("ADMIN", null);
		// The code is also the assertion message, so a failure shows the value that did not match
		// six characters from 0-9 and A-C.
		assertTrue(code, code.matches("[0-9A-C]{6}"));
		// A null second argument gives the same code as this named second string.
		assertEquals(Encrypt.getEncryptString("ADMIN", "GZ_EPORT_ACK"), code);
	}

	@Test
	public void repeatedSubmitIsSeenAndForgottenAfterReset() {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/TemplateExamples/sample/user/save.do");
		// The order matters: the request is not recorded before addURL, is seen as a repeat after
		// it, and reset clears it again.
		assertFalse(UrlProcessor.isRepeat(request));
		UrlProcessor.addURL(request);
		assertTrue(UrlProcessor.isRepeat(request));
		UrlProcessor.reset(request);
		assertFalse(UrlProcessor.isRepeat(request));
	}

	@Test
	public void pathsOfTheWebappResources() {
		// The comma-separated locations mix a plain path, a wildcard and a classpath*: pattern,
		// and the answer joins the resolved paths with commas in the same order.
		String[] paths = ResourceUtil.getDetailsAsString(Contexts.get().getServletContext(),
				"/WEB-INF/web.xml,/WEB-INF/struts-config-ro*.xml,classpath*:db/schema.sql").split(",");
		assertEquals("/WEB-INF/web.xml", paths[0]);
		assertEquals("/WEB-INF/struts-config-role.xml", paths[1]);
		// The third path is a key into ResourceUtil.resource, which maps each returned path to its
		// Resource.
		assertTrue(((Resource) ResourceUtil.resource.get(paths[2])).exists());
	}

	@Test
	public void resourceStreamsAndTheNamedCache() throws Exception {
		// Contexts.get() starts the root context and hands it to CommonDataSupport, so the lookups
		// below have a context to read from.
		Contexts.get();
		InputStream in = CommonDataSupport.getResourceAsStream("/WEB-INF/web.xml");
		assertNotNull(in);
		in.close();
		// The cache named by PageQueryObjectSupport's class name must be the same object as the
		// pageCountCache bean.
		assertSame(Contexts.bean("pageCountCache"), CommonDataSupport.getCache(PageQueryObjectSupport.class.getName()));
	}

	@Test
	public void folderTreeIsReEncoded() throws Exception {
		File source = temp.newFolder("source");
		new File(source, "sub").mkdir();
		Files.write(new File(source, "sub/a.txt").toPath(), "line one\r\nline two".getBytes());
		// A file ending in .scc, which the converter leaves out.
		Files.write(new File(source, "skip.scc").toPath(), "x".getBytes());
		File target = new File(temp.getRoot(), "target");
		FileCharacterConverter.convert(source.getPath(), target.getPath(), "UTF-16LE");
		// Lines are read and written again in the target charset, so CRLF becomes LF and the last
		// line gains a newline.
		assertEquals("line one\nline two\n", new String(Files.readAllBytes(new File(target, "sub/a.txt").toPath()), "UTF-16LE"));
		assertFalse(new File(target, "skip.scc").exists());
	}

	@Test
	public void strutsMessagesComeFromTheSpringMessageSource() {
		StaticWebApplicationContext spring = new StaticWebApplicationContext();
		spring.getStaticMessageSource().addMessage("hello", Locale.getDefault(), "hello {0}");
		spring.getStaticMessageSource().addMessage("hello", Locale.CHINA, "你好 {0}");
		// The static context must be refreshed before its messages can be read.
		spring.refresh();
		// Messages come from the Spring source, in the default locale when none is given, with {0}
		// filled from the argument.
		MessageResources messages = new MyMessageResources(MessageResources.getMessageResources("none"), spring);
		assertEquals("hello you", messages.getMessage("hello", "you"));
		assertEquals("你好 you", messages.getMessage(Locale.CHINA, "hello", "you"));
	}
}
