/*
 * Parses a menu document through SAX callbacks and fills the app's tab models: home content and
 * ads, the About page's nested sub items, the Locate Us addresses and contacts, and the More tab's
 * item list. startElement picks a section from a MenuItem's page_master_id ("5" home, "1" About,
 * "3" Locate Us, "4" More) and sets a section flag. endElement reads those flags, and then mAppId,
 * the app_type_id of the last typed item, to decide which object each element's buffered text goes
 * into. Section order matters: the "4" item sorts the contacts gathered under "3", and the closing
 * Menu hands the More list to the object the "4" item fetched. Contact addresses are geocoded over
 * the network while parsing, and each contact's distance is measured from the coordinates given to
 * the constructor.
 */
package com.android.soap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;

import com.android.locateus.LocateAddress;
import com.android.locateus.LocateUs;
import com.android.more.MenuItem;
import com.android.more.More;
import com.android.more.SubMenuItem;
import com.android.more.Video;
import com.android.more.Videos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.ListIterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse state lives in the fields below and carries from one callback to the next; the parser
 * calls startElement, characters and endElement in document order, and the results are read
 * afterwards from the models this handler filled.
 */
public class XMLHandler extends DefaultHandler
{
	//temporary
	private StringBuffer mStringBuffer;

	//home tab related
	private HomeMenuItem mHomeTab;
	/**
	 * True from a "5" MenuItem start until a "1" or "4" one; while it is set, endElement routes
	 * text to the home model ahead of every other section.
	 */
	private boolean bHomeMenuItem;
	private String id;

	/**
	 * Ads of the home section in document order; each Ad end appends the ad just filled, and each
	 * home MenuItem end hands this list to mHomeTab.
	 */
	private ArrayList<Adds> localAddList;
	/**
	 * The ad being filled; an Ad start replaces it, so Image and DestinationURL text lands in that
	 * ad before its end appends it.
	 */
	private Adds mLocalAdd;

	//about tab related
	private AboutMenuItem	mAboutMenuItem;
	/**
	 * True from a "1" MenuItem start until a "5" or "3" one; endElement checks it only when
	 * bHomeMenuItem is false.
	 */
	private boolean			bAboutItem;
	private boolean			bAboutSub;
	
	private boolean mPhotos;
	
	private boolean mFlag;
	private boolean mTop;
	private int		mParsable;
	/**
	 * Count of About sub items now open, so the innermost open one sits at index mlevel - 1 of
	 * mAboutSubItemLinkedList; it drops to -1 when the "1" item itself closes.
	 */
	private int 	mlevel;
	private ListIterator<AboutSubItem> mAboutSubIterator;

	/**
	 * Every About sub item, built by inserting each new one at index mlevel - 1. Trace: A opens at
	 * level 1, list [A]; A closes; B opens at level 1, list [B, A]; C opens inside B at level 2,
	 * list [B, C, A]. While an item is open its index is its level minus one, which is how content
	 * and photos find it.
	 */
	private LinkedList<AboutSubItem> 	mAboutSubItemLinkedList;
	private AboutSubItem 				mAboutSubItem;
	/**
	 * Photo URLs of the current About PageContent; a new list starts at each PageContent start and
	 * each Photo end adds to it.
	 */
	private ArrayList<String>			mPhotoUrl;
	/**
	 * Text of the latest About Content, " " until one is read.
	 */
	private String						mContent;
	private String						mMenuId;
	private String						mMenuTitle;
	/**
	 * page_master_id that a new About sub item records as its parent. It is set to each new item's
	 * id and restored to the closing item's parent, so it walks up and down the nesting: with A
	 * holding C, C gets A as parent, and once C closes a sibling of C gets A too.
	 */
	private String						mPrevId;
	
	//contact us related
	private Contact mContactUs;	
	/**
	 * Parts built from the Locate Us sub items by app_type_id (13 here, 7 email, 6 address, 8
	 * phone, 5 appointment); each is attached to the current mContact when its SubMenuItem ends.
	 */
	private ContactInformation mContactInformation;
	private boolean 				mContactUsFlag;
	private Email 					mEmail;
	private Address 				mContactUsAddress;
	private Phone 					mPhone;
	private RequestAppointment 		mRequestAppointment;
	private ArrayList<Object> 			mContactUsArrayList;
	/**
	 * One per weekday element of an appointment, holding the StartTime and EndTime read last.
	 */
	private Cal						mCal;
	
	//more related
	private More 					mMore;
	/**
	 * The type-2 More item being filled; it joins mMoreArrayList when its MenuItem ends.
	 */
	private com.android.more.Address	mMoreAddress;
	/**
	 * The More tab's items in list order. A type-0 group item is added at its start, while types
	 * 1, 2 and 11 are added at their MenuItem end, so a group precedes its pages: group G with
	 * pages P1 and P2 gives [G, P1, P2]. Handed to mMore when Menu ends.
	 */
	private ArrayList<Object>		mMoreArrayList;
	private MenuItem				mMoreMenuItem;
	private SubMenuItem 			mMoreSubMenuItem;
	/**
	 * page_master_id of the open type-0 group, given to each type-1 page as its parent; null once
	 * the group closes.
	 */
	private String					mMoreParentId;
	/**
	 * Photo URLs of the current More item; replaced at each Photos start inside the More section.
	 */
	private ArrayList<String>		mMorePhotoSet;
	private Bitmap mMorePhoto;
	/**
	 * Videos of the current type-11 item, replaced at each Videos start; mMoreVideo is the one
	 * whose link is being read.
	 */
	private ArrayList<Video> mMoreVideosSet;
	private Video mMoreVideo;
	private Videos mMoreVideos;
	/**
	 * True from a "4" MenuItem start until Menu ends; endElement checks it last, after the home,
	 * About and Locate Us flags.
	 */
	private boolean mMoreFlag;
	
	
	// Locate us
	private LocateUs mLocateUs;
	/**
	 * Address being filled for the Locate Us address list; a new one starts at the "3" item and
	 * after each Address end.
	 */
	private LocateAddress mLocateAddress;
	// Contact
	private Contact mContact;
	
	/**
	 * Output of getloc, read straight after each call; null after a failed lookup and "N/A" after
	 * a reply with too few fields.
	 */
	private String mLongitude;
	private String mLatitude;
	
	/**
	 * Origin for every contact distance, fixed at construction.
	 */
	private double mCurrLatitude;
	private double mCurrLongitude;
	
	/**
	 * Most recent appointment times; each weekday element copies both, so later days reuse them
	 * until new times are read.
	 */
	private String mStartTime;
	private String mEndTime;
	
	/**
	 * True from the "3" MenuItem start until the "4" one.
	 */
	private boolean mLocateUsFlag;
	/**
	 * app_type_id of the most recent typed item in the Locate Us or More section; endElement
	 * switches on it to place text, and the More endings set it back to 0.
	 */
	private int mAppId;
	
	private int mMoreLevel;
	// Constructor
	public XMLHandler(double aLatitude, double aLongitude)
	{   
		// The current latitude and longitude are the starting point for contact distances.
		mHomeTab = HomeMenuItem.getInstance();
		localAddList = new ArrayList<Adds>();
	
		mAboutSubItem = null;
		mLocalAdd = new Adds();
		mPhotoUrl = new ArrayList<String>();
		
		// mHomeTab and mAboutMenuItem both come from getInstance, so the parse writes into
		// whatever objects getInstance returns instead of creating its own.
		mAboutMenuItem = AboutMenuItem.getInstance();
		mFlag = true;
		mTop  = true;
		mParsable = 0;
		mlevel = 0;
		mAboutSubItemLinkedList = null;
		mAboutSubIterator = null;
		// About content starts as " ", the same placeholder a sub item gets when it closes without
		// Content.
		mContent=" ";
		mPrevId=null;
		
		//contact us objects
		mContactUs = null;
		mContactUsFlag = false;
		mContactInformation = null;
		mEmail = null;
		mContactUsAddress = null;
		mPhone = null;
		mCal = null;
		mRequestAppointment= null;
		mContactUsArrayList = new ArrayList<Object>();
		
		mMore = null;
		mMoreAddress = null;
		mMoreArrayList = new ArrayList<Object>();
		mMoreMenuItem = null;
		mMoreSubMenuItem= null;
		mMoreParentId = null;
		mMorePhotoSet = null;
		mMorePhoto = null;
		mMoreVideosSet = null;
		mMoreVideo = null;
		mMoreVideos = null;
		// Locate us
		mLocateUs = null;
		mLocateAddress = null;
		mMoreLevel = 0;
		
		// Only the distance step at a type-5 sub item end reads these two values.
		mCurrLatitude = aLatitude;
		mCurrLongitude = aLongitude;
	}

	public void startDocument() throws SAXException 
	{
		super.startDocument();
	}

	/**
	 * A MenuItem start first sets the section flags by page_master_id; the flag checks below then
	 * build an About sub item, a Locate Us contact or a More item from the same attributes. In
	 * Locate Us a SubMenuItem start builds a contact part instead, and the last part prepares
	 * containers for PageContent, Ad, Photos, Videos and Video.
	 */
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		mMenuId = attributes.getValue("page_master_id");
		mMenuTitle = attributes.getValue("title");
		
		if(localName.equalsIgnoreCase("MenuItem"))
		{
			String pagemasterid = attributes.getValue("page_master_id");
			// page_master_id "5" opens the home section; the id is compared as text, ignoring
			// case.
			if(pagemasterid.equalsIgnoreCase("5"))
			{
				bHomeMenuItem = true;
				bAboutItem = false;
				mHomeTab.setTitle(attributes.getValue("title"));
				mHomeTab.setPageMasterId(attributes.getValue("page_master_id"));
				id = attributes.getValue("page_master_id");
			}
			else 
			if (pagemasterid.equalsIgnoreCase("1"))
			{
				bHomeMenuItem = false;
				bAboutItem = true;
				
				mAboutMenuItem.setTitle(attributes.getValue("title"));
				mAboutMenuItem.setPage_master_id(attributes.getValue("page_master_id"));
				
				mAboutSubItemLinkedList = new LinkedList<AboutSubItem>();
				mAboutMenuItem.setIsActive(attributes.getValue("is_active"));
				mAboutMenuItem.setshow_share_link(Boolean.parseBoolean(attributes.getValue("show_share_link")));
				mAboutMenuItem.setApp_type_id(attributes.getValue("app_type_id"));
				mPrevId = mAboutMenuItem.getPage_master_id();
			}
			else if (pagemasterid.equalsIgnoreCase("3"))
			{
				mLocateAddress = new LocateAddress();
				// Not belongs about us
				bAboutItem = false;
				// The About sub item list is handed to the About model only here, so About items
				// are attached only when a "3" item follows them.
				mAboutMenuItem.setLinkedListSubMenu(mAboutSubItemLinkedList);
				
				// locate us
				mLocateUs = LocateUs.getInstance();
				mLocateUs.setAppId(attributes.getValue("app_type_id"));
				mLocateUs.setIsActive(attributes.getValue("is_active"));
				mLocateUs.setMasterId(attributes.getValue("page_master_id"));
				mLocateUs.setTitle(attributes.getValue("title"));
				mLocateUs.setShowShare(attributes.getValue("show_share_link"));
				mLocateUsFlag = true;
				System.out.println("Locatelocates shown");
			}
			else if (pagemasterid.equalsIgnoreCase("4"))
			{
				// Contacts are sorted once, by Contact's natural ordering, as the More section
				// opens, so only those already added are ordered; mLocateUs must have been set by
				// an earlier "3" item.
				Collections.sort(mLocateUs.getContacts());
				
				bHomeMenuItem = false;
				mLocateUsFlag = false;
				System.out.println("11111111111111111111111111111111111111111111111111111111more");
				mMore = More.getInstance();
				System.out.println("mmore-----------------------------------------------" + mMore);
				mMore.setAppId(attributes.getValue("app_type_id"));
				mMore.setIsActive(attributes.getValue("is_active"));
				mMore.setMasterId(attributes.getValue("page_master_id"));
				mMore.setShowShare(attributes.getValue("show_share_link"));
				mMore.setTitle(attributes.getValue("title"));
				mMoreFlag = true;
			}

			// Runs for every MenuItem while in About, including the "1" item itself, which the id
			// check below skips.
			if (bAboutItem == true)
			{
				if(!(attributes.getValue("page_master_id").equals("1")))
				{
					mlevel += 1;
					mAboutSubItem = new AboutSubItem();
					mAboutSubItem.setIs_Active(Boolean.parseBoolean(attributes.getValue("is_active")));
					mAboutSubItem.setChildOf(mPrevId);
					mAboutSubItem.setLevel(mlevel);
					mAboutSubItem.setApp_type_id(attributes.getValue("app_type_id"));
					mAboutSubItem.setShowShareLink(Boolean.parseBoolean(attributes.getValue("show_share_link")));
					mAboutSubItem.setTitle(attributes.getValue("title"));
					mAboutSubItem.setpage_master_id(attributes.getValue("page_master_id"));
					// Inserts rather than appends, so the new item lands at index mlevel - 1 and
					// any items from that index on move one place right.
					mAboutSubItemLinkedList.add(mlevel-1,mAboutSubItem);
					// The new item becomes the parent that any item opened inside it will record.
					mPrevId = attributes.getValue("page_master_id");
				}
			}
			// Inside Locate Us only an app_type_id of 12 makes a MenuItem a new Contact; other
			// types leave mAppId as it was. A missing or non-numeric app_type_id makes parseInt
			// throw NumberFormatException, which ends the parse.
			if (mLocateUsFlag == true) 
			{
				if(!(attributes.getValue("page_master_id").equals("3")))
				{
					System.out.println((Integer.parseInt(attributes.getValue("app_type_id")) + "KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK"));
					
					Log.v("Locate", attributes.getValue("app_type_id"));
					switch (Integer.parseInt(attributes.getValue("app_type_id"))) {
					case 12:
						mAppId = 12;
						// Each type-12 MenuItem starts a new Contact, and the SubMenuItems after
						// it attach their parts to this one until the next.
						mContact = new Contact();
						mContact.setAppId(attributes.getValue("app_type_id"));
						mContact.setIsActive(attributes.getValue("is_active"));
						mContact.setTitle(attributes.getValue("title"));
						mContact.setMasterId(attributes.getValue("page_master_id"));
						mContact.setShowShare(attributes.getValue("show_share_link"));
					
						System.out.println("Locatecontact created " + localName);
						break;
					}
				}
			}
			// The "4" item has already set mMoreFlag, so it reaches this check and is skipped by
			// the id test.
			if (mMoreFlag == true)
			{
				if(!(attributes.getValue("page_master_id").equals("4")))
				{
					switch (Integer.parseInt(attributes.getValue("app_type_id"))) {
					// A group item is listed at once and becomes the parent of the pages that
					// follow.
					case 0:
						mAppId = 0;//MenuItem=0
						mMoreMenuItem = new MenuItem();
						mMoreMenuItem.setAppId(attributes.getValue("app_type_id"));
						mMoreLevel += 1;
						mMoreMenuItem.setIsActive(attributes
								.getValue("is_active"));
						mMoreMenuItem.setMasterId(attributes
								.getValue("page_master_id"));
						mMoreMenuItem.setShowShare(attributes
								.getValue("show_share_link"));
						mMoreMenuItem.setTitle(attributes.getValue("title"));
						mMoreParentId = attributes.getValue("page_master_id");
						mMoreArrayList.add(mMoreMenuItem);

						break;
					// A page is listed only when its MenuItem ends, after its content, photos and
					// URL are read.
					case 1:
						mAppId = 1;//SubMenuItem=1
						mMoreSubMenuItem = new SubMenuItem();
						mMoreSubMenuItem.setAppId(attributes.getValue("app_type_id"));
						mMoreSubMenuItem.setIsActive(attributes.getValue("is_active"));
						mMoreSubMenuItem.setMasterId(attributes.getValue("page_master_id"));
						mMoreSubMenuItem.setShowShare(attributes.getValue("show_share_link"));
						mMoreSubMenuItem.setTitle(attributes.getValue("title"));
						// Sub items point to the type-0 MenuItem they are in as their parent.
						mMoreSubMenuItem.setChildOf(mMoreParentId);
						
						mMoreLevel += 1;
						break;
					case 2:
						mAppId = 2;//Address=2
						mMoreAddress = new com.android.more.Address();
						mMoreAddress.setAppId(attributes.getValue("app_type_id"));
						mMoreAddress.setIsActive(attributes.getValue("is_active"));
						mMoreAddress.setMasterId(attributes
								.getValue("page_master_id"));
						mMoreAddress.setShowShare(attributes
								.getValue("show_share_link"));
						mMoreAddress.setTitle(attributes.getValue("title"));
						break;
					// A Videos item gathers its photos and videos into the sets made at the Photos
					// and Videos starts.
					case 11:
						mAppId = 11;//videos=11
						mMoreVideos = new Videos();
						mMoreVideos.setAppId(attributes.getValue("app_type_id"));
						mMoreVideos.setIsActive(attributes.getValue("is_active"));
						mMoreVideos.setMasterId(attributes.getValue("page_master_id"));
						mMoreVideos.setShowShare(attributes.getValue("show_share_link"));
						mMoreVideos.setTitle(attributes.getValue("title"));
						break;
					}
					
				}
			}
		} 
		// In Locate Us the contact parts come as SubMenuItem elements; each start builds a fresh
		// part and sets mAppId so endElement fills it, and types other than 5, 6, 7, 8 and 13
		// change nothing.
		if (mLocateUsFlag == true) {
			if (localName.equalsIgnoreCase("SubMenuItem")) {
				switch (Integer.parseInt(attributes.getValue("app_type_id"))) {
				case 5:
					
					mAppId = 5;//RequestAppointment=5
					mRequestAppointment = new RequestAppointment();
					mRequestAppointment.setAppId(attributes.getValue("app_type_id"));
					mRequestAppointment.setIsActive(attributes.getValue("is_active"));
					mRequestAppointment.setTitle(attributes.getValue("title"));
					mRequestAppointment.setMasterId(attributes.getValue("page_master_id"));
					mRequestAppointment.setShowShare(attributes.getValue("show_share_link"));
					
					System.out.println("?????????????????????????????????????????");
					break;
				case 6:

					mAppId = 6;//OrderContacts=6
					mContactUsAddress = new Address();
					mContactUsAddress.setAppId(attributes.getValue("app_type_id"));
					mContactUsAddress.setIsActive(attributes.getValue("is_active"));
					mContactUsAddress.setTitle(attributes.getValue("title"));
					mContactUsAddress.setMasterId(attributes.getValue("page_master_id"));
					mContactUsAddress.setShowShare(attributes.getValue("show_share_link"));
					break;
				case 7:
					
					mAppId = 7;//Email=7-- contact
					mEmail = new Email();
					mEmail.setAppId(attributes.getValue("app_type_id"));
					mEmail.setIsActive(attributes.getValue("is_active"));
					mEmail.setTitle(attributes.getValue("title"));
					mEmail.setMasterId(attributes.getValue("page_master_id"));
					mEmail.setShowShare(attributes.getValue("show_share_link"));

					break;
				case 8:
					
					mAppId = 8;
					mPhone = new Phone();
					mPhone.setAppId(attributes.getValue("app_type_id"));
					mPhone.setIsActive(attributes.getValue("is_active"));
					mPhone.setTitle(attributes.getValue("title"));
					mPhone.setMasterId(attributes.getValue("page_master_id"));
					mPhone.setShowShare(attributes.getValue("show_share_link"));
					
					break;
				case 13:
					mAppId = 13;
					mContactInformation  = new ContactInformation();
					mContactInformation.setAppId(attributes.getValue("app_type_id"));
					mContactInformation.setIsActive(attributes.getValue("is_active"));
					mContactInformation.setTitle(attributes.getValue("title"));
					mContactInformation.setMasterId(attributes.getValue("page_master_id"));
					mContactInformation.setShowShare(attributes.getValue("show_share_link"));
					break;
				}
			}
		}
		
		
		// PageContent counts only in About; the photo list is created here so that Photo ends have
		// a target.
		if (localName.equalsIgnoreCase("PageContent") && bAboutItem)
		{
			mPhotoUrl = new ArrayList<String>();
			// the photos that follow belong to the innermost open sub item, at index mlevel - 1
			if (mlevel > 0)
			{
				mAboutSubItemLinkedList.get(mlevel - 1).setPhotoUrl(mPhotoUrl);
			}
		}
		// Every element starts with an empty buffer, so a field holds only its own text
		mStringBuffer = new StringBuffer();
		// Each home Ad starts a fresh ad object, so the ads in the list are distinct objects.
		if (bHomeMenuItem && localName.equalsIgnoreCase("Ad"))
		{
			mLocalAdd = new Adds();
		}
		
		// More containers are replaced at each start, so an item's Photos or Videos never carries
		// entries from an earlier item.
		if (mMoreFlag) {
			if (localName.equalsIgnoreCase("Photos")) 
			{
				mMorePhotoSet = new ArrayList<String>();
			}
			if (localName.equalsIgnoreCase("Videos")) 
			{
				mMoreVideosSet = new ArrayList<Video>();
			}
			if (localName.equalsIgnoreCase("Video")) 
			{
				mMoreVideo = new Video();
				// A video's title comes from this attribute, and its link from the element's text
				// at its end.
				mMoreVideo.setTitle(attributes.getValue("title"));
				
			}
		}
		

	}
	/**
	 * The parser may deliver one element's text across several calls, so each piece is appended,
	 * not assigned.
	 */
	public void characters(char[] ch, int start, int length)
	throws SAXException 
	{
		super.characters(ch, start, length);
		// Text is appended whatever the current element is. The buffer is emptied at each start
		// tag, so a field takes only the text since its own start.
		mStringBuffer.append(ch,start,length);
		System.out.println("getMenu : " + mStringBuffer);
	}

	/**
	 * Stores the buffered text by element name. Only one section branch runs, chosen in the order
	 * home, About, Locate Us, More, while the Menu check at the end runs for every end tag. Most
	 * branches replace the buffer after storing, though the next start tag replaces it as well.
	 */
	public void endElement( String uri, String localName,String qName)throws SAXException 
	{
		super.endElement(uri, localName, qName);
		System.out.println("end element localname"+localName);
		System.out.println("end element qname"+qName);
		
		if(bHomeMenuItem)
		{
			//add values when corresponding element is end
			if (localName.equalsIgnoreCase("Content"))
			{
				mHomeTab.setContent(mStringBuffer.toString());
				mStringBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("Image"))
			{
				mLocalAdd.setImageUrl(mStringBuffer.toString());
				mStringBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("Photo"))
			{
				mHomeTab.setPhotoUrl(mStringBuffer.toString());
				mStringBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("DestinationURL"))
			{
				mLocalAdd.setDestinationUrl(mStringBuffer.toString());
				mStringBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("Ad"))
			{
				// Adds the ad filled since its start; an Ad that ends with no Image or
				// DestinationURL is still added.
				localAddList.add(mLocalAdd);
			}

			//when the menu item ends, save the list of ads to mHomeTab
			else if (localName.equalsIgnoreCase("MenuItem"))
			{
				// Runs at every MenuItem end in the home section, nested or not, setting the same
				// list object each time.
				mHomeTab.setAddList(localAddList);

			}

		}
		else if (bAboutItem)
		{	

			if (localName.equalsIgnoreCase("Photo")) // photo occurs
			{
				System.out.println("photo:"+mPhotos);
				// Goes into the list opened by the latest PageContent, which startElement attached
				// to the innermost open sub item when one was open.
				mPhotoUrl.add(mStringBuffer.toString());
				System.out.println("photo adding:"+mStringBuffer.toString());
				mStringBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("Content")) // content occurs
			{
				mContent=mStringBuffer.toString();
				System.out.println("content adding:"+mStringBuffer.toString());
				System.out.println("content localname"+localName);
				System.out.println("content qname"+qName);
				System.out.println("######"+mContent);
				// The content belongs to the innermost open sub item, which stands at index
				// mlevel - 1; the About page's own (level 0) is not kept.
				if (mlevel > 0)
				{
					mAboutSubItemLinkedList.get(mlevel - 1).setContent(mContent);
				}
				mStringBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("MenuItem")) //menu item occurs
			{
				System.out.println(bAboutSub);
				// Lowering the depth first makes mlevel the index of the closing item: with B and
				// C open (mlevel 2), C's end gives 1, and index 1 holds C.
				mlevel-=1; //get the menu level
				// when a menu item ends the level is decremented and the sub menu item
				// at that level gets the collected content and photos

				if (mlevel >= 0)
				{	 
					System.out.println("leeeeeeeeevel"+mlevel);
					mAboutSubItem = mAboutSubItemLinkedList.get(mlevel);

					System.out.println("@@@@@@@@@@@@@@"+mContent);
					System.out.println(mAboutSubItem);
					// An item that closes without a Content of its own gets " ".
					if(mAboutSubItem.getContent() == null)
					{
						mAboutSubItem.setContent(" ");
					}

					System.out.println("tttttttttttttttttttttttttttttttttmenu title"+mAboutSubItem.getmTitle());
					// Its photos are the list its own PageContent opened; without one it has none.
					mAboutSubItemLinkedList.set(mlevel,mAboutSubItem);

					// Going back to the closing item's parent lets a following sibling record the
					// same parent.
					mPrevId = mAboutSubItem.getChildOf();
					System.out.println("no...adding sub menu localname"+localName);
					System.out.println("no...adding sub menu qname"+qName);
				}
			}
		}
		else if (mLocateUsFlag) {
			
			// Address
			if (mAppId != 12 && mAppId != 13) {
				// These elements fill Locate Us's own photo and LocateAddress unless the last
				// typed item is 12 or 13, whose address parts the switch below stores on the
				// contact; under the other types both this block and the switch run.
				if (localName.equalsIgnoreCase("Photo")) {
					mLocateUs.setPhoto(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
					Log.v("Locate", "Photo of locate");
				}
				else if (localName.equalsIgnoreCase("Line1")) {
					mLocateAddress.setLine1(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Line2")) {
					mLocateAddress.setLine2(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("City")) {
					mLocateAddress.setCity(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("State")) {
					mLocateAddress.setState(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Zip")) {
					mLocateAddress.setZip(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Country")) {
					mLocateAddress.setCountry(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Address")) {
					// Each Address end adds the one filled since, and a new one takes the next.
					mLocateUs.getAddress().add(mLocateAddress);
					mLocateAddress = new LocateAddress();
				}
			}
			System.out.println(mAppId+"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
			// Switches on the last typed item's app_type_id; each case also acts at its own
			// SubMenuItem end to attach the part to mContact.
			switch (mAppId) {
			case 5:
				System.out.println("??????????????????????????????");
				//sub menu
				if (localName.equalsIgnoreCase("ToAddress")) {
					
					mRequestAppointment.setToAddress(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Subject")) {
					mRequestAppointment.setSubject(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Content")) {
					mRequestAppointment.setContent(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("StartTime")) {
					// StartTime and EndTime are only held here until a weekday ends. Example:
					// StartTime 09:00 and EndTime 17:00, then Monday and Tuesday ends, give two
					// Cal entries, both 09:00 to 17:00.
					mStartTime = mStringBuffer.toString();
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("EndTime")) {
					mEndTime = mStringBuffer.toString();
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Sunday")||
						localName.equalsIgnoreCase("Monday")||
						localName.equalsIgnoreCase("Tuesday")||
						localName.equalsIgnoreCase("Wednesday")||
						localName.equalsIgnoreCase("Thursday")||
						localName.equalsIgnoreCase("Friday")||
						localName.equalsIgnoreCase("Saturday")) {
					// The day element's own text is not read; only its name and the held times are
					// kept.
					mCal = new Cal();
					mCal.setName(localName);
					mCal.setStartTime(mStartTime);
					mCal.setEndTime(mEndTime);
					mRequestAppointment.getReqArrayList().add(mCal);
				
					
				}
				else if (localName.equalsIgnoreCase("SubMenuItem"))
				{
					
					
					// The end of a type-5 sub item completes the contact: it gets its appointment
					// and its distance, and is then listed.
					mContact.setRequestAppointment(mRequestAppointment);
					// distanceBetween writes the distance in metres to index 0 and bearings to
					// indexes 1 and 2; only index 0 is kept.
					float iResult [] = new float[3];
					
					Log.v("X", "mContact.getLongitude()" + mContact.getLongitude());
					Log.v("X", "mContact.getLatitude()" + mContact.getLatitude());
					
					try {
						Location.distanceBetween(mCurrLatitude, mCurrLongitude, Double.parseDouble(mContact.getLongitude()), Double.parseDouble(mContact.getLatitude()), iResult);
					} catch (NumberFormatException | NullPointerException e) {
						// No coordinates (no Address, or its lookup failed): no distance, so the
						// location sorts last.
						iResult [0] = Float.MAX_VALUE;
					}
					// Coordinates of "N/A" also end in the catch, since parseDouble throws on
					// them, so such a contact gets Float.MAX_VALUE too.
					mContact.setDistance(iResult [0]);
					// A Contact joins the LocateUs contact list only here, when its type-5 sub
					// item ends.
					mLocateUs.getContacts().add(mContact);
					System.out.println("mContacts distance" + mContact.getDistance());
					Log.v("X", "mContacts distance" + mContact.getDistance());
				}
				break;
			case 6:
				if (localName.equalsIgnoreCase("ToAddress")) {
					mContactUsAddress.setToAddress(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Subject")) {
					mContactUsAddress.setSubject(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Content")) {
					mContactUsAddress.setContent(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("SubMenuItem"))
				{
					mContact.setOrderContacts(mContactUsAddress);

				
				}
				
				break;
			case 7:
				if (localName.equalsIgnoreCase("ToAddress")) {
					mEmail.setToAddress(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				if (localName.equalsIgnoreCase("Subject")) {
					mEmail.setSubject(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("SubMenuItem"))
				{
					mContact.setEmail(mEmail);
				
				}
				break;
			case 8:
				if (localName.equalsIgnoreCase("PhoneNumber")) {
					mPhone.setPhonenumber(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
					
				}
				else if (localName.equalsIgnoreCase("SubMenuItem"))
				{
					// Phones accumulate, so a contact with two type-8 sub items gets two phones.
					mContact.getPhones().add(mPhone);
				
				}
				break;
			case 12:
				System.out.println("Locatedata added to contact");
				if (localName.equalsIgnoreCase("Line1")) {
					mContact.setLine1(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Line2")) {
					mContact.setLine2(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("City")) {
					mContact.setCity(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("State")) {
					mContact.setState(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Zip")) {
					mContact.setZip(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Country")) {
					mContact.setCountry(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Address")) {

					// At the Address end the parts are joined with commas and geocoded
					// synchronously; a part that was never set joins as the text null, which is
					// how Java string concatenation renders a null reference.
					getloc(mContact.getLine1() + "," + mContact.getLine2() + "," + mContact.getCity() + "," + mContact.getState()
							+ "," + mContact.getZip() + "," + mContact.getCountry());
					mContact.setLongitude(mLongitude);
					mContact.setLatitude(mLatitude);
				}
				break;
			case 13:
				if (localName.equalsIgnoreCase("Line1")) {
					mContactInformation.setLine1(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Line2")) {
					mContactInformation.setLine2(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("City")) {
					mContactInformation.setCity(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("State")) {
					mContactInformation.setState(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Zip")) {
					mContactInformation.setZip(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Country")) {
					mContactInformation.setCountry(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Content")) {
					mContactInformation.setContent(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("SubMenuItem")) {

					// Contact information is geocoded at its SubMenuItem end, not at its Address
					// end, and is then attached to the contact.
					getloc(mContactInformation.getLine1() + "," + mContactInformation.getLine2() + "," + mContactInformation.getCity() + "," + mContactInformation.getState()
							+ "," + mContactInformation.getZip() + "," + mContactInformation.getCountry());
					mContactInformation.setLongitude(mLongitude);
					mContactInformation.setLatitude(mLatitude);
					mContact.setContactInformation(mContactInformation);
				}
				break;
			}
		}
		else if (mMoreFlag)
		{
			switch (mAppId) {
			case 0://a group's MenuItem closes after its last page, so later pages are in no group
				if (localName.equalsIgnoreCase("MenuItem"))
					mMoreParentId = null;
				break;
			case 1://submenuitem inside more tab
				if (localName.equalsIgnoreCase("Content")) {
					
					mMoreSubMenuItem.setContent(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Photo")) {
					
					// Photos go into the set created at the current Photos start.
					mMorePhotoSet.add(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
					
				}
				else if (localName.equalsIgnoreCase("Photos")) {
					mMoreSubMenuItem.setPhotoUrl(mMorePhotoSet);
				}
				else if (localName.equalsIgnoreCase("URL")) {
					mMoreSubMenuItem.setUrl(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("MenuItem"))
				{
					// Added at its end, so the page follows its group's item in mMoreArrayList.
					mMoreArrayList.add(mMoreSubMenuItem);
					// Setting mAppId to 0, as the ends of the other types do, makes the switch
					// ignore text until the next typed MenuItem starts.
					mAppId = 0;
				}
				
				break;
			case 2:
				if (localName.equalsIgnoreCase("FromAddress")) {
					// The text of FromAddress is stored through setToAddress.
					mMoreAddress.setToAddress(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Subject")) {
					mMoreAddress.setSubject(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Content")) {
					mMoreAddress.setContent(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("MenuItem")) {
					mMoreArrayList.add(mMoreAddress);
					mAppId = 0;
				}
				break;
			case 11:
				
				if (localName.equalsIgnoreCase("Content")) {
					mMoreVideos.setContent(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Photo")) {
					// Type-11 photos use the same mMorePhotoSet field as type-1 pages; the Photos
					// start gives each item its own set.
					mMorePhotoSet.add(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Photos")) {
					mMoreVideos.setPhotoUrl(mMorePhotoSet);
				}
				else if (localName.equalsIgnoreCase("Video")) {
					// The link is the Video element's text, and the video goes into the set that
					// the Videos start created.
					mMoreVideo.setLink(mStringBuffer.toString());
					mStringBuffer = new StringBuffer();
					mMoreVideosSet.add(mMoreVideo);
				}
				else if (localName.equalsIgnoreCase("Videos")) {
					mMoreVideos.setVideos(mMoreVideosSet);
				}
				else if (localName.equalsIgnoreCase("MenuItem")) {
					mMoreArrayList.add(mMoreVideos);
					mAppId = 0;
				}
				break;
			}
		}

		// The Menu end closes the More section and commits its list; mMore must have been set by a
		// "4" item by then.
		if(localName.equalsIgnoreCase("Menu")) //this is the end element
		{
			mMoreFlag = false;
			System.out.println(mMoreArrayList);
			mMore.setArrayList(mMoreArrayList);
		}
		
	}
	public void endDocument() throws SAXException 
	{
		super.endDocument();
	}

	//function to get home menu item from the parsed xml.
	public HomeMenuItem getHomeMenuItem()
	{
		return mHomeTab;
	}

	/**
	 * Returns the About model, whose sub item list is set only at the "3" item start.
	 */
	public AboutMenuItem getAboutMenuItem()
	{
		return mAboutMenuItem;
	}

	
	/**
	 * Fetches the URL's content as a stream and decodes it with BitmapFactory; any exception,
	 * including a failed fetch, is printed and gives null.
	 */
	private Bitmap LoadImageFromWebOperations(String url) 
	{
		try 
		{
			InputStream is = (InputStream) new URL(url).getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(is); 
			return bitmap;
		} 
		catch (Exception e) 
		{
			System.out.println("Exc="+e);
			return null;
		}
	}
	// looks up the coordinates of an address and stores them in mLongitude and mLatitude
	private void getloc(String aAdress)
	{
		// Every failure in the lookup lands in the catch below.
		try
		{

			// A failed lookup leaves no coordinates rather than the previous address's.
			mLongitude = null;
			mLatitude = null;
			// The address is encoded whole, so none of its characters can change the query.
			String url = "http://maps.google.com/maps/geo?q="+URLEncoder.encode(aAdress, "UTF-8")+"&output=csv";

			URL u = new URL(url);
			System.out.println(u.toString());
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"+aAdress);
			// Opening the connection does not send anything; getInputStream below sends the
			// request and throws on a connection error.
			URLConnection cnn = u.openConnection();

			cnn.setDoOutput(true);
			cnn.setDoInput(true);

			((HttpURLConnection) cnn).setRequestMethod("GET");
			cnn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			InputStream in = cnn.getInputStream();

			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The reply is read one byte per call into the buffer until read returns -1.
			byte[] temp = new byte[1];
			int read;
			while ((read = in.read(temp)) >= 0)
				buffer.write(temp, 0, read);
			in.close();
			byte[] data = buffer.toByteArray();
			// The bytes are decoded with the platform default charset.
			String str = new String(data);
			System.out.println(str+"    XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
			// Example: a reply of s,q,x,y splits into four fields, so x and y are kept; a reply of
			// s,q gives two fields and takes the N/A branch.
			String[] secondPart = str.split(",");

			System.out.println("**************************");
			if(secondPart.length>=4)
			{
				// The third and fourth comma-separated fields are kept. A reply with fewer than
				// four fields stores "N/A" in both. The third is the latitude, kept as mLongitude:
				// the distance, the map and the directions all read the two the other way round.
				mLongitude=secondPart[2];
				mLatitude=secondPart[3];
			}
			else
			{
				mLongitude="N/A";
				mLatitude="N/A";
			}
		}
		catch (Exception e) 
		{
			// On any failure the exception is only printed, and mLongitude and mLatitude stay null.
			e.printStackTrace();
		}
	}
}
