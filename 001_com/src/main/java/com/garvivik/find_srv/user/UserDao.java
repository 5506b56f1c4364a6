/*
 * Reads and writes the find server's user data over JDBC: groups with per-subindex allow and deny
 * lists, accounts with group memberships and saved subindex preferences, preferences with no
 * owner, and an activity log in monitor_tbl with per-user reports. Each method takes a connection
 * from FindDataSource, builds its SQL by concatenation with string and flag values passed through
 * SqlEscaper.quote, and on any exception calls recoverConnection, logs through AppLog and closes
 * the connection in finally, so callers get an empty, partial or null result rather than an
 * exception. Stored subindex ids are turned into SearchHit objects through IndexManager, and ids
 * it does not resolve are dropped. Groups are built as User objects and preferences as Group
 * objects. The four report methods share the static sort fields below, which decide the sort
 * direction from one call to the next.
 */
package com.garvivik.find_srv.user;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.util.DirUtil;
import com.garvivik.find_srv.util.FindDataSource;
import com.garvivik.find_srv.util.FindProperties;
import com.garvivik.find_srv.util.IdentityInserter;
import com.garvivik.find_srv.util.SqlEscaper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class implements access to user manager persistent data using JDBC.
 */
public class UserDao {

	/**
	 * Sort column asked for by the previous report call; a repeat of the same key flips the
	 * direction, and it is reset to 0 whenever the report context changes.
	 */
	static int lastSortKey = 0;

	/**
	 * Direction used for the next report query; being static, it is shared by every caller and by
	 * all four report methods.
	 */
	static boolean sortAscending = true;

	/**
	 * Report that last set the two sort fields ("global", "search", "preview" or "openfile");
	 * moving to another report resets them so one report's sort state does not carry into another.
	 */
	static String lastSortContext = "";

	/**
	 * Loads the information on all user groups from DB
	 * 
	 * @return the collection of user groups (HashMap)
	 */
	protected static HashMap loadAllGroups() {
		// An id of 0 makes loadGroups skip its WHERE clause, so every group row is read.
		return UserDao.loadGroups(0);
	}

	/**
	 * Loads user groups from DB, restricted to a single group when groupId is
	 * greater than 0
	 * 
	 * @return the collection of user groups (HashMap)
	 */
	protected static HashMap loadGroups(int groupId) {
		HashMap groups = new HashMap();

		String sql = "SELECT * FROM user_group_tbl";

		// Only a positive id filters; 0 or a negative id reads the whole table.
		if (groupId > 0) {
			sql += " WHERE group_id =" + groupId;
		}

		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement stmt = conn.createStatement();

			ResultSet rs = stmt.executeQuery(sql);

			// Loads user groups
			while (rs.next()) {
				// Fresh lists for each group, filled from that group's rows in
				// user_group_access_tbl.
				Vector<SearchHit> allowedHits = new Vector<SearchHit>();
				Vector<SearchHit> deniedHits = new Vector<SearchHit>();

				int groupIdx = rs.getInt("group_id");
				SearchHit hit = null;

				sql = "SELECT * FROM user_group_access_tbl WHERE group_id = " + groupIdx;

				// A second statement is needed because executing another query on stmt would close
				// rs, the group result set still being iterated.
				Statement markerStmt = conn.createStatement();

				ResultSet markers = markerStmt.executeQuery(sql);

				while (markers.next()) {
					// Subindex ids that IndexManager does not resolve come back null and are left
					// out of both lists.
					hit = IndexManager.getInstance().getResourceById(markers.getInt("subindex_id"));

					if (hit != null) {
						// Only deny_access is read here: a true value puts the hit in the denied
						// list, and any other row, including one with both flags 0, counts as
						// allowed.
						if (markers.getBoolean("deny_access")) {
							deniedHits.add(hit);
						} else {
							allowedHits.add(hit);
						}
					}
				}
				// The group is built as a User from the group row: description, grant_all, browser
				// and admin columns fill the fields that updateGroup and createGroup write back
				// from getEmail, isInverted, isCanEdit and isAdmin.
				User group = new User(groupIdx, rs.getString("group_name"), rs.getString("description"), rs
						.getBoolean("grant_all"), allowedHits, deniedHits, rs.getBoolean("browser"), rs.getBoolean("admin"));

				// Keyed by the group id so callers can look a group up directly.
				groups.put(new Integer(group.getId()), group);

				markers.close();
				markerStmt.close();
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			// Groups put into the map before the failure are still returned, so a caller may
			// receive a partial map.
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return groups;
	}

	/**
	 * Loads users from DB, restricted to a single user when userId is greater
	 * than 0
	 * 
	 * @return the data on the users (HashMap)
	 */
	protected static HashMap loadUsers(int userId, UserManager userManager) {
		HashMap users = new HashMap();

		String sql = "SELECT * FROM user_tbl";

		// Only a positive id filters; otherwise every row of user_tbl is loaded.
		if (userId > 0) {
			sql += " WHERE user_id =" + userId;
		}

		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			int subId;
			User group;
			Group pref;
			// One statement per nesting level (stmt for users, stmt2 for memberships and then
			// preferences, stmt3 for preference details) keeps each outer result set open while
			// the inner queries run.
			Statement stmt = conn.createStatement();
			Statement stmt2;
			Statement stmt3;
			Vector<User> groupVec;
			Vector<Group> prefVec;

			ResultSet rs = stmt.executeQuery(sql);

			while (rs.next()) {
				groupVec = new Vector<User>();
				prefVec = new Vector<Group>();

				subId = rs.getInt("user_id");

				// Membership rows link this user to group ids.
				sql = "SELECT * FROM user_group_member_tbl WHERE user_id = " + subId;

				stmt2 = conn.createStatement();

				ResultSet foreignKey = stmt2.executeQuery(sql);

				while (foreignKey.next()) {
					// Group ids are resolved through the UserManager passed in, so a group it does
					// not return is left out of the account's group list.
					group = userManager.getUser(foreignKey.getInt("group_id"));

					if (group != null) {
						groupVec.add(group);
					}
				}

				foreignKey.close();
				stmt2.close();

				// Preferences owned by this user; public ones have a null user_id and are not
				// matched here.
				sql = "SELECT * FROM user_preference_tbl WHERE user_id = " + subId;

				stmt2 = conn.createStatement();

				ResultSet subPref = stmt2.executeQuery(sql);

				while (subPref.next()) {
					Vector<SearchHit> pv;
					int prefIdx;

					prefIdx = subPref.getInt("preference_id");
					SearchHit docId = null;

					// Each detail row names one subindex that belongs to the preference.
					sql = "SELECT * FROM user_preference_detail_tbl WHERE preference_id = " + prefIdx;

					stmt3 = conn.createStatement();

					ResultSet subQueries = stmt3.executeQuery(sql);

					pv = new Vector<SearchHit>();

					while (subQueries.next()) {
						docId = IndexManager.getInstance().getResourceById(subQueries.getInt("subindex_id"));
						if (docId != null) {
							pv.add(docId);
						}
					}

					// Preference built as a Group from its id, its resolved hits and its name.
					pref = new Group(prefIdx, pv, subPref.getString("preference_name"));

					prefVec.add(pref);

					subQueries.close();
					stmt3.close();
				}

				subPref.close();
				stmt2.close();

				// The user's preferences are ordered by Group's natural ordering before being
				// stored in the account.
				Collections.sort(prefVec);

				// The account takes its fields from the user row plus the group and preference
				// lists just built.
				Account user = new Account(subId, rs.getString("user_name"), rs.getString("user_pwd"), rs
						.getString("first_name"), rs.getString("last_name"), groupVec, prefVec, rs.getString("lang"),
						rs.getBoolean("active"), rs.getBoolean("flow_user"), rs.getString("icev_name"));

				users.put(new Integer(user.getId()), user);
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			// Users loaded before the error stay in the returned map.
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return users;
	}

	/**
	 * Loads user preference information
	 * 
	 * @return the collection of user preferences (Vector)
	 */
	protected static Vector loadAllPreferences() {
		// Unlike loadGroups, an id of 0 here does not mean every row: it selects only preferences
		// with no owner.
		return loadPreferences(0);
	}

	/**
	 * Loads a particular user preference when preferenceId is greater than 0,
	 * otherwise all public preferences
	 * 
	 * @return the collection of preferences (Vector)
	 */
	protected static Vector loadPreferences(int preferenceId) {
		Vector prefVec = new Vector();

		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement stmt = conn.createStatement();

			String sql = "SELECT preference_id, preference_name FROM user_preference_tbl WHERE ";

			// For example, id 7 gives "... WHERE  preference_id=7", returned whether or not it has
			// an owner, while 0 gives "... WHERE user_id IS NULL".
			sql += (preferenceId > 0) ? " preference_id=" + preferenceId : "user_id IS NULL";

			ResultSet rs = stmt.executeQuery(sql);

			int prefId;
			Statement stmt2;
			ResultSet rs2;
			SearchHit docId;
			Vector<SearchHit> pv;

			docId = null;

			while (rs.next()) {

				prefId = rs.getInt("preference_id");

				sql = "SELECT subindex_id FROM user_preference_detail_tbl WHERE preference_id = " + prefId;

				// Separate statement so rs stays open while the detail rows are read.
				stmt2 = conn.createStatement();

				rs2 = stmt2.executeQuery(sql);

				pv = new Vector<SearchHit>();

				while (rs2.next()) {
					docId = IndexManager.getInstance().getResourceById(rs2.getInt("subindex_id"));
					if (docId != null) {
						pv.add(docId);
					}
				}

				// Preferences are appended in the order the database returns them; unlike
				// loadUsers, no sort is applied.
				prefVec.add(new Group(prefId, pv, rs.getString("preference_name")));

				rs2.close();
				stmt2.close();
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return prefVec;
	}

	/**
	 * Creates a public preference (preference not belonging to any one in
	 * particular).
	 * 
	 * @param hits
	 *            (SearchHit) items in this preference
	 * @param groupName
	 *            (String) the preference name
	 * @return the created preference details, or null on failure
	 */
	protected static Group createPublicPreference(Vector hits, String groupName) {
		Group g = null;
		int autoId;

		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			try {
				// A null user_id is what marks the preference as public, and it is the condition
				// loadPreferences(0) and getPreferenceSummaries select on.
				String sql = "INSERT INTO user_preference_tbl (preference_name,user_id) " + "VALUES ("
						+ SqlEscaper.quote(groupName) + ",NULL)";

				// IdentityInserter runs this insert and returns the generated preference id; it is
				// not given conn.
				autoId = IdentityInserter.insertAndGetId(sql);

				// The Group is created before any detail row is written and holds the whole hits
				// vector, so it is returned even for hits whose detail row failed to store.
				g = new Group(autoId, hits, groupName);

				AppLog.log(Integer.toString(hits.size()));
				for (int i = 0; i < hits.size(); i++) {
					// A SQLException on one hit recovers the connection, logs and moves to the
					// next hit; any other exception reaches the outer catch and ends the loop,
					// while g is still returned.
					try {
						Statement stmt = conn.createStatement();
						sql = "INSERT INTO user_preference_detail_tbl (preference_id,subindex_id)" + "VALUES(" + autoId
								+ "," + ((SearchHit) hits.get(i)).getDocNumber() + ")";

						AppLog.log(sql);
						stmt.executeUpdate(sql);

						stmt.close();
					} catch (SQLException sqle) {
						FindDataSource.getInstance().recoverConnection(conn);
						AppLog.log("SQL Exception on insertion of a user Pref ---> Continue");
					}
				}
			} catch (Exception e) {
				FindDataSource.getInstance().recoverConnection(conn);
				AppLog.log(e);
			}
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return g;
	}

	/**
	 * Deletes a user preference
	 * 
	 * @param preferenceId
	 *            (int) the preference unique identifier
	 */
	protected static void deletePreference(int preferenceId) {
		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;

			st = conn.createStatement();
			// Detail rows are deleted first, then the preference row they refer to; the two
			// deletes are separate statements run in that order.
			st.executeUpdate("DELETE FROM user_preference_detail_tbl WHERE preference_id = " + preferenceId);
			st.executeUpdate("DELETE FROM user_preference_tbl WHERE preference_id = " + preferenceId);
			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Updates user preference information using new data.
	 * 
	 * @param g
	 *            (Group) the new data to be used in DB
	 */
	protected static void updatePreference(Group g) {
		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;

			st = conn.createStatement();
			st.executeUpdate("UPDATE user_preference_tbl " + "SET preference_name = " + SqlEscaper.quote(g.getName())
					+ "WHERE preference_id = " + g.getId());

			// Members are replaced as a whole: every detail row is deleted and one row is
			// reinserted per current member, so an empty member list leaves the preference with no
			// details. The owner column is not touched.
			st.executeUpdate("DELETE FROM user_preference_detail_tbl WHERE preference_id = " + g.getId());

			for (int i = 0; i < g.getMembers().size(); i++) {
				st
						.executeUpdate("INSERT INTO user_preference_detail_tbl (preference_id,subindex_id)" + "VALUES("
								+ g.getId() + "," + ((SearchHit) g.getMembers().get(i)).getDocNumber() + ")");
			}

			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Updates user information using new data.
	 * 
	 * @param a
	 *            (Account) the new data used to update DB
	 */
	protected static void updateUser(Account a) {
		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;

			st = conn.createStatement();
			// Writes name, password, first and last name and the active flag; lang, flow_user and
			// icev_name are left as stored, and updateUserDetails is the variant that also writes
			// them.
			st.executeUpdate("UPDATE user_tbl SET " + "user_name = " + SqlEscaper.quote(a.getUsername()) + "," + "user_pwd = "
					+ SqlEscaper.quote(a.getPassword()) + "," + "first_name = " + SqlEscaper.quote(a.getFirstName()) + ","
					+ "last_name = " + SqlEscaper.quote(a.getLastName()) + "," + "active = " + SqlEscaper.quote(a.isEnabled()) + " WHERE user_id = "
					+ a.getId());

			// Memberships are replaced as a whole: all rows for the user are deleted, then one row
			// is inserted per element of getUsers, each cast to User and read for its group id.
			st.executeUpdate("DELETE FROM user_group_member_tbl WHERE user_id = " + a.getId());

			for (int i = 0; i < a.getUsers().size(); i++) {
				st
						.executeUpdate("INSERT INTO user_group_member_tbl (user_id, group_id)" + "VALUES (" + a.getId()
								+ "," + ((User) a.getUsers().get(i)).getId() + ")");
			}

			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Updates user information using new data.
	 * 
	 * @param a
	 *            (Account) the new data used to update DB
	 */
	protected static void updateUserDetails(Account a) {
		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;

			st = conn.createStatement();
			// Same as updateUser, plus the locale, flow-user flag and external name columns.
			st.executeUpdate("UPDATE user_tbl SET " + "user_name = " + SqlEscaper.quote(a.getUsername()) + "," + "user_pwd = "
					+ SqlEscaper.quote(a.getPassword()) + "," + "first_name = " + SqlEscaper.quote(a.getFirstName()) + ","
					+ "last_name = " + SqlEscaper.quote(a.getLastName()) + "," + "lang = " + SqlEscaper.quote(a.getLocale())
					+ "," + "active = " + SqlEscaper.quote(a.isEnabled()) + "," + "flow_user = " + SqlEscaper.quote(a.isOwnsUser())
					+ "," + "icev_name = " + SqlEscaper.quote(a.getExternalId()) + " WHERE user_id = " + a.getId());

			// Memberships are rebuilt exactly as in updateUser.
			st.executeUpdate("DELETE FROM user_group_member_tbl WHERE user_id = " + a.getId());

			for (int i = 0; i < a.getUsers().size(); i++) {
				st
						.executeUpdate("INSERT INTO user_group_member_tbl (user_id, group_id)" + "VALUES (" + a.getId()
								+ "," + ((User) a.getUsers().get(i)).getId() + ")");
			}

			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Updates user group information using new data.
	 * 
	 * @param u
	 *            (User) the new group data used to update DB
	 */
	protected static void updateGroup(User u) {
		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;

			st = conn.createStatement();
			// Column mapping matches loadGroups and createGroup: description holds getEmail,
			// grant_all holds isInverted and browser holds isCanEdit.
			st.executeUpdate("UPDATE user_group_tbl SET " + "group_name = " + SqlEscaper.quote(u.getName()) + "," + "description = "
					+ SqlEscaper.quote(u.getEmail()) + "," + "grant_all = " + SqlEscaper.quote(u.isInverted()) + "," + "browser = "
					+ SqlEscaper.quote(u.isCanEdit()) + "," + "admin = " + SqlEscaper.quote(u.isAdmin()) + " WHERE group_id = " + u.getId());

			// Removes the group's previous allow rows (grant_access set) and leaves its deny rows
			// for the separate step below.
			st.executeUpdate("DELETE FROM user_group_access_tbl WHERE grant_access <> 0 AND group_id = " + u.getId());

			// Allow rows are written only when grant_all is false; otherwise, or when the list is
			// null, the object's allowed list is replaced by an empty Vector so it matches what
			// was stored.
			if (!u.isInverted() && u.getAllowedItems() != null) {
				for (int i = 0; i < u.getAllowedItems().size(); i++) {
					st.executeUpdate("INSERT INTO user_group_access_tbl "
							+ "(group_id, subindex_id,deny_access,grant_access)" + "VALUES (" + u.getId() + ","
							+ ((SearchHit) u.getAllowedItems().get(i)).getDocNumber() + ",0,1)");
				}
			} else {
				u.setAllowedItems(new Vector());
			}

			// Deny rows are rewritten whatever grant_all is; a null excluded list just deletes
			// them and leaves the object's list null.
			st.executeUpdate("DELETE FROM user_group_access_tbl WHERE deny_access <> 0 AND group_id = " + u.getId());

			if (u.getExcludedItems() != null) {
				for (int i = 0; i < u.getExcludedItems().size(); i++) {
					st.executeUpdate("INSERT INTO user_group_access_tbl (group_id, subindex_id,deny_access,grant_access)"
							+ "VALUES (" + u.getId() + "," + ((SearchHit) u.getExcludedItems().get(i)).getDocNumber() + ",1,0)");
				}
			}

			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Deletes a user
	 * 
	 * @param userId
	 *            (int) the user unique identifier
	 */
	protected static void deleteUser(int userId) {

		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;
			ResultSet pIds;

			st = conn.createStatement();

			// Collects the ids of the preferences this user owns so their detail rows can be
			// removed first.
			pIds = st.executeQuery("SELECT preference_id FROM user_preference_tbl WHERE user_id = " + userId);

			// A second statement keeps the result set above open while deleting
			Statement detailSt = conn.createStatement();

			while (pIds.next()) {
				detailSt.executeUpdate("DELETE FROM user_preference_detail_tbl WHERE preference_id = "
						+ pIds.getInt("preference_id"));
			}

			detailSt.close();
			pIds.close();

			// After the details, the user's preferences, memberships and finally the user row are
			// deleted, children before the row they refer to. Rows in monitor_tbl are not touched.
			st.executeUpdate("DELETE FROM user_preference_tbl WHERE user_id = " + userId);
			st.executeUpdate("DELETE FROM user_group_member_tbl WHERE user_id = " + userId);
			st.executeUpdate("DELETE FROM user_tbl WHERE user_id = " + userId);
			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Deletes a group
	 * 
	 * @param groupId
	 *            (int) the unique identifier for the group
	 */
	protected static void deleteGroup(int groupId) {
		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;
			// Only this delete binds the id as a parameter; the other two concatenate it.
			// Memberships go first, then access rows, then the group row.
			PreparedStatement members = conn.prepareStatement("DELETE FROM user_group_member_tbl WHERE group_id = ?");
			members.setInt(1, groupId);
			members.executeUpdate();
			members.close();
			st = conn.createStatement();
			st.executeUpdate("DELETE FROM user_group_access_tbl WHERE group_id = " + groupId);
			st.executeUpdate("DELETE FROM user_group_tbl WHERE group_id = " + groupId);
			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Creates a preference on behalf of a user.
	 * 
	 * @param user
	 *            (Account) the user to assign the preference to
	 * @param hits
	 *            (Vector) the SearchHit items in this preference
	 * @param groupName
	 *            (String) the title of the preference
	 * @return the new created preference (Group)
	 */
	protected static Group createUserPreference(Account user, Vector hits, String groupName) {
		Group g = null;

		int autoId;

		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement stmt;

			// Setting user_id makes the preference private to this user, which is how loadUsers
			// finds it again.
			String sql = "INSERT INTO user_preference_tbl (user_id,preference_name)VALUES (" + user.getId() + ","
					+ SqlEscaper.quote(groupName) + ")";

			autoId = IdentityInserter.insertAndGetId(sql);

			stmt = conn.createStatement();

			// One statement is reused for every detail row; any failure ends the method in the
			// catch before g is assigned, so the caller receives null, unlike
			// createPublicPreference, which returns the group after partial failures.
			for (int i = 0; i < hits.size(); i++) {
				stmt.executeUpdate("INSERT INTO user_preference_detail_tbl (preference_id, subindex_id)VALUES(" + autoId
						+ "," + ((SearchHit) hits.get(i)).getDocNumber() + ")");
			}

			stmt.close();

			g = new Group(autoId, hits, groupName);
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return g;
	}

	/**
	 * Creates a new user
	 * 
	 * @return the created user account
	 */
	public static Account createUser(String username, String password, String firstName, String lastName, Vector groups,
			String locale, boolean active, boolean flowUser, String externalName) {
		Account user = null;
		int autoId;

		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;

			// Generated user id comes back from IdentityInserter; if this insert fails the method
			// returns null.
			String sql = "INSERT INTO user_tbl (user_name,user_pwd,first_name,last_name, lang, active, flow_user, icev_name)"
					+ "VALUES(" + SqlEscaper.quote(username) + "," + SqlEscaper.quote(password) + "," + SqlEscaper.quote(firstName) + ","
					+ SqlEscaper.quote(lastName) + "," + SqlEscaper.quote(locale) + "," + SqlEscaper.quote(active) + ","
					+ SqlEscaper.quote(flowUser) + "," + SqlEscaper.quote(externalName) + ")";

			autoId = IdentityInserter.insertAndGetId(sql);

			st = conn.createStatement();

			// Memberships are stored only for non-flow users; for a flow user the groups argument
			// goes into the Account as passed, without any membership rows.
			if (!flowUser) {
				if (groups != null) {
					for (int i = 0; i < groups.size(); i++) {
						// Each membership insert has its own catch, so one failure is logged and
						// the loop goes on, while that group still stays in the returned account's
						// list.
						try {
							st.executeUpdate("INSERT INTO user_group_member_tbl (group_id,user_id) VALUES("
									+ ((User) groups.get(i)).getId() + "," + autoId + ")");
						} catch (Exception subEx) {
							AppLog.log(subEx);
						}
					}
				} else {
					// A null list becomes empty for non-flow users; for a flow user a null list
					// stays null in the Account.
					groups = new Vector();
				}
			}
			// A new account starts with an empty preference list.
			user = new Account(autoId, username, password, firstName, lastName, groups, new Vector(), locale, active,
					flowUser, externalName);

			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return user;
	}

	/**
	 * Creates a new Group
	 * 
	 * @return the created group
	 */
	public static User createGroup(String groupName, String email, boolean excludeSelection, Vector allowedItems,
			Vector excludedItems, boolean canEdit, boolean isAdmin) {
		User group = null;
		int autoId;

		Connection conn = FindDataSource.getInstance().getConnection();

		try {
			Statement st;

			String sql = "INSERT INTO user_group_tbl (group_name,description,grant_all,browser,admin)VALUES("
					+ SqlEscaper.quote(groupName) + "," + SqlEscaper.quote(email) + "," + SqlEscaper.quote(excludeSelection) + ","
					+ SqlEscaper.quote(canEdit) + "," + SqlEscaper.quote(isAdmin) + ")";

			autoId = IdentityInserter.insertAndGetId(sql);

			st = conn.createStatement();

			// Allow rows are stored only when the selection is not excluded; otherwise the list is
			// replaced by an empty Vector, the same rule updateGroup follows.
			if (allowedItems != null && !excludeSelection) {
				for (int i = 0; i < allowedItems.size(); i++) {
					st.executeUpdate("INSERT INTO user_group_access_tbl (group_id,subindex_id,grant_access,deny_access) VALUES("
							+ autoId + "," + ((SearchHit) allowedItems.get(i)).getDocNumber() + ",1,0)");
				}
			} else {
				allowedItems = new Vector();
			}

			// Deny rows (grant_access 0, deny_access 1) are stored regardless of excludeSelection;
			// a null list is replaced by an empty one.
			if (excludedItems != null) {
				for (int i = 0; i < excludedItems.size(); i++) {
					st.executeUpdate("INSERT INTO user_group_access_tbl (group_id,subindex_id,grant_access,deny_access) VALUES("
							+ autoId + "," + ((SearchHit) excludedItems.get(i)).getDocNumber() + ",0,1)");
				}
			} else {
				excludedItems = new Vector();
			}

			// Built from the arguments after the lists have been normalized above, so both lists
			// are non-null in the returned group.
			group = new User(autoId, groupName, email, excludeSelection, allowedItems, excludedItems, canEdit, isAdmin);

			st.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return group;
	}

	/**
	 * Log a user's activity. Currently this facility is used to track the
	 * user's Search, Preview and Open Doc activities.
	 */
	public static void logAction(int userId, int actionId, String description, boolean simpleSearch, long searchTime,
	        String subIndexesString) {
		// A user id of 0 is never logged.
		if (userId == 0) {
			return;
		}

		// Uses the secondary connection, as isUserActive and checkAccess do.
		Connection con = FindDataSource.getInstance().getSecondaryConnection();

		try {
			String searchSql = "";

			// Action 1 also records search_time and subindexes; other actions are inserted without
			// them. getUserStatistics counts action ids 1, 2 and 3 as searches, previews and
			// opened files.
			if (actionId == 1) {
				searchSql = "INSERT INTO monitor_tbl (" + "user_id, action_id, description, " + "search_simple, "
				        + "search_time, subindexes, action_date" + ") " + "VALUES (" + userId + ", " + actionId + ", "
				        + SqlEscaper.quote(description) + ", " + SqlEscaper.quote(simpleSearch) + ", " + searchTime + ", "
				        + SqlEscaper.quote(subIndexesString) + ", " + "?" + ");";
			} else {
				searchSql = "INSERT INTO monitor_tbl (" + "user_id, action_id, description, " + "search_simple, " + "action_date"
				        + ") " + "VALUES (" + userId + ", " + actionId + ", " + SqlEscaper.quote(description) + ", "
				        + SqlEscaper.quote(simpleSearch) + ", " + "?" + ");";
			}

			PreparedStatement insertStatement = con.prepareStatement(searchSql);
			// The current JVM time is bound to the single ? placeholder; every other value is
			// concatenated into the text.
			insertStatement.setTimestamp(1, new java.sql.Timestamp(System.currentTimeMillis()));
			insertStatement.execute();

			insertStatement.close();
		} catch (Exception ex) {
			FindDataSource.getInstance().recoverConnection(con);
			AppLog.log(ex);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

	}

	/**
	 * 
	 * This method is used to fetch statistics on activity on a per user basis.
	 * It returns the complete list or activity for all the users that have
	 * logged in actions. The data is returned in a string array in the
	 * following order: user_id, nbrSearch, nbrPreview, nbrFile, maxDate,
	 * avgSearchTime, user_name, name
	 * 
	 * @return the statistics
	 */
	public static String[][] getUserStatistics(int sortKey) {
	    
	    // Returns null when find_db_type is msAccess in any case, before any sort state changes,
	    // so callers must handle null.
	    if (FindProperties.load().getProperty("find_db_type").equalsIgnoreCase("msAccess")) {
	        return null;
	    }
	    
		SimpleDateFormat df = new SimpleDateFormat();
		df.applyPattern("yyyy/MM/dd HH:mm:ss");

		// Arriving from another report resets the shared sort state to ascending with key 0.
		if (!lastSortContext.equalsIgnoreCase("global")) {

			lastSortContext = "global";

			sortAscending = true;
			lastSortKey = 0;

		}

		// Example: after a reset, key 1 differs from 0 and sorts descending; key 1 again flips to
		// ascending, then descending again. A new key always starts descending, and so does key 0
		// right after a reset, because the reset left ascending true and the flip turns it off.
		if (lastSortKey == sortKey) {
			if (sortAscending) {
				sortAscending = false;
			} else {
				sortAscending = true;
			}
		} else {
			sortAscending = false;
		}

		lastSortKey = sortKey;

		Connection con = FindDataSource.getInstance().getConnection();

		String perfectOrder = "";
		String order = "";
		// Rows come from users with at least one search row (action 1), joined to user_tbl; users
		// with previews or opens but no search do not appear. The name column is built with '+'
		// concatenation, and avgSearchTime is averaged over all of the user's monitor rows.
		String sqlString = "SELECT maxActionDate.user_id, nbrSearch, "
		        + "nbrPreview, nbrFile, maxDate, avgSearchTime, user_name, last_name + ', ' + first_name as name "
		        + "FROM (SELECT count(user_id) as nbrSearch, user_id  " + "FROM monitor_tbl WHERE action_id=1 "
		        + "GROUP BY user_id) search "
		        + "LEFT OUTER JOIN (SELECT count(user_id) as nbrPreview, user_id FROM monitor_tbl WHERE action_id=2 "
		        + "GROUP BY user_id) preview ON preview.user_id = search.user_id "
		        + "LEFT OUTER JOIN (SELECT count(user_id) as nbrFile, user_id FROM monitor_tbl WHERE action_id=3 "
		        + "GROUP BY user_id) openFile ON openFile.user_id = search.user_id "
		        + "LEFT OUTER JOIN (SELECT MAX(action_date) as maxDate, user_id FROM monitor_tbl WHERE action_id=1 "
		        + "GROUP BY user_id) maxActionDate ON maxActionDate.user_id = search.user_id "
		        + "LEFT OUTER JOIN (SELECT AVG(search_time) as avgSearchTime, user_id FROM monitor_tbl GROUP BY user_id) "
		        + "avgSearch ON avgSearch.user_id = search.user_id "
		        + "JOIN user_tbl ON user_tbl.user_id = search.user_id ";

		// Keys 1 to 7 pick a column; any other key, 0 included, sorts by last search date.
		switch (sortKey) {
		case 1:
			order = "ORDER BY nbrSearch ";
			break;
		case 2:
			order = "ORDER BY nbrPreview ";
			break;
		case 3:
			order = "ORDER BY nbrFile ";
			break;
		case 4:
			order = "ORDER BY avgSearchTime ";
			break;
		case 5:
			order = "ORDER BY maxDate ";
			break;
		case 6:
			order = "ORDER BY user_name ";
			break;
		case 7:
			order = "ORDER BY name ";
			break;
		default:
			order = "ORDER BY maxDate ";
			break;
		}

		if (sortAscending) {
			perfectOrder = order + "ASC";
			sqlString = sqlString + perfectOrder;
		} else {
			perfectOrder = order + "DESC";
			sqlString = sqlString + perfectOrder;
		}

		// Eight parallel arrays: results[k][i] is column k of row i. If the query fails, all eight
		// entries stay null.
		String[][] results = new String[8][];

		try {
			Statement statement = con.createStatement();
			ResultSet statsSet = statement.executeQuery(sqlString);
			ArrayList user_ids = new ArrayList();
			ArrayList nbrSearch = new ArrayList();
			ArrayList nbrPreview = new ArrayList();
			ArrayList nbrFile = new ArrayList();
			ArrayList maxDate = new ArrayList();
			ArrayList avgSearchTime = new ArrayList();
			ArrayList user_name = new ArrayList();
			ArrayList name = new ArrayList();
			while (statsSet.next()) {
				user_ids.add(statsSet.getString("user_id"));
				// Counts missing from the outer joins arrive as null and are reported as "0"; a
				// null maxDate also becomes "0" rather than a date.
				if (statsSet.getString("nbrSearch") != null) {
					nbrSearch.add(statsSet.getString("nbrSearch"));
				} else {
					nbrSearch.add("0");
				}
				if (statsSet.getString("nbrPreview") != null) {
					nbrPreview.add(statsSet.getString("nbrPreview"));
				} else {
					nbrPreview.add("0");
				}
				if (statsSet.getString("nbrFile") != null) {
					nbrFile.add(statsSet.getString("nbrFile"));
				} else {
					nbrFile.add("0");
				}
				if (statsSet.getString("maxDate") != null) {
					// Dates come out as yyyy/MM/dd HH:mm:ss via the formatter above.
					maxDate.add(df.format(statsSet.getTimestamp("maxDate")));
				} else {
					maxDate.add("0");
				}
				if (statsSet.getString("avgSearchTime") != null) {
					avgSearchTime.add(statsSet.getString("avgSearchTime"));
				} else {
					avgSearchTime.add("0");
				}
				user_name.add(statsSet.getString("user_name"));
				name.add(statsSet.getString("name"));
			}
			results[0] = (String[]) user_ids.toArray(new String[user_ids.size()]);
			results[1] = (String[]) nbrSearch.toArray(new String[nbrSearch.size()]);
			results[2] = (String[]) nbrPreview.toArray(new String[nbrPreview.size()]);
			results[3] = (String[]) nbrFile.toArray(new String[nbrFile.size()]);
			results[4] = (String[]) maxDate.toArray(new String[maxDate.size()]);
			results[5] = (String[]) avgSearchTime.toArray(new String[avgSearchTime.size()]);
			results[6] = (String[]) user_name.toArray(new String[user_name.size()]);
			results[7] = (String[]) name.toArray(new String[name.size()]);

			statement.close();
		} catch (Exception ex) {
			FindDataSource.getInstance().recoverConnection(con);
			AppLog.log(ex);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return results;
	}

	/**
	 * This method returns the list of searches for a user, in the following
	 * order: action_date, description, search_time, search_simple, subIndexes
	 * 
	 * @return search history
	 */
	public static String[][] getSearchHistory(int userId, int sortKey) {
		SimpleDateFormat df = new SimpleDateFormat();
		df.applyPattern("yyyy/MM/dd HH:mm:ss");

		// Same sort toggling as getUserStatistics, tracked under the "search" context.
		if (!lastSortContext.equalsIgnoreCase("search")) {

			lastSortContext = "search";

			sortAscending = true;
			lastSortKey = 0;

		}

		if (lastSortKey == sortKey) {
			if (sortAscending) {
				sortAscending = false;
			} else {
				sortAscending = true;
			}
		} else {
			sortAscending = false;
		}

		lastSortKey = sortKey;

		String perfectOrder = "";
		String order;
		String sqlString = "SELECT action_date, description, search_simple, search_time, subindexes FROM monitor_tbl "
		        + "WHERE action_id = 1 AND user_id = " + userId + " ";

		// Keys 1 to 3 pick date, time or search type; anything else sorts by date.
		switch (sortKey) {
		case 1:
			order = "ORDER BY action_date ";
			break;
		case 2:
			order = "ORDER BY search_time ";
			break;
		case 3:
			order = "ORDER BY search_simple ";
			break;
		default:
			order = "ORDER BY action_date ";
			break;
		}

		if (sortAscending) {
			perfectOrder = order + "ASC";
			sqlString = sqlString + perfectOrder;
		} else {
			perfectOrder = order + "DESC";
			sqlString = sqlString + perfectOrder;
		}

		Connection con = FindDataSource.getInstance().getConnection();

		// Filled in the order date, description, search time, simple or advanced, subindexes; this
		// order differs from the column order of the SELECT.
		String[][] results = new String[5][];

		try {
			Statement statement = con.createStatement();
			ResultSet statsSet = statement.executeQuery(sqlString);
			ArrayList action_date = new ArrayList();
			ArrayList description = new ArrayList();
			ArrayList search_simple = new ArrayList();
			ArrayList search_time = new ArrayList();
			ArrayList subindexes = new ArrayList();
			while (statsSet.next()) {
				action_date.add(df.format(statsSet.getTimestamp("action_date")));
				// Description is HTML-escaped and its newlines become <br/> tags; a null
				// description makes escapeHtml return null and replaceAll throw, which ends in the
				// catch with every entry of results null.
				description.add(escapeHtml(statsSet.getString("description")).replaceAll("\n", "<br/>"));
				// The stored flag is turned into the label "Simple" or "Advanced".
				if (statsSet.getBoolean("search_simple")) {
					search_simple.add("Simple");
				} else {
					search_simple.add("Advanced");
				}
				search_time.add(statsSet.getString("search_time"));
				// The stored subindex string is passed through DirUtil.formatSubindexes before
				// being returned.
				subindexes.add(DirUtil.formatSubindexes(statsSet.getString("subindexes")));
			}
			results[0] = (String[]) action_date.toArray(new String[action_date.size()]);
			results[1] = (String[]) description.toArray(new String[description.size()]);
			results[2] = (String[]) search_time.toArray(new String[search_time.size()]);
			results[3] = (String[]) search_simple.toArray(new String[search_simple.size()]);
			results[4] = (String[]) subindexes.toArray(new String[subindexes.size()]);

			statement.close();
		} catch (Exception ex) {
			FindDataSource.getInstance().recoverConnection(con);
			AppLog.log(ex);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return results;
	}

	/**
	 * This method returns the list of previews for a user, in the following
	 * order: action_date, description
	 * 
	 * @return preview history
	 */
	public static String[][] getPreviewHistory(int userId, int sortKey) {
		SimpleDateFormat df = new SimpleDateFormat();
		df.applyPattern("yyyy/MM/dd HH:mm:ss");

		// Same sort toggling under the "preview" context; key 2 sorts by description, anything
		// else by date.
		if (!lastSortContext.equalsIgnoreCase("preview")) {

			lastSortContext = "preview";

			sortAscending = true;
			lastSortKey = 0;

		}

		if (lastSortKey == sortKey) {
			if (sortAscending) {
				sortAscending = false;
			} else {
				sortAscending = true;
			}
		} else {
			sortAscending = false;
		}

		lastSortKey = sortKey;

		String perfectOrder = "";
		String order;
		String sqlString = "SELECT action_date, description FROM monitor_tbl " + "WHERE action_id = 2 AND user_id = " + userId
		        + " ";

		switch (sortKey) {
		case 1:
			order = "ORDER BY action_date ";
			break;
		case 2:
			order = "ORDER BY description ";
			break;
		default:
			order = "ORDER BY action_date ";
			break;
		}

		if (sortAscending) {
			perfectOrder = order + "ASC";
			sqlString = sqlString + perfectOrder;
		} else {
			perfectOrder = order + "DESC";
			sqlString = sqlString + perfectOrder;
		}

		Connection con = FindDataSource.getInstance().getConnection();

		// Four slots are allocated but only the first two are filled; entries 2 and 3 stay null.
		String[][] results = new String[4][];

		try {
			Statement statement = con.createStatement();
			ResultSet statsSet = statement.executeQuery(sqlString);
			ArrayList action_date = new ArrayList();
			ArrayList description = new ArrayList();
			while (statsSet.next()) {
				action_date.add(df.format(statsSet.getTimestamp("action_date")));
				// Description is returned as stored, without the escaping applied in
				// getSearchHistory.
				description.add(statsSet.getString("description"));
			}
			results[0] = (String[]) action_date.toArray(new String[action_date.size()]);
			results[1] = (String[]) description.toArray(new String[description.size()]);

			statement.close();
		} catch (Exception ex) {
			FindDataSource.getInstance().recoverConnection(con);
			AppLog.log(ex);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return results;
	}

	/**
	 * This method returns the list of opened files for a user, in the
	 * following order: action_date, description
	 * 
	 * @return open file history
	 */
	public static String[][] getOpenFileHistory(int userId, int sortKey) {
		SimpleDateFormat df = new SimpleDateFormat();

		df.applyPattern("yyyy/MM/dd HH:mm:ss");

		// Same sort toggling under the "openfile" context; key 2 sorts by description, anything
		// else by date.
		if (!lastSortContext.equalsIgnoreCase("openfile")) {

			lastSortContext = "openfile";

			sortAscending = true;
			lastSortKey = 0;

		}

		if (lastSortKey == sortKey) {
			if (sortAscending) {
				sortAscending = false;
			} else {
				sortAscending = true;
			}
		} else {
			sortAscending = false;
		}

		lastSortKey = sortKey;

		String perfectOrder = "";
		String order;
		String sqlString = "SELECT action_date, description FROM monitor_tbl " + "WHERE action_id = 3 AND user_id = " + userId
		        + " ";

		switch (sortKey) {
		case 1:
			order = "ORDER BY action_date ";
			break;
		case 2:
			order = "ORDER BY description ";
			break;
		default:
			order = "ORDER BY action_date ";
			break;
		}

		if (sortAscending) {
			perfectOrder = order + "ASC";
			sqlString = sqlString + perfectOrder;
		} else {
			perfectOrder = order + "DESC";
			sqlString = sqlString + perfectOrder;
		}

		Connection con = FindDataSource.getInstance().getConnection();

		// Four slots as in getPreviewHistory; only date and description are filled.
		String[][] results = new String[4][];

		try {
			Statement statement = con.createStatement();
			ResultSet statsSet = statement.executeQuery(sqlString);
			ArrayList action_date = new ArrayList();
			ArrayList description = new ArrayList();
			while (statsSet.next()) {
				action_date.add(df.format(statsSet.getTimestamp("action_date")));
				description.add(statsSet.getString("description"));
			}
			results[0] = (String[]) action_date.toArray(new String[action_date.size()]);
			results[1] = (String[]) description.toArray(new String[description.size()]);

			statement.close();
		} catch (Exception ex) {
			FindDataSource.getInstance().recoverConnection(con);
			AppLog.log(ex);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return results;
	}

	/**
	 * Replaces &, <, >, double and single quotes with entities and copies every other character,
	 * so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Sized to the input length; the builder grows when entities make the output longer.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	protected static boolean isUserActive(int userId) {
		// Uses the secondary connection, like logAction and checkAccess.
		Connection con = FindDataSource.getInstance().getSecondaryConnection();
		boolean returnValue = false;

		try {

			String userActiveSql = "SELECT active from user_tbl WHERE user_id=" + userId;
			Statement statement = con.createStatement();
			ResultSet userActiveRS = statement.executeQuery(userActiveSql);

			// With no matching row the result stays false; with several rows the last one read
			// wins.
			while (userActiveRS.next()) {
				returnValue = userActiveRS.getBoolean("active");
			}

		} catch (Exception ex) {
			FindDataSource.getInstance().recoverConnection(con);
			AppLog.log(ex);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return returnValue;

	}

	// Verifies FIND access for the given name through the sp_findaccess
	// stored procedure and returns its boolean answer.
	protected static boolean checkAccess(String externalName) {
		Connection connection = FindDataSource.getInstance().getSecondaryConnection();
		boolean hasAccess = false;

		try {
			// JDBC escape syntax for a function call: parameter 1 receives the return value and
			// parameter 2 is the input name.
			CallableStatement stmt = connection.prepareCall("{ ? = call sp_findaccess( ? ) }");

			// First register the value to be returned as OUT parameter
			stmt.registerOutParameter(1, Types.BIT);
			// set IN parameter

			stmt.setString(2, externalName);

			// Run the stored procedure.
			stmt.executeUpdate();

			// Read only after the call runs; any failure leaves the answer false.
			hasAccess = stmt.getBoolean(1);

		} catch (SQLException sqe) {
			// SQLException and other exceptions are handled the same way.
			FindDataSource.getInstance().recoverConnection(connection);
			AppLog.log(sqe);
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(connection);
			AppLog.log(e);
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
				AppLog.log(e);
			}

		}

		return hasAccess;
	}

	/**
	 * Returns two parallel arrays for preferences with no owner: [0] holds names and [1] holds
	 * each one's subindex ids as a comma-terminated list. The preference ids themselves are not
	 * returned.
	 */
	public static String[][] getPreferenceSummaries() {
		Connection conn = FindDataSource.getInstance().getConnection();

		String[][] prefs = null;

		try {
			String sql = "SELECT preference_id, preference_name FROM user_preference_tbl WHERE user_id IS NULL";
			Statement sth = conn.createStatement();
			ResultSet rs = sth.executeQuery(sql);
			// Collect everything first: the statement is reused below, which
			// closes this result set
			ArrayList ids = new ArrayList();
			ArrayList names = new ArrayList();
			while (rs.next()) {
				ids.add(Integer.toString(rs.getInt("preference_id")));
				names.add(rs.getString("preference_name"));
			}

			rs = null;

			// With no public preferences this yields two empty arrays; if the first query fails,
			// prefs stays null.
			prefs = new String[2][ids.size()];

			for (int i = 0; i < ids.size(); i++) {
				String subindexes = "";
				// Each query on the same statement closes the previous rs2, which the
				// collect-first step above relies on.
				ResultSet rs2 = sth.executeQuery("SELECT subindex_id FROM user_preference_detail_tbl WHERE preference_id = "
				        + ids.get(i).toString());
				while (rs2.next()) {
					// Ids are joined with a trailing comma, so subindexes 3 and 9 give "3,9,", and
					// a preference with no details gives "".
					subindexes = subindexes + rs2.getString("subindex_id") + ",";
				}
				prefs[0][i] = (String) names.get(i);
				prefs[1][i] = subindexes;
			}
		} catch (Exception e) {
			// A failure inside the loop returns prefs with the remaining entries left null.
			FindDataSource.getInstance().recoverConnection(conn);
			AppLog.log(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		return prefs;
	}
}
