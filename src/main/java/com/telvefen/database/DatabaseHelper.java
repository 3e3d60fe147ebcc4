/*
 * Wraps the app's single SQLite file in an ORMLite open helper that creates and upgrades every
 * table and hands out one lazily built RuntimeExceptionDao per bean type. Callers normally reach
 * it through getInstance, which keeps one shared helper in a static field and opens the writable
 * database at once, so onCreate or onUpgrade run before any query. Each data method fetches its
 * DAO through the matching getter and builds an ORMLite query or delete on column names given as
 * strings. Most of them print and swallow SQLException and then return null, an empty value or a
 * default. Friend rows are keyed by the pair of userId and myId, so the same contact can appear
 * once per myId value. addWaFriend also pushes a new friend to the QuickBlox roster when the chat
 * service is logged in.
 */
package com.telvefen.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBRosterEntry;
import com.telvefen.beans.ChatBean;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.ContactListBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.PrivacyDetailbean;
import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.beans.TestamentOptionalBean;
import com.telvefen.beans.TestamentRequestBean;
import com.telvefen.beans.TestamentSpecialRequestBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.beans.WitnessBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.commands.QBAddFriendCommand;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 
 * class DatabaseHelper.java manage ALL DATABASE TABLE TRANSACTION
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Static, so all helpers share it; each constructor call overwrites it, and
	 * insertNotificationBean and addWaFriend read it for preferences and QuickBlox commands.
	 */
	private static Context mContext;

	/**
	 * Shared instance set only by getInstance; calling the public constructor directly does not
	 * register the new helper here.
	 */
	private static DatabaseHelper dbHelper;
	/**
	 * Log tag taken from the runtime class name.
	 */
	private String LOGCAT = getClass().getSimpleName();
	// name of the database file for your application
	private static final String DATABASE_NAME = "WAORM.db";
	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 29;

	// the DAO object we use to access the UserData table
	private RuntimeExceptionDao<UserDetailBean, Long> userDetailRuntimeDao = null;

	// the DAO object we use to access the ContactList table

	private RuntimeExceptionDao<ContactListBean, Integer> phoneContactDao = null;

	// the DAO object we use to access the WaUserBean table
	private RuntimeExceptionDao<WaUserBean, Long> waUserDao = null;

	// the DAO object we use to access the PushNotificationBadgeCountBean table
	private RuntimeExceptionDao<PushNotificationBadgeCountBean, Integer> pushBeanDao = null;

	/**
	 * Each DAO field below starts null and is filled on first use by its getter; the data methods
	 * also reassign these fields from the getters, so they act as a cache rather than as
	 * independent state.
	 */
	private RuntimeExceptionDao<PrivacyDetailbean, Integer> privacyBeanDao = null;

	private RuntimeExceptionDao<ChatGroupBean, Long> chatGroupDao = null;

	private RuntimeExceptionDao<ChatSecretGroupBean, Long> chatSecretGroupDao = null;

	private RuntimeExceptionDao<ChatBean, Integer> chatDao = null;

	private RuntimeExceptionDao<GroupMembersBean, Integer> groupMembersDao = null;
	
	private RuntimeExceptionDao<TestamentInputBean, Integer> testamentDao = null;
	
	private RuntimeExceptionDao<TestamentOptionalBean, Integer> testamentOptionalDao = null;
	
	private RuntimeExceptionDao<TestamentRequestBean, Integer> testamentRequestDao = null;
	
	private RuntimeExceptionDao<TestamentSpecialRequestBean, Integer> testamentSpecialrequestDao = null;
	
	private RuntimeExceptionDao<WitnessBean, Integer> witnessDao = null;
	
	/**
	 * Creates the shared helper on the first call and opens the writable database right away,
	 * which makes SQLite run onCreate for a new file or onUpgrade when the stored version is below
	 * DATABASE_VERSION. Later calls return the same helper and ignore the context they are given.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
			dbHelper.getWritableDatabase();
		}

		return dbHelper;
	}

	/**
	 * DatabaseHelper constructor
	 */
	public DatabaseHelper(Context applicationcontext) {
		// Passing DATABASE_VERSION here is what drives upgrades: raising it makes the next open
		// call onUpgrade, with the version stored in the file as oldVersion.
		super(applicationcontext, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = applicationcontext;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		// Creates the tables for a fresh install.
		try {
			// Creates one table per bean class. A failure rethrows as RuntimeException, so the
			// database open fails, and because SQLiteOpenHelper runs onCreate inside a
			// transaction, the tables created so far are rolled back.
			Log.i(LOGCAT, "onCreate");
			TableUtils.createTable(connectionSource, UserDetailBean.class);
			TableUtils.createTable(connectionSource, ContactListBean.class);
			TableUtils.createTable(connectionSource, WaUserBean.class);
			TableUtils.createTable(connectionSource,
					PushNotificationBadgeCountBean.class);
			TableUtils.createTable(connectionSource, PrivacyDetailbean.class);
			TableUtils.createTable(connectionSource, ChatGroupBean.class);
			TableUtils.createTable(connectionSource, ChatBean.class);
			TableUtils.createTable(connectionSource, GroupMembersBean.class);
			TableUtils
					.createTable(connectionSource, ChatSecretGroupBean.class);
			TableUtils.createTable(connectionSource, TestamentInputBean.class);
			TableUtils.createTable(connectionSource, TestamentOptionalBean.class);
			TableUtils.createTable(connectionSource, TestamentRequestBean.class);
			TableUtils.createTable(connectionSource, TestamentSpecialRequestBean.class);
			TableUtils.createTable(connectionSource, WitnessBean.class);

		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(),
					"Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// Each case adds the tables introduced at that schema step and then recurses with the
			// next version, so one call walks forward through all later cases. Example: oldVersion
			// 3 creates PrivacyDetailbean, then recurses with 4 for the chat tables, then with 5
			// for the secret group and testament tables, then with 6, which matches no case and
			// only logs. A stored version of 6 or higher creates nothing here.
			switch (oldVersion) {
			case 1:
				// each step runs the following upgrade steps as well
				TableUtils.createTable(connectionSource, WaUserBean.class);
				// ++oldVersion raises the local value before the recursive call. The break then
				// ends this level, so the next case is not run a second time by fall-through.
				onUpgrade(db, connectionSource, ++oldVersion, newVersion);
				break;
			case 2:
				TableUtils.createTable(connectionSource,
						PushNotificationBadgeCountBean.class);
				onUpgrade(db, connectionSource, ++oldVersion, newVersion);
				break;
			case 3:
				TableUtils.createTable(connectionSource,
						PrivacyDetailbean.class);
				onUpgrade(db, connectionSource, ++oldVersion, newVersion);
				break;
			case 4:
				TableUtils.createTable(connectionSource, ChatGroupBean.class);
				TableUtils.createTable(connectionSource, ChatBean.class);
				TableUtils
						.createTable(connectionSource, GroupMembersBean.class);
				onUpgrade(db, connectionSource, ++oldVersion, newVersion);
				break;
			case 5:
				TableUtils.createTable(connectionSource,
						ChatSecretGroupBean.class);
				// These five use createTableIfNotExists, so an existing table is skipped. The
				// createTable calls above fail with SQLException if their table is already
				// present.
				TableUtils.createTableIfNotExists(connectionSource, TestamentInputBean.class);
				TableUtils.createTableIfNotExists(connectionSource, TestamentOptionalBean.class);
				TableUtils.createTableIfNotExists(connectionSource, TestamentRequestBean.class);
				TableUtils.createTableIfNotExists(connectionSource, TestamentSpecialRequestBean.class);
				TableUtils.createTableIfNotExists(connectionSource, WitnessBean.class);
				onUpgrade(db, connectionSource, ++oldVersion, newVersion);
				break;

			}

			// Logged once per recursion level, so an upgrade starting at version 1 logs this six
			// times.
			Log.i(LOGCAT, "onUpgrade");
		} catch (SQLException e) {
			// Any SQLException becomes a RuntimeException, which makes the database open fail.
			Log.e(LOGCAT, "Can't drop databases  " + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Close the database connections and clear the cached DAOs.
	 */
	@Override
	public void close() {
		// The parent closes the connection first. The DAO fields cleared afterwards are rebuilt by
		// their getters the next time they are requested.
		super.close();
		userDetailRuntimeDao = null;
		phoneContactDao = null;
		waUserDao = null;
		pushBeanDao = null;
		chatSecretGroupDao = null;
		chatDao = null;
		chatGroupDao = null;
	}

	/**
	 * Retrieves the DAO for the user detail table.
	 */
	public RuntimeExceptionDao<UserDetailBean, Long> getUserDataDao() {
		// Built once through getRuntimeExceptionDao, which wraps ORMLite's SQLException-throwing
		// DAO so callers get unchecked RuntimeExceptions instead. The cached instance is reused
		// until close clears it.
		if (userDetailRuntimeDao == null) {
			userDetailRuntimeDao = getRuntimeExceptionDao(UserDetailBean.class);
		}
		return userDetailRuntimeDao;
	}

	/**
	 * Same lazy pattern as getUserDataDao; every getter below follows it, each caching into its
	 * own field.
	 */
	public RuntimeExceptionDao<ContactListBean, Integer> getContactDataDao() {
		if (phoneContactDao == null) {
			phoneContactDao = getRuntimeExceptionDao(ContactListBean.class);
		}
		return phoneContactDao;
	}

	public RuntimeExceptionDao<WaUserBean, Long> getWaUserDao() {
		// getQuickBloxWaFriend resets this field to null after its query, so the next call here
		// builds the DAO again.
		if (waUserDao == null) {
			waUserDao = getRuntimeExceptionDao(WaUserBean.class);
		}
		return waUserDao;
	}

	public RuntimeExceptionDao<PushNotificationBadgeCountBean, Integer> getPushBeanDao() {
		if (pushBeanDao == null) {
			pushBeanDao = getRuntimeExceptionDao(PushNotificationBadgeCountBean.class);
		}
		return pushBeanDao;
	}

	public RuntimeExceptionDao<PrivacyDetailbean, Integer> getPrivacyBeanDao() {
		if (privacyBeanDao == null) {
			privacyBeanDao = getRuntimeExceptionDao(PrivacyDetailbean.class);
		}
		return privacyBeanDao;
	}

	public RuntimeExceptionDao<ChatGroupBean, Long> getChatGroupDao() {
		if (chatGroupDao == null) {
			chatGroupDao = getRuntimeExceptionDao(ChatGroupBean.class);
		}
		return chatGroupDao;
	}

	public RuntimeExceptionDao<ChatSecretGroupBean, Long> getChatSecretGroupDao() {
		if (chatSecretGroupDao == null) {
			chatSecretGroupDao = getRuntimeExceptionDao(ChatSecretGroupBean.class);
		}
		return chatSecretGroupDao;
	}

	public RuntimeExceptionDao<ChatBean, Integer> getChatDao() {
		if (chatDao == null) {
			chatDao = getRuntimeExceptionDao(ChatBean.class);
		}
		return chatDao;
	}

	public RuntimeExceptionDao<GroupMembersBean, Integer> getGroupMembersDao() {
		if (groupMembersDao == null) {
			groupMembersDao = getRuntimeExceptionDao(GroupMembersBean.class);
		}
		return groupMembersDao;
	}
	
	
	
	
	
	public RuntimeExceptionDao<WitnessBean,Integer> getWitnessDao() {
		if (witnessDao == null) {
			witnessDao = getRuntimeExceptionDao(WitnessBean.class);
		}
		return witnessDao;
	}
	
	
	public RuntimeExceptionDao<TestamentInputBean,Integer> getTestamentDao() {
		if (testamentDao == null) {
			testamentDao = getRuntimeExceptionDao(TestamentInputBean.class);
		}
		return testamentDao;
	}
	
	
	public RuntimeExceptionDao<TestamentOptionalBean,Integer> getTestamentOptionalDao() {
		if (testamentOptionalDao == null) {
			testamentOptionalDao = getRuntimeExceptionDao(TestamentOptionalBean.class);
		}
		return testamentOptionalDao;
	}
	
	
	public RuntimeExceptionDao<TestamentRequestBean,Integer> getTestamentRequestDao() {
		if (testamentRequestDao == null) {
			testamentRequestDao = getRuntimeExceptionDao(TestamentRequestBean.class);
		}
		return testamentRequestDao;
	}
	
	public RuntimeExceptionDao<TestamentSpecialRequestBean,Integer> getTestamentSpecialRequestDao() {
		if (testamentSpecialrequestDao == null) {
			testamentSpecialrequestDao = getRuntimeExceptionDao(TestamentSpecialRequestBean.class);
		}
		return testamentSpecialrequestDao;
	}


	/**
	 * This is to insert account details
	 * **/
	public void insertUserDetail(UserDetailBean userBeans) {
		// createOrUpdate looks at the bean's id field: an id with no row inserts a new row, and an
		// existing id overwrites that row.
		userDetailRuntimeDao = getUserDataDao();
		userDetailRuntimeDao.createOrUpdate(userBeans);
	}

	/**
	 * 
	 * This is to update account details
	 * **/

	public void updateUserDetail(UserDetailBean userDataBean, long id) {

		// update picks the row by the bean's own id field, so that field must already hold an
		// existing primary key or nothing changes.
		RuntimeExceptionDao<UserDetailBean, Long> useRuntimeExceptionDao = getUserDataDao();
		useRuntimeExceptionDao.update(userDataBean);
	}

	public void updateUserDetailByUserId(UserDetailBean bean, long userId) {
		userDetailRuntimeDao = getUserDataDao();
		// deleteById treats userId as the table's primary key. The row is removed first and then
		// written again through insertUserDetail, so it is replaced as a whole rather than merged.
		userDetailRuntimeDao.deleteById(userId);
		insertUserDetail(bean);
	}

	/**
	 * 
	 * **this is to fetch saved detail***
	 */
	public UserDetailBean FetchUserDetail(long UserId) {
		userDetailRuntimeDao = getUserDataDao();
		UserDetailBean userDataBean = null;
		QueryBuilder<UserDetailBean, Long> queryBuilder = userDetailRuntimeDao
				.queryBuilder();
		try {
			// Filters on the userId column. If several rows match, the last one in the result list
			// is returned; null is returned when none match or the query throws.
			queryBuilder.where().eq("userId", UserId);

			List<UserDetailBean> list = queryBuilder.query();

			if (list != null && list.size() > 0) {
				userDataBean = list.get(list.size() - 1);
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return userDataBean;
	}

	/** ****insert contact list detail in database************ */
	public void insertContactData(final List<ContactListBean> beans) {
		// The table is emptied before inserting, so the stored contacts are replaced by the given
		// list. A failed clear is only printed, and the inserts still run.
		phoneContactDao = getContactDataDao();

		try {
			TableUtils.clearTable(connectionSource, ContactListBean.class);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		// callBatchTasks lets ORMLite run all the inserts as one batch instead of committing each
		// row separately.
		phoneContactDao.callBatchTasks(new Callable<Void>() {
			@Override
			public Void call() throws Exception {

				doInsertContactDetail(beans, phoneContactDao);
				return null;
			}
		});

	}

	/**
	 * 
	 * *****insert contact detail as a batch task*********
	 */
	private void doInsertContactDetail(
			List<ContactListBean> contactListBean,
			RuntimeExceptionDao<ContactListBean, Integer> dataDao) {
		// Null entries are skipped. Every other bean is inserted with create, not createOrUpdate.
		for (ContactListBean bean : contactListBean) {

			if (bean != null) {
				dataDao.create(bean);
			}
		}

	}

	/**
	 * 
	 * *****get saved contact detail from database************
	 */
	public List<ContactListBean> getSavedContactlist() {
		phoneContactDao = getContactDataDao();

		// Returns all stored contacts; an empty table yields an empty list.
		return phoneContactDao.queryForAll();
	}

	public void deleteSavedContactList() {
		try {
			// Empties the contact table in place; errors are printed and otherwise ignored.
			TableUtils.clearTable(connectionSource, ContactListBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// ////////////////////////////////////////////////////////////
	// /////////// FOR WA USERS TABLE OPERATIONS//////////
	// ////////////////////////////////////////////////////////////

	public void addWaFriends(List<WaUserBean> list) {

		// Upserts each incoming friend keyed on the userId and myId pair. A matching row keeps its
		// own primary key and has its profile, status and trustee fields overwritten, while an
		// unmatched bean is inserted as given.
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();

		for (WaUserBean bean : list) {

			WaUserBean queryBean = null;
			try {
				queryBuilder.where().eq("userId", bean.getUserId()).and()
						.eq("myId", bean.getMyId());
				// queryForFirst yields null when nothing matches. A query error is printed and
				// also leaves queryBean null, which sends that bean down the create path.
				queryBean = queryBuilder.queryForFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (queryBean != null) {
				queryBean.setFriendStatus(bean.getFriendStatus());
				queryBean.setLastSeenTime(bean.getLastSeenTime());
				queryBean.setUserName(bean.getUserName());
				queryBean.setUserFullName(bean.getUserFullName());
				queryBean.setUserImage(bean.getUserImage());
				queryBean.setUserEmail(bean.getUserEmail());
				queryBean.setUserPhone(bean.getUserPhone());
				queryBean.setUserCountryCode(bean.getUserCountryCode());
				queryBean.setTrusteeStatus(bean.getTrusteeStatus());
				queryBean.setOnlineStatus(bean.isOnlineStatus());
				queryBean.setRowId(bean.getRowId());
				queryBean.setIsProfileHide(bean.getIsProfileHide());
				queryBean.setIsTrustee(bean.getIsTrustee());
				queryBean.setStatus(bean.getStatus());
				waUserDao.update(queryBean);
			} else {
				waUserDao.create(bean);
			}
		}

	}
	
	/**
	 * Single-bean form of addWaFriends that also copies whoCanSeeMe and quickBloxId onto an
	 * existing row, then syncs the friend to the QuickBlox roster.
	 */
	public void addWaFriend(WaUserBean bean) {

		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();

			WaUserBean queryBean = null;
			try {
				queryBuilder.where().eq("userId", bean.getUserId()).and()
						.eq("myId", bean.getMyId());
				queryBean = queryBuilder.queryForFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (queryBean != null) {
				
				queryBean.setFriendStatus(bean.getFriendStatus());
				queryBean.setLastSeenTime(bean.getLastSeenTime());
				queryBean.setUserName(bean.getUserName());
				queryBean.setUserFullName(bean.getUserFullName());
				queryBean.setUserImage(bean.getUserImage());
				queryBean.setUserEmail(bean.getUserEmail());
				queryBean.setUserPhone(bean.getUserPhone());
				queryBean.setUserCountryCode(bean.getUserCountryCode());
				queryBean.setTrusteeStatus(bean.getTrusteeStatus());
				queryBean.setOnlineStatus(bean.isOnlineStatus());
				queryBean.setRowId(bean.getRowId());
				queryBean.setIsProfileHide(bean.getIsProfileHide());
				queryBean.setIsTrustee(bean.getIsTrustee());
				queryBean.setStatus(bean.getStatus());
				queryBean.setWhoCanSeeMe(bean.getWhoCanSeeMe());
				queryBean.setQuickBloxId(bean.getQuickBloxId());
				waUserDao.update(queryBean);
			} else {
				waUserDao.create(bean);
			}
			
			// add friend in quickblox server side
			
			if(QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()){
				
				// Reached only when the chat service is initialised and logged in; otherwise just
				// the local row is written. The roster lookup uses the QuickBlox id narrowed to
				// int. A Friend is built from the incoming bean, and the add command starts only
				// when the roster has no entry for that id, so an existing roster contact is not
				// added again.
				QBRosterEntry entry = QBChatService.getInstance().getRoster().getEntry((int) bean.getQuickBloxId());
				Friend friend = DatabaseManager.getFriendFromWaUserBean(
						mContext, bean, (int) bean.getQuickBloxId());
				if (entry == null)
					QBAddFriendCommand.start(mContext, friend);
				
			}		

	}

	/**
	 * Clears the whole WaUserBean table for every myId, not only the current account's friends.
	 */
	public void deleteAllWaFriends() {
		waUserDao = getWaUserDao();
		if (waUserDao != null) {
			try {
				TableUtils.clearTable(connectionSource, WaUserBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Clears the whole WaUserBean table, the same as deleteAllWaFriends.
	 */
	public void deleteWaUsersList() {
		pushBeanDao = getPushBeanDao();
		if (pushBeanDao != null) {
			try {
				TableUtils.clearTable(connectionSource, WaUserBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Updates only the first row matching both userId and myId. If no row exists, nothing is
	 * written.
	 */
	public void updateWaFriendOnlineStatus(long userId, long myUserId,
			boolean isOnline) {
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();

		WaUserBean queryBean = null;
		try {
			queryBuilder.where().eq("userId", userId).and().eq("myId", myUserId);
			queryBean = queryBuilder.queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (queryBean != null) {
			queryBean.setOnlineStatus(isOnline);
			waUserDao.update(queryBean);
		}

	}

	/**
	 * The userId argument is matched against the quickBloxId column. Returns the stored full name,
	 * or the empty string when no row matches or the query fails.
	 */
	public String getWaFriendName(long userId, long myUserId) {
		String name = "";
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();

		WaUserBean queryBean = null;
		try {
			queryBuilder.where().eq("quickBloxId", userId).and()
					.eq("myId", myUserId);
			queryBean = queryBuilder.queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (queryBean != null) {
			
			name = queryBean.getUserFullName();
		}
		return name;
	}

	/**
	 * Sets the last-seen text on every row with this QuickBlox id, across all myId values, because
	 * the filter has no myId term.
	 */
	public void updateWaFriendLastSeenStatus(long quickBloxId, String lastSeen) {
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> builder = waUserDao.queryBuilder();
		try {
			builder.where().eq("quickBloxId", quickBloxId);
			List<WaUserBean> rows=builder.query();
		for (WaUserBean queryBean : rows) {
			if (queryBean != null) {
				queryBean.setLastSeenTime(lastSeen);
				waUserDao.update(queryBean);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The new WaUserBean is only a fallback. On success it is replaced by the result of
	 * queryForFirst, which is null when no row matches, so callers get null for a missing user and
	 * an empty bean only when the query throws.
	 */
	public WaUserBean getWaUserByUserId( long myId, long userId) {
		WaUserBean bean = new WaUserBean();
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();
		try {
			queryBuilder.where().eq("myId", myId).and()
					.eq("userId", userId);
			bean = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**
	 * Like getWaUserByUserId, but friendStatus must also equal the FRIEND constant, so a row with
	 * any other status returns null.
	 */
	public WaUserBean getWaFriendByUserId( long myId, long userId) {
		WaUserBean bean = new WaUserBean();
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();
		try {
			queryBuilder.where().eq("myId", myId).and()
					.eq("friendStatus", MyConstants.WA_FRIEND_STATUS.FRIEND).and().eq("userId", userId);
			bean = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Returns this account's friends whose status column is 1; on a query error the empty initial
	 * list is returned.
	 */
	public List<WaUserBean> getWaFriends( long myId) {
		List<WaUserBean> list = new ArrayList<WaUserBean>();
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();
		try {
			queryBuilder.where().eq("myId", myId).and()
					.eq("friendStatus", MyConstants.WA_FRIEND_STATUS.FRIEND).and().eq("status", 1);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Exposes the friend query as a raw Android Cursor. The raw results of the ORMLite iterator
	 * are cast to AndroidDatabaseResults to reach the underlying cursor.
	 */
	public Cursor getWaFriendsCursor( long myId) {
		Cursor cursor = null;
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();
		CloseableIterator<WaUserBean> iterator = null;
		try {
			queryBuilder.where().eq("myId", myId).and()
					.eq("friendStatus", MyConstants.WA_FRIEND_STATUS.FRIEND).and().eq("status", 1);
			iterator = waUserDao.iterator(queryBuilder.prepare());
			AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
			cursor = results.getRawCursor();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			// The iterator is closed only when no cursor was obtained. On success it stays open,
			// because closing it would also close the cursor being returned, so the caller owns
			// that cursor and must close it.
			if (iterator != null && cursor == null) {
				iterator.closeQuietly();
			}
		}
		return cursor;
	}
	
	
	/**
	 * Same filter as getWaFriends plus isTrustee equal to 1.
	 */
	public List<WaUserBean> getWaTrustee(long myId) {
		List<WaUserBean> list = new ArrayList<WaUserBean>();
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();
		try {
			queryBuilder.where().eq("myId", myId).and()
					.eq("friendStatus", MyConstants.WA_FRIEND_STATUS.FRIEND).and().eq("status", 1)
					.and().eq("isTrustee", 1);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Matches the QuickBlox id with FRIEND status for any myId. Returns null when none match and
	 * an empty bean only on a query error.
	 */
	public WaUserBean getQuickBloxWaFriend(long quickBloxId) {
		WaUserBean bean = new WaUserBean();
		
		waUserDao = getWaUserDao();
			
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();
		try {
			queryBuilder.where().eq("quickBloxId", quickBloxId).and()
					.eq("friendStatus", MyConstants.WA_FRIEND_STATUS.FRIEND);
			bean = queryBuilder.queryForFirst();
			// Clearing the cached field here makes the next getWaUserDao call build a fresh DAO.
			waUserDao=null;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Looks up by QuickBlox id with no friend-status or myId filter. Returns null when no row
	 * matches and an empty bean only if the query throws.
	 */
	public WaUserBean getQuickBloxWaAnyUser(long quickBloxId) {
		WaUserBean bean = new WaUserBean();
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();
		try {
			queryBuilder.where().eq("quickBloxId", quickBloxId);
			bean = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	// ================NOTIFICATION BEAN FETCH NOTIFICATTION BEAN=============

	/** **this is to get the count of notifications of a type** */
	public int fetchNotificationBean(String type) {
		// Counts by loading every row of this pushType and taking the list size; three stored rows
		// of one type give 3. A query error leaves the list null and yields 0.
		pushBeanDao = getPushBeanDao();
		List<PushNotificationBadgeCountBean> mList = null;

		if (pushBeanDao != null) {
			try {

				QueryBuilder<PushNotificationBadgeCountBean, Integer> querybuilder = pushBeanDao
						.queryBuilder();

				querybuilder.where().eq("pushType", type);

				mList = querybuilder.query();

			} catch (SQLException e) {

				e.printStackTrace();
			}

		}

		return mList != null ? mList.size() : 0;
	}

	/** **this is to get all notification count** */
	public int fetchAllNotificationBean() {
		// Counts every stored badge row across all types by loading them all.
		pushBeanDao = getPushBeanDao();
		List<PushNotificationBadgeCountBean> mList = null;
		if (pushBeanDao != null) {
			mList = pushBeanDao.queryForAll();
		}

		return mList != null ? mList.size() : 0;
	}

	/** **this is to insert notification details*** */
	public void insertNotificationBean(PushNotificationBadgeCountBean pushBean)
	{

		// The blink flag in WaPreferences is set before the insert, so it is turned on even if
		// create then throws.
		WaPreferences.getInstance(mContext).setBlinkInfoIcon(true);
		pushBeanDao = getPushBeanDao();
		if (pushBeanDao != null) {

			pushBeanDao.create(pushBean);
		}

	}

	/** **this is to delete notification log regarding particular type *** */
	public void deleteNotificationBean(String type) {
		// Deletes every badge row of this pushType and logs how many rows were removed; the count
		// is 0 when none matched.
		pushBeanDao = getPushBeanDao();
		if (pushBeanDao != null) {
			try {
				DeleteBuilder<PushNotificationBadgeCountBean, Integer> deletebuilder = pushBeanDao
						.deleteBuilder();

				deletebuilder.where().eq("pushType", type);

				int i = deletebuilder.delete();

				Log.e("deleted notifin--> ", "" + i);

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/** **this is to delete all notification log *** */
	public void deleteAllNotifications() {
		// Empties the badge table for all types, which brings fetchAllNotificationBean down to 0.
		pushBeanDao = getPushBeanDao();
		if (pushBeanDao != null) {
			try {
				TableUtils.clearTable(connectionSource,
						PushNotificationBadgeCountBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	// ////////////////////// PRIVACY SETTINGS
	// ///////////////////////////////////////

	/**
	 * 
	 * This is to insert privacy detail
	 * **/
	public void insertPrivacyDetail(PrivacyDetailbean userBeans) {
		// createOrUpdate inserts or overwrites, depending on whether the bean's id field already
		// has a row.
		privacyBeanDao = getPrivacyBeanDao();
		privacyBeanDao.createOrUpdate(userBeans);
	}

	/**
	 * 
	 * This is to update privacy details
	 **/

	public void updatePrivacyDetail(PrivacyDetailbean userDataBean) {

		// Picks the row by the bean's own id field.
		RuntimeExceptionDao<PrivacyDetailbean, Integer> privacyRuntimeExceptionDao = getPrivacyBeanDao();
		privacyRuntimeExceptionDao.update(userDataBean);
	}

	// ///////////////////////////////////////////////////////////////////
	// ////////////FETCH PRIVACY DETAIL//////////
	// ///////////////////////////////////////////////////////////////////

	/**
	 * 
	 * **this is to fetch saved detail***
	 */
	public PrivacyDetailbean getPrivacyDetail(int UserId) {
		// Returns the first row with this userId, or null. Unlike FetchUserDetail, it takes the
		// first match rather than the last.
		privacyBeanDao = getPrivacyBeanDao();
		PrivacyDetailbean userDataBean = null;
		QueryBuilder<PrivacyDetailbean, Integer> queryBuilder = privacyBeanDao
				.queryBuilder();
		try {
			queryBuilder.where().eq("userId", UserId);
			userDataBean = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userDataBean;
	}

	/**
	 * Resolves a group's members in two queries. Member user ids come from GroupMembersBean rows
	 * with the group's groupId. Then the WaUserBean rows with those userIds and the group's
	 * myUserId are loaded. Members with no WaUserBean row for that myId are left out, and an empty
	 * or failed member query returns an empty list.
	 */
	public ArrayList<WaUserBean> getGroupUser(ChatGroupBean group) {
		ArrayList<WaUserBean> list = new ArrayList<WaUserBean>();
		waUserDao = getWaUserDao();

		groupMembersDao = getGroupMembersDao();
		QueryBuilder<GroupMembersBean, Integer> qb = groupMembersDao
				.queryBuilder();
		ArrayList<GroupMembersBean> groupList = new ArrayList<GroupMembersBean>();
		try {

			qb.where().eq("groupId", group.getGroupId());
			groupList = (ArrayList<GroupMembersBean>) qb.query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ArrayList<Long> ids = new ArrayList<Long>();
		if (groupList != null && groupList.size() > 0) {
			QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao
					.queryBuilder();
			for(GroupMembersBean bean : groupList) {
				// Each member's userId is collected as a Long for the IN clause; members 7 and 9
				// give userId IN (7, 9).
				ids.add(Long.valueOf(bean.getUserId()));
			}
			try {
				queryBuilder.where().in("userId", ids).and().eq("myId", group.getMyUserId());
				list = (ArrayList<WaUserBean>) queryBuilder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Returns the raw membership rows for the group's groupId, or the empty initial list on error.
	 */
	public ArrayList<GroupMembersBean> getGroupDataSetlist(ChatGroupBean group) {
		groupMembersDao = getGroupMembersDao();
		QueryBuilder<GroupMembersBean, Integer> qb = groupMembersDao
				.queryBuilder();
		ArrayList<GroupMembersBean> groupList = new ArrayList<GroupMembersBean>();
		try {

			qb.where().eq("groupId", group.getGroupId());
			groupList = (ArrayList<GroupMembersBean>) qb.query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return groupList;
	}

	// ===========SECRET GROUP==========

	public void saveSecretGroupDetailBean(
			ChatSecretGroupBean secretGroupBean) {

		// Upserts a secret group keyed on groupId and myUserId. The first matching row has its
		// descriptive, admin, membership, password and QuickBlox room fields overwritten and is
		// then updated; with no match the passed bean is inserted. Any exception is printed and
		// nothing further is written.
		chatSecretGroupDao = getChatSecretGroupDao();
		QueryBuilder<ChatSecretGroupBean, Long> uQb = chatSecretGroupDao
				.queryBuilder();

		ChatSecretGroupBean secretGroupBeanDB;
		try {
			List<ChatSecretGroupBean> secretGroupBeanList;
			uQb.where().eq("groupId", secretGroupBean.getGroupId()).and().eq("myUserId", secretGroupBean.getMyUserId());

			secretGroupBeanList = uQb.query();
			
			if(secretGroupBeanList != null && secretGroupBeanList.size() > 0) {
				secretGroupBeanDB = secretGroupBeanList.get(0);
				
				secretGroupBeanDB.setGroupName(secretGroupBean.getGroupName());
				secretGroupBeanDB.setGroupImage(secretGroupBean.getGroupImage());
				secretGroupBeanDB.setGroupAdminId(secretGroupBean.getGroupAdminId());
				secretGroupBeanDB.setModifyDate(secretGroupBean.getModifyDate());
				secretGroupBeanDB.setDescription(secretGroupBean.getDescription());
				secretGroupBeanDB.setMemberStatus(secretGroupBean.getMemberStatus());
				secretGroupBeanDB.setAdmin(secretGroupBean.isAdmin());
				secretGroupBeanDB.setMemberPassword(secretGroupBean.getMemberPassword());
				secretGroupBeanDB.setQbRoomJid(secretGroupBean.getQbRoomJid());
				secretGroupBeanDB.setQbGroupId(secretGroupBean.getQbGroupId());
				
				chatSecretGroupDao.update(secretGroupBeanDB);
				
				
			} else {
				
				chatSecretGroupDao.create(secretGroupBean);
			}
				
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ===========GROUP==========

	public void saveGroupDetailBean(ChatGroupBean groupBean) {

		// Upserts a group keyed on groupId and myUserId, like saveSecretGroupDetailBean. An
		// existing row takes the incoming name, image, member names, admin, count, date and member
		// list, and is then updated.
		chatGroupDao = getChatGroupDao();
		QueryBuilder<ChatGroupBean, Long> uQb = chatGroupDao.queryBuilder();

		ChatGroupBean groupBeanDB;
		try {

			uQb.where().eq("groupId", groupBean.getGroupId()).and().eq("myUserId", groupBean.getMyUserId());

			groupBeanDB = uQb.queryForFirst();
			if(groupBeanDB != null) {
				groupBeanDB.setGroupName(groupBean.getGroupName());
				groupBeanDB.setGroupImage(groupBean.getGroupImage());
				groupBeanDB.setMemebersNames(groupBean.getMemebersNames());
				groupBeanDB.setGroupAdminId(groupBean.getGroupAdminId());
				groupBeanDB.setMembersCount(groupBean.getMembersCount());
				groupBeanDB.setModifyDate(groupBean.getModifyDate());
				groupBeanDB.setGrpMemberList((ArrayList<GroupMembersBean>) groupBean.getGrpMemberList());
				
				chatGroupDao.update(groupBeanDB);
				
			} else {
				chatGroupDao.create(groupBean);
				}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void deleteGroup(ChatGroupBean group) {

		// Deletes by the bean's id field, so the bean must carry the stored primary key.
		chatGroupDao = getChatGroupDao();
		chatGroupDao.delete(group);
	}
	
	public void deleteSecretGroup(ChatSecretGroupBean group) {

		chatSecretGroupDao = getChatSecretGroupDao();
		chatSecretGroupDao.delete(group);
	}
	
	/**
	 * Deletes every secret group row with this groupId, whatever its myUserId. The rows are loaded
	 * first and then passed to delete as a collection.
	 */
	public void deleteSecretGroupById(Long groupId) {
		chatSecretGroupDao = getChatSecretGroupDao();
		QueryBuilder<ChatSecretGroupBean, Long> queryBuilder = chatSecretGroupDao
				.queryBuilder();

		try {
			queryBuilder.where().eq("groupId", groupId);
			
			chatSecretGroupDao.delete(queryBuilder.query());
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns this account's groups sorted by groupId in ascending order; an error yields the
	 * empty initial list.
	 */
	public List<ChatGroupBean> getGroups(long userId) {
		List<ChatGroupBean> list = new ArrayList<ChatGroupBean>();
		chatGroupDao = getChatGroupDao();
		QueryBuilder<ChatGroupBean, Long> queryBuilder = chatGroupDao.queryBuilder().orderBy("groupId", true);
		try {
			queryBuilder.where().eq("myUserId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Looks up by the gpQuickBloxId column; returns null when nothing matches.
	 */
	public ChatGroupBean getSingleGroups(String gpQuickBloxId) {
		chatGroupDao = getChatGroupDao();
		ChatGroupBean groupBeanDB = null;
		QueryBuilder<ChatGroupBean, Long> uQb = chatGroupDao.queryBuilder();
		try {
			uQb.where().eq("gpQuickBloxId", gpQuickBloxId);
			groupBeanDB = uQb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return groupBeanDB;
	}
	
	/**
	 * Matches groupId across all myUserId values and returns the first hit. Returns null if none
	 * match and an empty bean only when the query throws.
	 */
	public ChatGroupBean getGroupByID(String groupId) {
		ChatGroupBean group = new ChatGroupBean();
		chatGroupDao = getChatGroupDao();
		QueryBuilder<ChatGroupBean, Long> queryBuilder = chatGroupDao.queryBuilder();
		try {
			queryBuilder.where().eq("groupId", groupId);
			group = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return group;
	}
	
	/**
	 * The same query runs once to test for a row and again to read its image. Returns null when
	 * the group is missing or on error.
	 */
	public String getGroupImageByID(String groupId) {
		
		String groupImageUrl=null;
		
		chatGroupDao = getChatGroupDao();
		QueryBuilder<ChatGroupBean, Long> queryBuilder = chatGroupDao.queryBuilder();
		try {
			queryBuilder.where().eq("groupId", groupId);
			if(queryBuilder.queryForFirst()!=null)
				groupImageUrl=queryBuilder.queryForFirst().getGroupImage();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return groupImageUrl;
	}
	
	
	/**
	 * Secret-group counterpart of getGroups, also sorted by groupId in ascending order.
	 */
	public List<ChatSecretGroupBean> getSecretGroups(long userId) {
		List<ChatSecretGroupBean> list = new ArrayList<ChatSecretGroupBean>();
		chatSecretGroupDao = getChatSecretGroupDao();
		QueryBuilder<ChatSecretGroupBean, Long> queryBuilder = chatSecretGroupDao.queryBuilder().orderBy("groupId", true);
		try {
			queryBuilder.where().eq("myUserId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	

	

	/**
	 * Same as getWaFriendByUserId, but keyed on the quickBloxId column.
	 */
	public WaUserBean getWaFriendByQbId( long myId, long userQbId) {
		WaUserBean bean = new WaUserBean();
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();
		try {
			queryBuilder.where().eq("myId", myId).and()
					.eq("friendStatus", MyConstants.WA_FRIEND_STATUS.FRIEND).and().eq("quickBloxId", userQbId);
			bean = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**
	 * Filters on quickBloxId and FRIEND status.
	 */
	public void updateWaFriendOnlineStatusByQBID(long quickBloxId, long myId, boolean isOnline) {
		waUserDao = getWaUserDao();
		QueryBuilder<WaUserBean, Long> queryBuilder = waUserDao.queryBuilder();

		WaUserBean queryBean = null;
		try {
			queryBuilder.where().eq("quickBloxId", quickBloxId).and().eq("friendStatus", MyConstants.WA_FRIEND_STATUS.FRIEND);
			List<WaUserBean> waUserList = new ArrayList<WaUserBean>();
			waUserList = queryBuilder.query();
			// With more than one match, each row is updated in turn; with one or zero, the first
			// row is queried again and updated if present. Example: the same QuickBlox user stored
			// as a friend under two myId values gets both rows set.
			if(waUserList.size() > 1) {
				for(int i = 0; i < waUserList.size(); i++) {
					queryBean = waUserList.get(i);
					queryBean.setOnlineStatus(isOnline);
					waUserDao.update(queryBean);
				}
			} else {
				queryBean = queryBuilder.queryForFirst();
				if (queryBean != null) {
					queryBean.setOnlineStatus(isOnline);
					waUserDao.update(queryBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	// ////////////////////////////////////////////////////////////
	// ///////////WITNESS DETAIL//////////
	// ////////////////////////////////////////////////////////////

	// /This is to insert User Witness in DataBase
	public void insertWitnessDetail(WitnessBean witnessBeans) {
		// createOrUpdate inserts or overwrites, depending on the bean's id field.
		witnessDao = getWitnessDao();
		witnessDao.createOrUpdate(witnessBeans);

	}
	
	/**
	 * update picks the row by the bean's own id field.
	 */
	public void updateWitnessDetail(WitnessBean witnessDataBean, int witnessId) {

		RuntimeExceptionDao<WitnessBean, Integer> useRuntimeExceptionDao = getWitnessDao();
		useRuntimeExceptionDao.update(witnessDataBean);
	}
	
	/**
	 * Deletes the row whose primary key is witnessId, then writes the bean through
	 * insertWitnessDetail, replacing the row.
	 */
	public void updateWitnessDetailByWitnessId(WitnessBean bean,
			int witnessId) {
		witnessDao = getWitnessDao();
		witnessDao.deleteById(witnessId);
		insertWitnessDetail(bean);
	}
	
	
	/**
	 * Returns every stored witness row via queryForAll.
	 */
	public List<WitnessBean> fetchWitnessDetail(int servertestamentID) {
		witnessDao = getWitnessDao();
		return witnessDao.queryForAll();
	}
	
	
	
	/**
	 * Returns witnesses of one testament whose addWitnessStatus equals the given string exactly.
	 * Returns an empty list when none match or on error.
	 */
	public List<WitnessBean> ApprovedWitness(int testament_id,String Approved) {
		List<WitnessBean> list = new ArrayList<WitnessBean>();
		witnessDao = getWitnessDao();
		QueryBuilder<WitnessBean, Integer> queryBuilder = witnessDao.queryBuilder();
		try {
			queryBuilder.where().eq("witnessTestamentId", testament_id).and()
					.eq("addWitnessStatus", Approved);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	} 
	
	
	// ////////////////////////////////////////////////////////////
	// ///////////USER TESTAMENT DETAIL//////////
	// ////////////////////////////////////////////////////////////

	/**
	 * 
	 * This is to insert testament detail
	 * **/
	public void insertTestamentInputDetail(TestamentInputBean testamentInputBeans) {
		// createOrUpdate inserts when the bean's id has no row and overwrites otherwise.
		testamentDao= getTestamentDao();
		testamentDao.createOrUpdate(testamentInputBeans);

	}
	
	/**
	 * 
	 * This is to update testament details
	 **/
	public void updateTestamentInputDetail(TestamentInputBean testamentInputBean, int testamentId) {

		// update uses the bean's id field to choose the row.
		RuntimeExceptionDao<TestamentInputBean, Integer> useRuntimeExceptionDao = getTestamentDao();

		useRuntimeExceptionDao.update(testamentInputBean);
	}
	
	/**
	 * 
	 * This is to replace testament details by testamentId
	 **/
	public void updateTestamentInputDetailByTestamentId(TestamentInputBean bean,
			int testamentId) {
		// Removes the row whose primary key equals testamentId, then re-inserts the bean, so the
		// row is replaced as a whole.
		testamentDao = getTestamentDao();
		testamentDao.deleteById(testamentId);
		insertTestamentInputDetail(bean);
	}

	// ///////////////////////////////////////////////////////////////////
	// ////////////FETCH TESTAMENT DETAIL by testamentId //////////
	// ///////////////////////////////////////////////////////////////////

	/**
	 * 
	 * **this is to fetch saved detail***
	 */
	public TestamentInputBean FetchTestamentDetail(int testamentId) {
		// When several rows share this testamentId, the last one returned by the query wins.
		// Returns null for no match or on error.
		testamentDao = getTestamentDao();
		TestamentInputBean testamentInputBeans = null;
		QueryBuilder<TestamentInputBean, Integer> queryBuilder = testamentDao
				.queryBuilder();
		try {
			queryBuilder.where().eq("testamentId", testamentId);

			List<TestamentInputBean> list = queryBuilder.query();

			if (list != null && list.size() > 0) {
				testamentInputBeans = list.get(list.size() - 1);
				
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return testamentInputBeans;
	}
	
	
	// ///////////////////////////////////////////////////////////////////
		// ////////////FETCH TESTAMENT DETAIL by userId //////////
		// ///////////////////////////////////////////////////////////////////

		/**
		 * 
		 * **this is to fetch saved detail***
		 */
		public List<TestamentInputBean> fetchAllMyTestament(long userid) {
			// All testaments stored for this userId; the empty initial list is returned on error.
			List<TestamentInputBean> list = new ArrayList<TestamentInputBean>();
			testamentDao = getTestamentDao();
			QueryBuilder<TestamentInputBean, Integer> queryBuilder = testamentDao.queryBuilder();
			try {
				queryBuilder.where().eq("userId", userid);
				list = queryBuilder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		
		/**
		 * deleteById uses testamentId as the primary key; an id with no row deletes nothing.
		 */
		public void deleteTestamentById(int testamentId) {
			testamentDao = getTestamentDao();
			testamentDao.deleteById(testamentId);
	}
	
	
	
	
	// ////////////////////////////////////////////////////////////
	// ///////////TESTAMENT OPTIONAL DETAIL//////////
	// ////////////////////////////////////////////////////////////

	/**
	 * 
	 * This is to insert testament detail
	 * **/
	public void insertTestamentOptionalDetail(TestamentOptionalBean testamentOptionalBean) {
		// Inserts or overwrites the optional-detail row, depending on the bean's id field.
		testamentOptionalDao= getTestamentOptionalDao();
		testamentOptionalDao.createOrUpdate(testamentOptionalBean);

	}
	
	/**
	 * 
	 * This is to update testament optional details
	 **/
	public void updateTestamentOptionalDetail(TestamentOptionalBean testamentOptionalBean, int testamentId) {

		// The row is chosen by the bean's own id field.
		RuntimeExceptionDao<TestamentOptionalBean, Integer> useRuntimeExceptionDao = getTestamentOptionalDao();

		useRuntimeExceptionDao.update(testamentOptionalBean);
	}
	
	/**
	 * 
	 * This is to replace testament optional details by testamentId
	 **/
	public void updateTestamentOptionalDetailByTestamentId(TestamentOptionalBean bean,
			int testamentId) {
		// Deletes by primary key testamentId, then re-inserts the bean through
		// insertTestamentOptionalDetail.
		testamentOptionalDao = getTestamentOptionalDao();
		testamentOptionalDao.deleteById(testamentId);
		insertTestamentOptionalDetail(bean);
	}

	// ///////////////////////////////////////////////////////////////////
	// ////////////FETCH TESTAMENT OPTIONAL DETAIL by testamentId //////////
	// ///////////////////////////////////////////////////////////////////

	/**
	 * 
	 * **this is to fetch saved detail***
	 */
	public TestamentOptionalBean FetchTestamentOptionalDetail(int testamentId) {
		// Returns the last row matching testamentId, or null when none match or the query fails.
		testamentOptionalDao = getTestamentOptionalDao();
		TestamentOptionalBean testamentOptionalBean = null;
		QueryBuilder<TestamentOptionalBean, Integer> queryBuilder = testamentOptionalDao
				.queryBuilder();
		try {
			queryBuilder.where().eq("testamentId", testamentId);

			List<TestamentOptionalBean> list = queryBuilder.query();

			if (list != null && list.size() > 0) {
				testamentOptionalBean = list.get(list.size() - 1);
				
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return testamentOptionalBean;
	}
	
	
	/**
	 * Removes the optional-detail row whose primary key equals testamentId.
	 */
	public void deleteTestamentOptionalById(int testamentId) {
		testamentOptionalDao= getTestamentOptionalDao();
		testamentOptionalDao.deleteById(testamentId);
}
	
	
	// ////////////////////////////////////////////////////////////
		// ///////////TESTAMENT REQUEST DETAIL//////////
		// ////////////////////////////////////////////////////////////

		/**
		 * 
		 * This is to insert testament detail
		 * **/
		public void insertTestamentRequestDetail(TestamentRequestBean testamentRequestBean) {
			// Inserts or overwrites the request row, depending on the bean's id field.
			testamentRequestDao= getTestamentRequestDao();
			testamentRequestDao.createOrUpdate(testamentRequestBean);

		}
		
		/**
		 * 
		 * This is to update testament request details
		 **/
		public void updateTestamentRequestDetail(TestamentRequestBean testamentRequestBean, int testamentId) {

			// The row is chosen by the bean's own id field.
			RuntimeExceptionDao<TestamentRequestBean, Integer> useRuntimeExceptionDao = getTestamentRequestDao();

			useRuntimeExceptionDao.update(testamentRequestBean);
		}
		
		/**
		 * 
		 * This is to replace testament request details by testamentId
		 **/
		public void updateTestamentRequestDetailByTestamentId(TestamentRequestBean bean,
				int testamentId) {
			// Deletes by primary key testamentId, then re-inserts the bean through
			// insertTestamentRequestDetail.
			testamentRequestDao = getTestamentRequestDao();
			testamentRequestDao.deleteById(testamentId);
			insertTestamentRequestDetail(bean);
		}

		// ///////////////////////////////////////////////////////////////////
		// ////////////FETCH TESTAMENT REQUEST DETAIL by testamentId //////////
		// ///////////////////////////////////////////////////////////////////

		/**
		 * 
		 * **this is to fetch saved detail***
		 */
		public TestamentRequestBean FetchTestamentRequestDetail(int testamentId) {
			// Returns the last row matching testamentId, or null when none match or the query
			// fails.
			testamentRequestDao = getTestamentRequestDao();
			TestamentRequestBean testamentRequestBean = null;
			QueryBuilder<TestamentRequestBean, Integer> queryBuilder = testamentRequestDao
					.queryBuilder();
			try {
				queryBuilder.where().eq("testamentId", testamentId);

				List<TestamentRequestBean> list = queryBuilder.query();

				if (list != null && list.size() > 0) {
					testamentRequestBean = list.get(list.size() - 1);
					
				}

			} catch (SQLException e) {

				e.printStackTrace();
			}

			return testamentRequestBean;
		}
		
		
		/**
		 * Removes the request row whose primary key equals testamentId.
		 */
		public void deleteTestamentRequestById(int testamentId) {
			testamentRequestDao = getTestamentRequestDao();
			testamentRequestDao.deleteById(testamentId);
	}
	
	// ////////////////////////////////////////////////////////////
			// ///////////TESTAMENT SPECIAL REQUEST DETAIL//////////
			// ////////////////////////////////////////////////////////////

			/**
			 * 
			 * This is to insert testament detail
			 * **/
			public void insertTestamentSpecialRequestDetail(TestamentSpecialRequestBean testamentSpecialRequestBean) {
				// Inserts or overwrites the special-request row, depending on the bean's id field.
				testamentSpecialrequestDao= getTestamentSpecialRequestDao();
				testamentSpecialrequestDao.createOrUpdate(testamentSpecialRequestBean);

			}
			
			/**
			 * 
			 * This is to update testament special request details
			 **/
			public void updateTestamentSpecialRequestDetail(TestamentSpecialRequestBean testamentSpecialRequestBean, int testamentId) {

				// The row is chosen by the bean's own id field.
				RuntimeExceptionDao<TestamentSpecialRequestBean, Integer> useRuntimeExceptionDao = getTestamentSpecialRequestDao();

				useRuntimeExceptionDao.update(testamentSpecialRequestBean);
			}
			
			/**
			 * 
			 * This is to replace testament special request details by testamentId
			 **/
			public void updateTestamentSpecialRequestDetailByTestamentId(TestamentSpecialRequestBean bean,
					int testamentId) {
				// Deletes by primary key testamentId, then re-inserts the bean through
				// insertTestamentSpecialRequestDetail.
				testamentSpecialrequestDao =getTestamentSpecialRequestDao();
				testamentSpecialrequestDao.deleteById(testamentId);
				insertTestamentSpecialRequestDetail(bean);
			}

			/**
			 * Removes the special-request row whose primary key equals testamentId.
			 */
			public void deleteTestamentSpecialRequestById(int testamentId) {
				testamentSpecialrequestDao = getTestamentSpecialRequestDao();
				testamentSpecialrequestDao.deleteById(testamentId);
		}

			// ///////////////////////////////////////////////////////////////////
			// ////////////FETCH TESTAMENT SPECIAL REQUEST DETAIL by testamentId //////////
			// ///////////////////////////////////////////////////////////////////

			/**
			 * 
			 * **this is to fetch saved detail***
			 */
			public TestamentSpecialRequestBean FetchTestamentSpecialRequestDetail(int testamentId) {
				// Returns the last row matching testamentId, or null when none match or the query
				// fails.
				testamentSpecialrequestDao = getTestamentSpecialRequestDao();
				TestamentSpecialRequestBean testamentSpecialRequestBean = null;
				QueryBuilder<TestamentSpecialRequestBean, Integer> queryBuilder = testamentSpecialrequestDao
						.queryBuilder();
				try {
					queryBuilder.where().eq("testamentId", testamentId);

					List<TestamentSpecialRequestBean> list = queryBuilder.query();

					if (list != null && list.size() > 0) {
						testamentSpecialRequestBean = list.get(list.size() - 1);
						
					}

				} catch (SQLException e) {

					e.printStackTrace();
				}

				return testamentSpecialRequestBean;
			}
			
	

}
