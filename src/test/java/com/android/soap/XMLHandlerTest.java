/*
 * Tests that SoapRequest reads a member's menu document into the HomeMenuItem, AboutMenuItem,
 * LocateUs and More singletons. load writes the document as menu-7.xml beside a copied addresses
 * file, serves that folder from a new server, points the HTTP proxy at it and sends the request
 * for member 7 at the test coordinates. It restores the shared server's port afterwards. The tests
 * check ads, contacts, phones and appointment times from an indented document, nested About pages,
 * the order of locations and the More list.
 */
package com.android.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.android.locateus.LocateUs;
import com.android.more.More;
import com.android.more.SubMenuItem;
import com.cyvidex.vision20.AppTest;

import standin.StandInServer;

/** The menu document as the content service sends it, read through SoapRequest. */
public class XMLHandlerTest extends AppTest {

	/** Pages nested under pages, a location without an address, a More group with text of its own and an email item last. */
	private static final String MENU = "<Menu><MenuItem page_master_id='5' title='Home'><Content>Hello</Content></MenuItem>"
			+ "<MenuItem page_master_id='1' title='About'>"
			+ "<MenuItem page_master_id='11' title='Parent' app_type_id='1' is_active='true'>"
			+ "<PageContent><Content>Parent text</Content><Photo>http://images.vendor.example/parent.png</Photo></PageContent>"
			+ "<MenuItem page_master_id='12' title='Child' app_type_id='1' is_active='true'>"
			+ "<PageContent><Content>Child text</Content><Photo>http://images.vendor.example/child.png</Photo></PageContent></MenuItem>"
			+ "</MenuItem><MenuItem page_master_id='13' title='Plain' app_type_id='1' is_active='true'/></MenuItem>"
			+ "<MenuItem page_master_id='3' title='Locate'>"
			+ "<MenuItem page_master_id='31' title='No Address Office' app_type_id='12' is_active='true'>"
			+ "<SubMenuItem page_master_id='32' app_type_id='5'/></MenuItem>"
			+ "<MenuItem page_master_id='33' title='Downtown Office' app_type_id='12' is_active='true'><Address>"
			+ "<Line1>100 Main Street</Line1><Line2>Suite 200</Line2><City>Springfield</City><State>IL</State><Zip>62701</Zip>"
			+ "<Country>USA</Country></Address><SubMenuItem page_master_id='34' app_type_id='5'/></MenuItem></MenuItem>"
			+ "<MenuItem page_master_id='4' title='More'>"
			+ "<MenuItem page_master_id='41' title='Group' app_type_id='0' is_active='true'><Content>Group text</Content></MenuItem>"
			+ "<MenuItem page_master_id='42' title='Page' app_type_id='1' is_active='true'><Content>Page text</Content></MenuItem>"
			+ "<MenuItem page_master_id='43' title='Email Us' app_type_id='2' is_active='true'><Subject>Hi</Subject></MenuItem>"
			+ "</MenuItem></Menu>";

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/** Serves iMenu as the member's document and reads it. */
	private void load(String iMenu) throws Exception {
		// TemporaryFolder gives each test a fresh folder, so each load serves only its own
		// document.
		File iData = mFolder.getRoot();
		Files.writeString(new File(iData, "menu-7.xml").toPath(), iMenu);
		// The addresses file is copied unchanged from the stubs folder; only the menu differs
		// between tests.
		Files.copy(new File("stubs/data/addresses").toPath(), new File(iData, "addresses").toPath());
		StandInServer iServer = StandInServer.start(0, iData);
		System.setProperty("http.proxyPort", String.valueOf(iServer.getPort()));
		try {
			// sendRequest must return true for the document to count as read.
			assertTrue(new SoapRequest("7", LATITUDE, LONGITUDE).sendRequest());
		} finally {
			// The port is restored in finally, so a failed request does not leave later tests
			// pointing at the stopped server.
			System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
			iServer.stop();
		}
	}

	@Test
	public void anIndentedDocumentReadsAsTheCompactOne() throws Exception {
		// Replacing every >< with a newline and indent puts whitespace text between all tags, and
		// the checks below show it must not reach any value.
		load(Files.readString(new File("stubs/data/menu-1234.xml").toPath()).replace("><", ">\n    <"));
		assertEquals("http://images.vendor.example/ad1.png", HomeMenuItem.getInstance().getAddList().get(0).getImageUrl());
		Contact iDowntown = LocateUs.getInstance().getContacts().get(0);
		assertEquals("100 Main Street", iDowntown.getLine1());
		// geocoded from clean address parts
		assertEquals("39.8017", iDowntown.getLongitude());
		assertEquals("217-555-0100", iDowntown.getPhones().get(0).getPhonenumber());
		assertEquals("09:00 AM", iDowntown.getRequestAppointment().getReqArrayList().get(1).getStartTime());
	}

	@Test
	public void nestedAboutPagesKeepTheirOwnContentAndPhotos() throws Exception {
		load(MENU);
		List<String> iPages = new ArrayList<String>();
		// Each page becomes one string of title, content and photo, so a single containsAll check
		// covers them all.
		for (AboutSubItem iPage : AboutMenuItem.getInstance().getLinkedListSubMenu())
			iPages.add(iPage.getmTitle() + ": " + iPage.getContent() + " " + iPage.getPhotoUrl());
		// The brackets in the expected text are a list's toString, so each page carries its own
		// photo list, and Plain, which has no PageContent, has null.
		assertTrue(iPages.toString(), iPages.containsAll(Arrays.asList(
				"Parent: Parent text [http://images.vendor.example/parent.png]",
				"Child: Child text [http://images.vendor.example/child.png]",
				"Plain:   null")));
	}

	@Test
	public void aLocationWithoutAnAddressIsListedLast() throws Exception {
		load(MENU);
		ArrayList<Contact> iContacts = LocateUs.getInstance().getContacts();
		assertEquals("Downtown Office", iContacts.get(0).getTitle());
		// No Address Office comes first in the document but is listed second, with no latitude,
		// because it cannot be placed.
		assertEquals("No Address Office", iContacts.get(1).getTitle());
		assertNull(iContacts.get(1).getLatitude());
	}

	@Test
	public void moreListsEachItemOnceAndAPageAfterAGroupInNoGroup() throws Exception {
		load(MENU);
		List<String> iTitles = new ArrayList<String>();
		for (Object iItem : More.getInstance().getArrayList())
			iTitles.add(((MenuEntry) iItem).getTitle());
		// Only the items under More appear, each once and in document order.
		assertArrayEquals(new String[] { "Group", "Page", "Email Us" }, iTitles.toArray());
		SubMenuItem iPage = (SubMenuItem) More.getInstance().getArrayList().get(1);
		assertEquals("Page text", iPage.getContent());
		// Page follows Group in the document but is not inside it, so it has no parent group.
		assertNull(iPage.getChildOf());
	}
}
