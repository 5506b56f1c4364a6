/*
 * Keeps one shared in-memory copy of accounts, users and groups loaded through UserDao, and writes
 * changes through UserDao while updating those caches. getInstance creates the single instance
 * lazily, and its constructor calls reload to fill accountsById, usersById and groupCache. Several
 * update methods call reload again afterwards so the caches are refilled from storage. It also
 * tracks open accounts with a login token per account id, and several methods clear an account's
 * resourceMapValid so Account.getResourceMap recomputes.
 */
package com.garvivik.find_srv.user;

import com.garvivik.find_srv.AppLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class UserManager
{
    /**
     * Maps account id (Integer) to Account; filled by reload through UserDao.loadUsers.
     */
    protected HashMap accountsById;
    /**
     * Maps user id (Integer) to User; filled by reload from UserDao.loadAllGroups and searched by
     * nextUserId for free ids.
     */
    protected HashMap usersById;
    /**
     * Name-sorted list of shared Group entries from UserDao.loadAllPreferences; removeGroup and
     * createGroup lock on it while changing it.
     */
    protected Vector groupCache;
    protected static UserManager instance = null;
    /**
     * Holds Account objects compared by identity, since Account as shown defines no equals.
     */
    private Vector openAccounts = new Vector(); // List of currently open accounts.
    private HashMap accountTokens = new HashMap(); // Tokens of the open accounts, by account id.

    /**
     * These comparators serve sortAccounts; they compare the raw strings, so unlike
     * Account.compareTo they are case-sensitive, and the _DESC forms negate the result to reverse
     * the order.
     */
    public static final Comparator BY_FIRST_NAME = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return (((Account)o1).firstName.compareTo(((Account)o2).firstName));
        }
    };

    public static final Comparator BY_FIRST_NAME_DESC = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return (-((Account)o1).firstName.compareTo(((Account)o2).firstName));
        }
    };

    public static final Comparator BY_LAST_NAME = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return (((Account)o1).lastName.compareTo(((Account)o2).lastName));
        }
    };

    public static final Comparator BY_LAST_NAME_DESC = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return (-((Account)o1).lastName.compareTo(((Account)o2).lastName));
        }
    };

    public static final Comparator BY_USERNAME = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return (((Account)o1).username.compareTo(((Account)o2).username));
        }
    };

    public static final Comparator BY_USERNAME_DESC = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return (-((Account)o1).username.compareTo(((Account)o2).username));
        }
    };

    private UserManager()
    {

        reload();
    }

    /**
     * Replaces the three cache fields with fresh results from UserDao under both the instance lock
     * and the class lock, then logs how long this took in milliseconds.
     */
    public synchronized void reload()
    {

        long start = System.currentTimeMillis();
        synchronized( UserManager.class)
       	{
	        usersById = UserDao.loadAllGroups();
	        accountsById = UserDao.loadUsers( 0, this);
	
	        // Preload preferences
	        groupCache = UserDao.loadAllPreferences();
        }
        long end = System.currentTimeMillis();
        AppLog.log( "USER MANAGER: RELOAD: " + (end-start) + "ms.");
    }
    
    /**
     * Returns a shallow copy, so callers can reorder or shrink it without touching groupCache,
     * while the Group objects themselves are shared.
     */
    public Vector getGroups()
    {
        Vector groups = new Vector();
        return (Vector)groupCache.clone();
    }

    /**
     * Asks UserDao afresh on each call instead of reading groupCache, and returns the first loaded
     * group whose id equals groupId, or null when none matches.
     */
    public Group getGroup(int groupId)
    {
        Group result = null;
        Vector groups = UserDao.loadPreferences(groupId);
        for (int i = 0; i < groups.size(); i++)
        {
            Group tempGroup = (Group)groups.get(i);
            if (groupId == tempGroup.getId()) 
            {
                result = tempGroup;
                break;
            }

        }

        return result;
    }

    /**
     * Deletes from storage only when the id is found in groupCache; an id missing from the cache
     * is ignored.
     */
    public void removeGroup(int groupId) 
    {
     	synchronized( groupCache)
    	{
	        for (int i = 0; i < groupCache.size(); i++)
	        {
	            Group tempGroup = (Group)groupCache.get(i);
	            if (tempGroup.getId() == groupId)
	            {
	                UserDao.deletePreference(groupId);
	                groupCache.remove(i);
	                break;
	            }
	        }
    	}
    }

    public void updateGroup(Group group)
    {
        // The save is followed by a full reload so that groupCache reflects the change.
        UserDao.updatePreference(group);
        getInstance().reload();            
    }

    /**
     * Stores the new group, then adds it to groupCache and re-sorts by name so getGroups stays
     * ordered; when UserDao returns null, nothing changes in memory and null is returned.
     */
    public Group createGroup(Vector newGroup, String name)
    {
        Group group = UserDao.createPublicPreference(newGroup, name);
        if (group != null)
        {
	    	synchronized( groupCache)
        	{
                groupCache.add(group);
                Collections.sort(groupCache);
            }
        }

        return group;
    }


    /**
     * Synchronized so that concurrent first calls build only one instance; the constructor's
     * reload runs inside this lock.
     */
    public static synchronized UserManager getInstance()
    {
        if (instance == null)
        {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Copies the map values into a new Vector in HashMap order, so the result has no set order and
     * later map changes do not affect it.
     */
    public Vector getAccounts()
    {
        Vector accounts = new Vector();
        Iterator accountIter = accountsById.values().iterator();
        while (accountIter.hasNext()){
            accounts.add((Account)accountIter.next());
        }
        return accounts;
    }

    public Account getAccount(int id)
    {
        Account account;
        // Id 0 bypasses accountsById: each call builds a new account whose single user is
        // inverted, with an empty exclusion list and canEdit true, so it sees every resource with
        // a nonzero count, and changes to it are not kept. Other ids return the cached account, or
        // null.
        if (id == 0)
        {
            Vector users = new Vector();
            users.add(new User(0, "admin", "admin", true, new Vector(), new Vector(), true, false));

            account = new Account(0, "admin", "admin", "admin", "admin", users, new Vector(), "en", true);
        }
        else
        {
            account = (Account)accountsById.get(new Integer(id));
        }
        return account;
    }

    public Vector getUsers()
    {
        // A new, unordered copy of the usersById values.
        Vector users = new Vector();
        Iterator userIter = usersById.values().iterator();
        while (userIter.hasNext()){
            users.add((User)userIter.next());
        }
        return users;
    }

    public User getUser(int id)
    {
        return (User)usersById.get(new Integer(id));
    }

    public void updateUser(User group)
    {
        // The save through UserDao.updateGroup is followed by a rebuild of all caches.
        UserDao.updateGroup(group);
        getInstance().reload();
    }

    /**
     * Returns null without saving when another account with a different id already has the same
     * username ignoring case; otherwise it saves the account, marks its resource map for
     * recomputation and returns the same object. For example, renaming account 5 to "ops" fails if
     * account 8 is "OPS", but succeeds if only account 5 itself is "ops".
     */
    public Account updateAccount(Account account)
    {
        Account updatedAccount = new Account();
        Account currentAccount;
        boolean alreadyExists = false;

        // Check if another account with same username already exists.
        Iterator accountIter = accountsById.values().iterator();
        while (accountIter.hasNext())
        {
            currentAccount = (Account)accountIter.next(); 
            if (currentAccount.username.equalsIgnoreCase(account.username) &&
                currentAccount.id != account.id)
            {
                alreadyExists = true;
                break;
            }
        }

        if (alreadyExists)
        {
            updatedAccount = null;
        }
        else
        {
            UserDao.updateUserDetails(account);
            account.resourceMapValid = false;
            updatedAccount = account;
        }

        return updatedAccount;
    }

    /**
     * Removes the user from the cache and from storage under the usersById lock, then reloads
     * every cache, which rebuilds usersById from storage.
     */
    public void removeUser(int id)
    {
    	synchronized( usersById)
    	{	
	        usersById.remove(new Integer(id));
	        UserDao.deleteGroup(id);
        }
        reload();
    }

    /**
     * Unlike removeUser, this does not reload, and it leaves the account in openAccounts and
     * accountTokens if the account is open.
     */
    public void removeAccount(int id)
    {
    	synchronized( accountsById)
    	{
	        accountsById.remove(new Integer(id));
	        UserDao.deleteUser(id);
        }
    }

    /**
     * Drops the first group with this id from the account's own list, then deletes that id from
     * storage even when the account did not hold it; the account's resourceMapValid flag is left
     * unchanged.
     */
    public void removeGroupFromAccount(Account account, int id)
    {
        Vector accountPrefs = account.getGroups();
        for (int i = 0; i < accountPrefs.size(); i++)
        {
            if (((Group)accountPrefs.get(i)).getId() == id)
            {
                accountPrefs.remove(i);
                break;
            }
        }

        UserDao.deletePreference(id);
    }

    /**
     * Invalidates the account's resource map even when UserDao returns null; on success the group
     * joins the account's list, which is then re-sorted by name.
     */
    public Group createAccountGroup(Account account, Vector newPref, String name)
    {
        Group group = UserDao.createUserPreference(account, newPref, name);
        account.resourceMapValid = false;
        if (group != null)
        {
            account.getGroups().add(group);
            Collections.sort(account.getGroups());
        }
        return group;
    }

    /**
     * Returns null when any cached account already has this username ignoring case, and only a
     * non-null result from UserDao is added to accountsById. This overload passes true and a null
     * external id to UserDao.createUser, while the next one passes false and the given external
     * id.
     */
    public Account createAccount(String username, String password,
                                String firstName, String lastName, 
                                Vector userPref, String locale, boolean enabled)
    {
        Account account = null;

        Iterator accountIter = accountsById.values().iterator();
        while (accountIter.hasNext())
        {
            Account currentAccount = (Account)accountIter.next(); 
            if (currentAccount.username.equalsIgnoreCase(username))
            {
                return null;
            }
        }

        // Here we know the username does not exist already.
        synchronized( accountsById)
        {
	        account = UserDao.createUser(username, password, firstName, 
	                                     lastName, userPref, locale, enabled, true, null);
	        if (account != null)
	        {
	            accountsById.put(new Integer(account.getId()), account);
	        }
		}
        return account;
    }

    public Account createAccount(String username, String password,
                                String firstName, String lastName, 
                                Vector userPref, String locale, boolean enabled, 
                                String externalId)
    {
        Account account = null;
        Iterator accountIter = accountsById.values().iterator();
        while (accountIter.hasNext())
        {
            Account currentAccount = (Account)accountIter.next(); 
            if (currentAccount.username.equalsIgnoreCase(username))
            {
                return null;
            }
        }

        // Here we know the username does not exist already.
        synchronized( accountsById)
        {
	        account = UserDao.createUser(username, password, firstName, lastName, userPref, locale, enabled, false, externalId);
	        if (account != null)
	        {
	            accountsById.put(new Integer(account.getId()), account);
	        }
        }
        return account;
    }

    /**
     * Creates the user through UserDao, caches it, then reloads all caches so they match storage.
     */
    public User createUser(String name, String email, boolean inverted, Vector resources, Vector excluded, boolean canEdit, boolean admin)
    {
        User newUser = null;
        synchronized( usersById)
        {
            newUser = UserDao.createGroup(name, email, inverted, resources, excluded, canEdit, admin);
            if (newUser != null)
            {
               	usersById.put(new Integer(newUser.getId()), newUser);
            }
        }
        getInstance().reload();

        return newUser;
    }
    
    /**
     * Builds a user only in memory and never through UserDao, with an id from nextUserId, empty
     * name and email, inverted false, allowed items set to resources, no exclusion list and
     * canEdit true. Because the user is not inverted, visibility checks read only allowedItems, so
     * the missing exclusion list is not touched there.
     */
    public User createUser( Vector resources)
    {
        User newUser = null;
        synchronized( usersById)
        {
            newUser = new User( nextUserId(), "", "", false, resources, null, true, false);
            if (newUser != null)
            {
               	usersById.put(new Integer(newUser.getId()), newUser);
            }
        }

        return newUser;        
    }

    /**
     * Scans upward from 10000 and returns the first id that is not a key of usersById. For
     * example, with 10000 and 10001 taken it returns 10002, and with 10000 free it returns 10000
     * even if higher ids are in use. The id is not reserved until the caller puts a user under it.
     */
    public int nextUserId()
    {
        int k = 10000;
        boolean done = false;
        
        while( !done)
        {
	        if( usersById.containsKey( new Integer( k)))
	        	k++;
	        else
	        	done = true;
        }
        return k;
    }
    
    /**
     * Checks if there is an admin user in the specified account.
     * 
     * @param accountId The account's id to be checked.
     * @return True if there is an admin in the specified account. False otherwise.
     */
    public boolean hasAdminUser(int accountId)
    {
        boolean adminFound = false;
        // The id must be 0 or a cached account id, otherwise getAccount returns null and reading
        // its users throws NullPointerException. For id 0 the result is false, because that
        // built-in account's only user has admin set to false.
        Account currAccount = getAccount(accountId);
        Vector accountUsers = currAccount.users;

        for (int i = 0; i < accountUsers.size(); i++)
        {
            User currUser = (User)accountUsers.get(i);
            if (currUser.admin)
            {
                adminFound = true;
            }
        }

        return adminFound;
    }

    /**
     * The username matches ignoring case and the password must match exactly; the first match in
     * getAccounts order is returned, or null when there is none.
     */
    public Account findAccount(String username, String password)
    {
        Account foundAccount = null;
        Vector accountsVec = getAccounts();

        for (int i = 0; i < accountsVec.size(); i++)
        {
            Account currAccount = (Account)accountsVec.get(i);
            if (currAccount.getUsername().toLowerCase().compareTo(username.toLowerCase()) == 0)
            {
                if (currAccount.getPassword().compareTo(password) == 0)
                {
                    foundAccount = currAccount;
                    break;
                }
            }
        }

        return foundAccount;
    }

    public boolean hasExternalId(int accountId)
    {
    	// Returns whatever UserDao.checkAccess says about the account's external id; as with
    	// hasAdminUser, the account must exist.
    	if (UserDao.checkAccess( (getAccount(accountId)).getExternalId()))
        {
            return true;
        }
        return false;
    }

    public void reloadAfterChange(int accountId)
    {
        // accountId is not used; every call reloads all caches.
        reload();
    }

    /** Adds an account to the currently open accounts list. Signifies that
     * the account is being used.
     * @param account The account to add.
     */
    public void addOpenAccount(Account account, String token)
    {
        // contains compares by identity, so a different Account object with the same id counts as
        // not open and is added again; for an account that is already open, only its token is
        // replaced.
        if (!openAccounts.contains(account))
        {
            openAccounts.add(account);
            accountTokens.put(new Integer(account.id), token);
        }
        else
        {
            accountTokens.remove(new Integer(account.id));
            accountTokens.put(new Integer(account.id), token);
        }
    }

    public void unloadAccount(int accountId)
    {
        // For id 0, getAccount builds a fresh object, so removeElement finds nothing in
        // openAccounts, although the token is still removed.
        Account account = getAccount(accountId);

        // An account that owns its user also drops that user, taken as the first entry of its
        // users list, from usersById; that list must therefore be non-empty.
        if (account.ownsUser)
        {
            usersById.remove(new Integer(((User)account.users.get(0)).id));
        }
        openAccounts.removeElement(account);
        accountTokens.remove(new Integer(accountId));
    }

    /** Returns a list of the accounts currently open in the application. 
     * @return Vector Currently open accounts
     */
    public Vector getOpenAccounts()
    {
        // Returns the live list and not a copy; sortAccounts reorders this same list.
        return openAccounts;
    }

    /** Returns a map of the tokens corresponding to the currently open
     * accounts.
     * @return HashMap A map of <accountId, loginToken>
     */
    public HashMap getAccountTokens()
    {
        // The live map, keyed by Integer account id.
        return accountTokens;
    }


    public void sortAccounts(Comparator comp)
    {
        // Sorts openAccounts in place; for example, BY_LAST_NAME_DESC gives reverse last-name
        // order.
        Collections.sort(openAccounts, comp);
    }


    /**
     * Checks if a group is still in use in an account.
     * @param groupId Id of group to be checked
     * @return True if group is still in use in an account
     */
    public boolean isGroupInUse(int groupId)
    {
    	// The answer comes from UserDao.isUserActive for this id, not from groupCache.
    	return UserDao.isUserActive(groupId);
    }
}
