/*
 * Reads the phone's address book through the Contacts provider, merges its phone rows into one
 * entry per display name, and keeps an all-contacts list and a starred list in memory. The static
 * query methods and both loaders use the Context and FriendDao that the first getInstance call
 * stores. startLoading runs on a background thread and fills the lists in batches. It then adds
 * pinyin fields and index letters, sorts both lists, and posts codes 201, 202, 206 and 207 to
 * every registered Handler. Favourite edits post 204 and loadSortedList posts 205. Loading also
 * fills application-wide maps from number to name and from name to contact ids.
 */
package com.pelmevex.app.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.FriendComparator;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NumberFormatter;
import com.pelmevex.app.util.PinyinHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pelmevex.max.db.FriendDao;
import pelmevex.max.db.PhoneLocator;
import pelmevex.max.format.SystemStore;
import pelmevex.max.project.im.MaxApplication;

public final class ContactManager {
	private static ContactManager instance;
	/**
	 * Created once in getInstance and read only by loadSortedList.
	 */
	static FriendDao dataHelper;
	/**
	 * Bound by the first getInstance call; later calls with another Context do not replace it.
	 */
	static Context context;
	/**手机联系人列表**/
	ArrayList contacts =new ArrayList();
	/**常用联系人列表**/
	ArrayList favorites = new ArrayList();
	
	/**通过返回结果可取消监听**/
	private ArrayList handlers = new ArrayList();
	/**
	 * Each dispatch stores a fresh Message here; dispatchMessage then sends a separate copy to
	 * every handler.
	 */
	Message m;
	/**
	 * Set by startLoading and cleared after the row-reading phase, so a call made while rows are
	 * being read returns at once.
	 */
	boolean isLoading = false;
	
	private ContactManager(){}	
	
	/**
	 * Writes STARRED = flag for each id into the Contacts provider. For flag 1 it returns the row
	 * count of the last successful update, or -1 if none succeeded. For other flags it starts at 1
	 * and takes the count of a failed update only when flag is 0. Example: flag 0 with ids [5, 9]
	 * whose updates return 1 and 0 gives 0; any flag other than 0 or 1 always gives 1.
	 */
	public static int updateFavorite(List lst, int flag ){
		int removeResult=1;
		int addResult=-1;
		for(Integer contactId:(List<Integer>)lst){
			// Ids of zero or below are skipped and leave the result unchanged.
			if (contactId>0) {
				final Uri uri = ContactsContract.Contacts.CONTENT_URI;
				ContentValues values = new ContentValues();
				values.put(ContactsContract.Contacts.STARRED, flag);
				int result = context.getContentResolver().update(uri, values, ContactsContract.Contacts._ID + " = " + contactId, null);				
				Logger.log("updateFavorite ："+(flag==1?" 收藏 ":" 取消 ")+contactId.intValue()+"  "+result);
				if (flag == 1) {
					if (result > 0) {
						addResult = result;
					}
				} else if (flag == 0 && result <=0) {
					removeResult = result;
				} 
			}
		};
		return flag != 1 ? removeResult : addResult;
	}
	
	/**
	 * 获取联系人的图片
	 * @param resolver
	 * @param contactId
	 * @return
	 */
	public static Drawable loadPhoto(ContentResolver resolver, long contactId) { 
		// An id of -1 means no contact and returns null without a query; a missing photo stream or
		// any exception also gives null.
		Drawable logo=null;
        if(contactId != -1){
	        try { 
	           Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,  
	                   contactId); 
	           InputStream ins = ContactsContract.Contacts.openContactPhotoInputStream(resolver,  
	                   contactUri); 
	           if (ins != null) { 
	        	   logo=Drawable.createFromStream(ins,"src");
	           }             
	        } 
	        catch (Exception e) { 
	                e.printStackTrace();
	        } 
        }
        return logo;
    }
	

	/**
	 * 静态工厂方法 获取 ContactManager的实例 
	 * @param context
	 * @return ContactManager instance 
	 */
	public static ContactManager getInstance(Context context) {
		// Only the first call creates the instance and binds the Context and FriendDao; later
		// calls ignore their argument.
		if (instance == null) {
			instance = new ContactManager();
			ContactManager.context=context;	
			dataHelper=new FriendDao(context);
		}
		return instance;
	}
	
	
	//通过手机号码获取联系人人名
		public static String getNameByPhone(Context context, String phone) {
			// Null or empty input returns "" without a query.
			if(phone==null||phone.equals(""))return "";
			String pc = "";
			try{
			ContentResolver cr = context.getContentResolver();
			// Matches the NUMBER column exactly as given, so a number stored in another format is
			// not found; only the first row's name is used, and any exception yields "".
			Cursor cursor = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
					new String[] { phone }, null);
			if (cursor.moveToFirst()) {

				pc = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			}
			cursor.close();
			}catch(Exception e){
				e.printStackTrace();
			}

			return pc;

		}
		
		
	/**
	 *将消息遍历并分发出去
	 */
	private void dispatchMessage(Message message) {
		if (message != null) {
				// Each handler gets its own copy because one Message can be queued only once; null
				// entries are skipped.
				for(int i=0;i<handlers.size();i++){
					Handler h=(Handler)handlers.get(i);
					if(h!=null){
					Message cmd=new Message();
					cmd.copyFrom(message);
					h.sendMessage(cmd);
					}
				}
			
		}
		
	}

	
	/**
	 * Only the length is checked: any 10-character string, for example "abcdefghij", counts as
	 * valid.
	 */
	public static boolean isValidPhone(String phone) {
		if(phone==null||"".equals(phone)||phone.length()!=10){
			return false;
		}
		return true;
	}
	
	
	/**
	 * 通过Id查找手机本地通讯录中该联系人的信息
	 * @param contactId
	 * @return ContactEntry contact
	 */
	public static ContactEntry getContactById(int contactId) {
		
		// Finds the name from the first phone row of the contact, then collects all of its numbers
		// with a second query; null when the cursor is null or has no row.
		ContactEntry ce = null;
		Cursor cursor = null;
		try {
			 int contact_status = 0;
			 String displayName = "";
			 
			final Uri URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			final String[] projection = {
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME ,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID 
			};

			final String sortOrder = ContactsContract.Contacts.DISPLAY_NAME
					+ " ASC";
			cursor = context.getContentResolver().query(URI, projection,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, sortOrder);
			if (cursor == null) {
				return null;
			}

			if (cursor.moveToFirst()) {
				final int dispalyNameIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				// This index reads CONTACT_ID, so ce.status ends up holding the contact id itself.
				final int statusIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				displayName = cursor.getString(dispalyNameIndex);
				displayName = PinyinHelper.normalize(displayName);
				contact_status = cursor.getInt(statusIndex);
				cursor.close();
				 ce = new ContactEntry();
				 ce.status = contact_status;
				 // An empty name stays "".
				 ce.displayName = "";
				if (displayName.length() > 0) {
					ce.displayName = PinyinHelper.normalize(displayName);
				}
				
				// Reads every phone row of the same contact; numbers are formatted, empty ones
				// skipped and duplicates dropped.
				Cursor phones = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
								+ contact_status, null, null);
				if (null != phones) {
					final int phoneIndex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					// The cursor starts before the first row, so each pass advances once and stops
					// after the last row is read.
					while (!phones.isLast()) {
						phones.moveToNext();
						final String phoneNumber = NumberFormatter
								.format(phones.getString(phoneIndex));
						if (phoneNumber.length() > 0) {
							boolean isContained = ce.phoneNumbers
									.contains(phoneNumber);
							if (!isContained) {
								ce.phoneNumbers.add(phoneNumber);
							}
						}
					}
					phones.close();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// On the normal path the cursor is already closed; this closes it only when an
			// exception left it open.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return ce;
	}
	

	
	/**
	 * 为手机联系人列表排序
	 * @param List list
	 * @return List list
	 */
	private List sortContacts(List list) {
		// Sorts in place by nickname, the index letter set during loading, and returns the same
		// list. Entries with a null nickname go after named ones, and ties keep their order
		// because Collections.sort is stable. Example: "B", null, "A" becomes "A", "B", null. An
		// exception is printed and the list is returned.
		if (list != null) {
			try {
				Collections.sort(list, new Comparator() {

					public int compare(Object o1, Object o2) {
						int cmp = 0;
						ContactEntry mc1 = (ContactEntry) o1;
						ContactEntry mc2 = (ContactEntry) o2;

						String name1 = mc1.nickname;
						String name2 = mc2.nickname;

						if (name1 != null && name2 != null) {
							cmp = name1.compareTo(name2);
							if (cmp != 0) {
								return cmp;
							}

						} else if (name1 != name2) {
							// Reached only when exactly one of the two names is null.
							return name1 == null ? 1 : -1;
						}
						return cmp;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 	通过手机号码查找手机本地通讯录中对应的联系人
	 * @param number 手机号码
	 * @return 对应的联系人 
	 */
	public static ContactEntry getContactByPhone(String number) {
		// Takes the contact id of the first row whose NUMBER matches exactly and hands it to
		// getContactById, so the result carries all of that contact's numbers; null on no match or
		// error.
		ContactEntry rs = null;
		try {

			final Uri uriNumber2Contacts = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			final String[] columnsPhone = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
			Cursor cursor = context.getContentResolver().query(
					uriNumber2Contacts, columnsPhone,
					ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
					new String[] { number + "" }, null);
			if (null != cursor && cursor.moveToFirst()) {
				final int contactIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

				final int idContact = cursor.getInt(contactIndex);
				rs = getContactById(idContact);
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * Returns the first element of PhoneLocator.locate for the argument, using a new PhoneLocator
	 * and the Context bound by getInstance.
	 */
	public static String toPinyin(String id){
		return new PhoneLocator(context).locate(id)[0];
	}
	/**开始加载
	 * 将依次发出以下消息：<br>
	 * 201 加载过程中（每100个联系人发一次消息）<br>
	 * 202 本地联系人加载结束<br>
	 * 206 联系人列表排序完成<br>
	 * 207 常用联系人列表排序完成<br>
	 * 
	 */
	public final void startLoading() {		
		// Guards against a second concurrent load.
		if(isLoading)return;//假如正在加载，则不做任何操作
		isLoading = true;
		new Thread(new Runnable() {
		public void run() {
			// The whole load, pinyin step and sort hold the contacts list's monitor;
			// getContactName locks the same list, so its lookups wait until this block ends.
			synchronized (contacts) {// 独占式读取联系人代码
				{					
					{// 加载本地联系人
						// Both flags stay false until this run sets them: localContactsLoaded
						// after the rows are read, contactsReady after the contacts list is
						// sorted.
						MaxApplication.getInstance().localContactsLoaded = false;
						MaxApplication.getInstance().contactsReady = false;
						final Uri URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
						final String[] projection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
								ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.STARRED };
						Logger.log("加载本地联系人开始");
						// contactIdMap is not cleared here, but each newly seen name gets a fresh
						// id list below.
						contacts.clear();
						favorites.clear();
						MaxApplication.getInstance().phoneNameMap.clear();
						List list1 = new ArrayList();// 无重复纪录（按人名存）
						List list2 = new ArrayList();// 常用联系人
						HashMap map1 = new HashMap();// 无重复纪录
						try {
							// Rows come one per phone number, sorted by name, so a person with
							// three numbers yields three rows.
							final Cursor cursor = context.getContentResolver().query(URI, projection,
									null, null,
									ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");// 按人员姓名查询
							if (null != cursor && cursor.getCount() > 0) {
								cursor.moveToFirst();
								String phoneNumber = "";
								String displayName = "";
								int contactIdIndex = 0;										
								int starred = 0;
								int counter = 0;
								for (int i = 0; i < cursor.getCount(); i++) {
									contactIdIndex = 0;										
									ContactEntry ce = new ContactEntry();
									phoneNumber = "";
									displayName = "";
									cursor.moveToPosition(i);

									// 联系人ID
									contactIdIndex = cursor.getInt(0);
									// 联系人姓名
									displayName = cursor.getString(1);
									displayName = PinyinHelper.normalize(displayName);
									phoneNumber = cursor.getString(2);
									phoneNumber = NumberFormatter.format(phoneNumber);
									// 常用联系人标志
									starred = cursor.getInt(3);
									
									if (displayName.length() > 0) {
										ce.displayName = PinyinHelper.normalize(displayName);
									}

									// PhoneNumber
									if (phoneNumber.length() > 0) {
										ce.phoneNumbers.add(phoneNumber);
										MaxApplication.getInstance().phoneNameMap.put(phoneNumber, ce.displayName);
									}
									// Rows with the same display name merge into the first entry
									// for that name, even across different contact ids. Example:
									// contacts 12 and 40, both named "Li", with numbers A and B
									// give one entry with numbers [A, B] and an id list [12, 40].
									if (map1.containsKey(ce.displayName)) {
										final ContactEntry ce2 = (ContactEntry) map1
												.get(ce.displayName);

										if (MaxApplication.getInstance().contactIdMap.containsKey(ce.displayName)) {
											// contactIdIndex is autoboxed to Integer, so contains
											// compares it against the stored Integers by value.
											if(!(( List) MaxApplication.getInstance().contactIdMap.get(ce.displayName)).contains(contactIdIndex)){
												(( List) MaxApplication.getInstance().contactIdMap.get(ce.displayName)).add(new Integer(contactIdIndex));
											}
										}
										// A starred row puts the merged entry into the favourites
										// once and sets its status to that row's contact id, which
										// isFavorite later matches.
										if (starred == 1) {
											boolean isInContained = list2
													.contains(ce2);
											if (!isInContained) {
												list2.add(ce2);
											}

											ce2.status = contactIdIndex;
										}
										if (phoneNumber.length() > 0) {
											boolean isContained = ce2.phoneNumbers
													.contains(phoneNumber);
											if (!isContained) {
												ce2.phoneNumbers.add(phoneNumber);
												MaxApplication.getInstance().phoneNameMap.put(phoneNumber, ce2.displayName);
											}
										}
									} else {
										// Only an entry whose first row carried a number is put
										// into the lists; numbers from later rows are still added
										// to the entry kept in map1.
										ce.status = contactIdIndex;
										map1.put(ce.displayName, ce);
										List idList=new ArrayList();
										idList.add(new Integer(contactIdIndex));
										MaxApplication.getInstance().contactIdMap.put(ce.displayName,idList);
										if (ce.phoneNumbers.size() > 0) {
											counter++;
											list1.add(ce);
											if (starred == 1) {
												list2.add(ce);
											}
										}			
								}
								// Every 100 newly listed entries are appended to contacts and
								// announced with 201; for example, 250 entries give two 201
								// messages, and the last 50 are appended at the end.
								if(counter==100){
									contacts.addAll(list1);
									list1.clear();
									m = new Message();
									m.what = 201;
									dispatchMessage(m);
									counter=0;
								}
								} 
								cursor.close();
								MaxApplication.getInstance().localContactsLoaded = true;
								contacts.addAll(list1);
								isLoading = false;								 
								m = new Message();
							    m.what = 202;
							    dispatchMessage(m);
								Logger.log("加载本地联系人结束");
								// Favourites are filled only after 202 has been dispatched.
								favorites.addAll(list2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Cleared even when the query threw, so a later call can start again; the
						// pinyin and sort phases below still run, and a new thread would wait on
						// the contacts lock.
						isLoading = false;
					}
					{
						// Works on a copy, but the entries are shared objects, so the fields set
						// here also show in contacts. nickname is the first character of the first
						// element of toPinyinArray, for example "z" for ["zhang", "san"]. It is
						// "#" when isNotLetter holds for the name's first character or that
						// element is empty. An exception skips only that entry.
						List list = contacts;
						int what = 206;
						List glist1 = new ArrayList();
						glist1.addAll(list);
						if (glist1.size() > 0) {
							Iterator iterator1 = glist1.iterator();
							while (iterator1.hasNext()) {
								ContactEntry ce1 = (ContactEntry) iterator1.next();
								{
									// 增加拼音和昵称相关信息
									try {
										if (PinyinHelper.normalize(ce1.displayName) != null)
										{
											ce1.phoneList = PinyinHelper.toPinyinArray(ce1.displayName);
											if (ce1.phoneList != null && ce1.phoneList.length > 0)
											{
												ce1.accountList = PinyinHelper.joinPinyin(ce1.phoneList);
												if (!PinyinHelper.isNotLetter(ce1.displayName.charAt(0) + ""))
												{
													if (ce1.phoneList.length > 0 && ce1.phoneList[0].toCharArray().length > 0)
													{
														ce1.nickname = ce1.phoneList[0].charAt(0) + "";
													}
													else {
														ce1.nickname = "#";
													}
												}
												else {
													ce1.nickname = "#";
												}
											}
										}
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						// what is fixed at 206 here: contacts is replaced by the sorted copy, the
						// local broadcast is sent, contactsReady becomes true, and then 206 is
						// dispatched.
						switch (what) {
						case 206:
							contacts.clear();
							contacts.addAll(sortContacts(glist1));
							LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(new Intent("zx_contact_loaded_action"));
							MaxApplication.getInstance().contactsReady = true;
							break;
						case 207:
							favorites.clear();
							favorites.addAll(sortContacts(glist1));
							break;
						}
						m = new Message();
						m.what = what;
						dispatchMessage(m);
					}
					{
						// The same pinyin pass on the favourites; entries that are also in
						// contacts get the same fields computed again.
						List list = favorites;
						int what = 207;
						List glist1 = new ArrayList();
						glist1.addAll(list);
						if (glist1.size() > 0) {
							Iterator iterator1 = glist1.iterator();
							while (iterator1.hasNext()) {
								ContactEntry ce1 = (ContactEntry) iterator1.next();
								{
									// 增加拼音和昵称相关信息
									try {
										if (PinyinHelper.normalize(ce1.displayName) != null)
										{
											ce1.phoneList = PinyinHelper.toPinyinArray(ce1.displayName);
											if (ce1.phoneList != null && ce1.phoneList.length > 0)
											{
												ce1.accountList = PinyinHelper.joinPinyin(ce1.phoneList);
												if (!PinyinHelper.isNotLetter(ce1.displayName.charAt(0) + ""))
												{
													if (ce1.phoneList.length > 0 && ce1.phoneList[0].toCharArray().length > 0)
													{
														ce1.nickname = ce1.phoneList[0].charAt(0) + "";
													}
													else {
														ce1.nickname = "#";
													}
												}
												else {
													ce1.nickname = "#";
												}
											}
										}
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						// what is 207 here, so only the favourites list is replaced; no broadcast
						// is sent.
						switch (what) {
						case 206:
							contacts.clear();
							contacts.addAll(sortContacts(glist1));
							LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(new Intent("zx_contact_loaded_action"));
							MaxApplication.getInstance().contactsReady = true;
							break;
						case 207:
							favorites.clear();
							favorites.addAll(sortContacts(glist1));
							break;
						}
						m = new Message();
						m.what = what;
						dispatchMessage(m);
					}
					
					// An empty stored run count counts as 0; Integer.decode also accepts hex and
					// octal forms. Extra data is loaded only while the count is below 2, for
					// example for "0" or "1".
					int times = 0;
					String str = SystemStore.getRunTimes();
					if(!str.equals(""))times= Integer.decode(str).intValue();
					if(times<2){
						loadExtraData(contacts);
					}
				}
			}
			
		}
		}).start();
	}

	/**
	 * For each entry, maps each of its numbers to the first element of PhoneLocator.locate in
	 * ce.extras; an exception skips the rest of that entry's numbers but not later entries. It
	 * runs while startLoading still holds the contacts lock.
	 */
	private void loadExtraData(final List list) {
		List glist1 = new ArrayList();
		glist1.addAll(list);
		if (glist1.size() > 0) {
			final Iterator iterator1 = glist1.iterator();
			while (iterator1.hasNext()) {
				final ContactEntry ce1 = (ContactEntry) iterator1.next();
				try {
				Iterator  di=ce1.phoneNumbers.iterator();
				while(di.hasNext())
				{
					String phone=(String)di.next();
					ce1.extras.put(phone,new PhoneLocator(context).locate(phone)[0] );
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Duplicates are kept, so a handler added twice receives every message twice.
	 */
	public final void addHandler(Handler h) {
		handlers.add(h);
	}

	/**
	 * 取出已存到数据库的好友列表
	 */
	public final void loadSortedList() {		
		// Runs on its own thread without the contacts lock: loads the friends from FriendDao,
		// sorts them with FriendComparator, replaces the application's friends list and sends 205;
		// on an exception no message is sent.
		new Thread(new Runnable() {
			public void run() {
				try {
						ArrayList data = dataHelper.loadFriends();
						Collections.sort(data, new FriendComparator());
						MaxApplication.getInstance().friends.clear();
						MaxApplication.getInstance().friends.addAll(data);
						m = new Message();
						m.what = 205;
						dispatchMessage(m);
					}
				 catch (Exception e) {
				e.printStackTrace();
				}        	
		}
			}).start();
	}

	/**
	 * Removes one occurrence; an unregistered handler is ignored.
	 */
	public final void removeHandler(Handler h) {
		if (handlers != null && handlers.size() > 0){
			handlers.remove(h);
			}
	}

	/**
	 * 若添加常用联系人，发出204通知
	 */
	public final void addFavorite(ContactEntry ce) {
		// Duplicates send nothing; otherwise the entry is added, the list is re-sorted by nickname
		// and 204 is sent. Only the in-memory list changes; updateFavorite writes STARRED to the
		// provider.
		if (!favorites.contains(ce)) {
			favorites.add(ce);
			sortContacts(favorites);
			m = new Message();
			m.what = 204;
			dispatchMessage(m);
		}
	}

	/**
	 * Compares against status, which loading sets to a contact id.
	 */
	public final boolean isFavorite(int userId) {
		ContactEntry ce = null;
		for (final Iterator iterator = favorites.iterator(); iterator.hasNext();) {
			ce = (ContactEntry) iterator.next();
			if (ce.status == userId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 通过号码找联系人，假如联系人列表无该号码，返回空，否则返回联系人
	 * @param number
	 * @return ContactEntry contact
	 */
	public final ContactEntry getContactByNumber(String number) {
		// Linear scan with exact string equality against the stored numbers, which are in the form
		// NumberFormatter produced; unlike getContactName it takes no lock.
		if (number == null || "".equals(number)) return null;
		for(Iterator  itContacts=contacts.iterator();itContacts.hasNext();){
			ContactEntry ce=(ContactEntry)itContacts.next();
			for(Iterator itPhones=ce.phoneNumbers.iterator();itPhones.hasNext();){
				String  phone=(String)itPhones.next();
				if (phone.equals(number))return ce;
			}
		}
		return null;
	}

	/**
	 * 若删除常用联系人，发出204通知
	 */
	public final void removeFavorite(ContactEntry ce) {
		// Matches by display name and removes only the first match; 204 is sent only when
		// something was removed.
		for (int i = 0; i < favorites.size(); i++) {
			if (((ContactEntry) favorites.get(i)).displayName.equals(ce.displayName)) {
				favorites.remove(i);
				m = new Message();
				m.what = 204;
				dispatchMessage(m);
				break;
			}
		}
	}

	/**
	 * 通过号码在手机联系人列表中查找联系人名，找不到时返回空字符串
	 * @param number
	 * @return String 
	 */
	public final String getContactName(String number) {
		// Locks the contacts list, so a call during startLoading waits until loading and sorting
		// end; the name of the first entry holding the number wins.
		if (number == null || "".equals(number)) return "";
		String name="";
		boolean found=false;
		synchronized (contacts) {
		for (Iterator i = getContacts().iterator(); i.hasNext();) {
			ContactEntry ce = (ContactEntry) i.next();
			for (Iterator ii = ce.phoneNumbers.iterator(); ii.hasNext();) {
				final String tmp = (String) ii.next();
				if (tmp.equals(number)) {
					name=ce.displayName;
					found=true;
					 break;
				}
	   				}
					if(found)break;
				}
		}
		return name;
	   	}
	/**
	 *得到手机通讯录列表
	 */
public final ArrayList getContacts() {
		// Returns the live list, which a running load clears, refills and replaces.
		return contacts;
	}
/**
 * 得到常用联系人列表
 */
public final ArrayList getFavorites() {
		// Returns the live list, which loading and the favourite methods change.
		return favorites;
	}



}
