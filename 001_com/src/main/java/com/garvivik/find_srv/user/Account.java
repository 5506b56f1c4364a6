/*
 * Holds one login account and works out which indexed resources it may see from the User entries
 * linked to it. computeVisibleResources checks every resource from IndexManager against those
 * users and rebuilds visibleResourceMap as it goes. getResourceMap caches that result by document
 * number until resourceMapValid is cleared, which setUsers and setUserLinked do here and
 * UserManager does after its updates. setUserLinked writes membership changes straight through
 * UserDao.updateUserDetails, and accounts sort by lower-cased last name, then first name.
 */
package com.garvivik.find_srv.user;

import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;

import java.util.HashMap;
import java.util.Vector;

public class Account implements Comparable
{
    // TODO: Check unused members, update getters, setters, etc.

    protected int id;
    protected String username;
    protected String password;
    /**
     * User entries whose item lists decide visibility; this must be set before
     * computeVisibleResources or containsUser is called.
     */
    protected Vector users;
    /**
     * Group entries of this account; UserManager re-sorts this list by name when it adds a group.
     */
    protected Vector groups;
    protected String firstName;
    protected String lastName;
    protected String locale;
    /**
     * Cache from Integer document number to SearchHit, rebuilt by getResourceMap whenever
     * resourceMapValid is false.
     */
    protected HashMap resourceMap = new HashMap();
    /**
     * Holds only the visible hits granted by a user whose canEdit is true, keyed by document
     * number; it is replaced on each computeVisibleResources call.
     */
    protected HashMap visibleResourceMap = new HashMap();    
    protected boolean resourceMapValid = false;
    protected boolean enabled = true;
    /**
     * When true, UserManager.unloadAccount also drops this account's first user from its user
     * cache.
     */
    protected boolean ownsUser = false;
    protected String externalId;

    public Account()
    {
    }    

    public Account(int id, String username, String password, String firstName, String lastName, Vector users, Vector groups, String locale, boolean enabled)
    {
        this.id = id;
        this.username = username;
        this.password = password;        
        this.users = users;
        this.groups = groups;
        
        this.firstName = firstName;
        this.lastName = lastName;
        this.locale = locale;
        this.enabled = enabled;
    }
    
    public Account(int id, String username, String password, String firstName, String lastName, Vector users, Vector groups, String locale, boolean enabled, boolean ownUser)
    {
        this.id = id;
        this.username = username;
        this.password = password;        
        this.users = users;
        this.groups = groups;
        
        this.firstName = firstName;
        this.lastName = lastName;
        this.locale = locale;
        this.enabled = enabled;
        this.ownsUser = ownUser;
    }    

    public Account(int id, String username, String password, String firstName, String lastName, Vector users, Vector groups, String locale, boolean enabled, boolean ownUser, String externalId)
    {
        this.id = id;
        this.username = username;
        this.password = password;        
        this.users = users;
        this.groups = groups;
        
        this.firstName = firstName;
        this.lastName = lastName;
        this.locale = locale;
        this.enabled = enabled;
        this.ownsUser = ownUser;
        this.externalId = externalId;
    }    
    
    /**
     * Returns each resource with a nonzero count that at least one linked user grants, in
     * IndexManager order and at most once, because the user loop stops as soon as the resource is
     * visible. An inverted user grants everything not in its excludedItems, and any other user
     * grants only what is in its allowedItems, matching by document number. For example, if user A
     * is inverted and excludes doc 7 and user B allows doc 7, A refuses doc 7 but B then grants
     * it, so it is visible. With no users, nothing is visible.
     */
    public Vector computeVisibleResources()
    {
    	// Reset first so that entries from an earlier call with different users do not linger.
    	visibleResourceMap = new HashMap();
        Vector visibleHits = new Vector();
        Vector allHits = IndexManager.getInstance().listAllResources();
            
		for (int i=0; i<allHits.size(); i++)
        {
            boolean currVisible = false;
			SearchHit currHit = (SearchHit)allHits.get(i);

			// Skip resources with a zero count.
			if (currHit.getCount() == 0)
				continue;

            for (int j=0; j<users.size() && !currVisible; j++)
            {
                User currUser = (User)users.get(j);
                if (currUser.inverted)
                {
                    // Resource is visible by default and is excluded by group rules.
                    currVisible = true;
                    for (int k = 0; k<currUser.excludedItems.size(); k++)
                    {
                        if (currHit.getDocNumber() == ((SearchHit)currUser.excludedItems.get(k)).getDocNumber())
                        {
                            currVisible = false;
                            break;
                        }
                    }

                    if (currVisible)
                    {
                        visibleHits.add(currHit);
                        // Whether a hit reaches the edit map depends on the first user that grants
                        // it: if a user without edit rights grants it first, a later user with
                        // edit rights is never checked for that hit.
                        if (currUser.isCanEdit())
                        	this.visibleResourceMap.put( new Integer(currHit.getDocNumber()), currHit);
                    }
                }
                else
                {
                    // Resource is not visible by default and is included by group rules.
                    for (int k = 0; k<currUser.allowedItems.size(); k++)
                    {
                        if (currHit.getDocNumber() == ((SearchHit)currUser.allowedItems.get(k)).getDocNumber())
                        {
                            // Found the resource in the allowed list.
                            visibleHits.add(currHit);
                            if (currUser.isCanEdit())
                            	this.visibleResourceMap.put( new Integer(currHit.getDocNumber()), currHit);
                            currVisible = true;
                            break;
                        }
                    }
                }
            }
        }
        return visibleHits;    
    }
    
    public HashMap getVisibleResourceMap()
    {
    	return this.visibleResourceMap;
    }
    
    /**
     * Recomputes only while the flag is false, so edits made to the users list without clearing
     * resourceMapValid are not seen until something invalidates it; a recompute also refreshes
     * visibleResourceMap.
     */
    public synchronized HashMap getResourceMap()
    {
        if (!resourceMapValid)
        {
            synchronized(resourceMap)
            {
                resourceMap = new HashMap();
                Vector resourceVec = computeVisibleResources();
                for (int i = 0; i < resourceVec.size(); i++)
                {
                    SearchHit tempHit = (SearchHit)resourceVec.get(i);
                    resourceMap.put(new Integer(tempHit.getDocNumber()), tempHit);
                }
                resourceMapValid = true;
            }
        }
        return resourceMap;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }


    public int getId()
    {
        return id;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setOwnsUser(boolean ownsUser)
    {
        this.ownsUser = ownsUser;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public Vector getUsers()
    {
        return users;
    }

    public void setUsers(Vector users)
    {
        this.users = users;
        // Clearing the flag makes the next getResourceMap call recompute visibility for the new
        // users.
        resourceMapValid = false;
    }

    public Vector getGroups()
    {
        return groups;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public void setExternalId(String externalId)
    {
        this.externalId = externalId;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isOwnsUser()
    {
        return ownsUser;
    }

    public String getExternalId()
    {
        return externalId;
    }

    public int compareTo(Object o)
    {
       // Compares "last first" in lower case, so the last name decides first and the first name
       // breaks ties; for example "b a" sorts before "b c".
       return (lastName.toLowerCase() + " " + firstName.toLowerCase()).compareTo(((Account) o).lastName.toLowerCase() + " " + ((Account) o).firstName.toLowerCase());
    }

    /**
     * Matches by user id and not by object identity, so a different User object with the same id
     * counts as contained.
     */
    public boolean containsUser(User user)
    {
        boolean found = false;
        for (int i=0; i<users.size() && !found; i++)
        {
            if (((User) users.get(i)).getId() == user.getId())
                found = true;
        }
        return found;
    }    
    
    /**
     * Adds or removes a user privilege within the account.
     * 
     * @param user The user to be added or removed.
     * @param add If true, the user is added, otherwise it is removed. 
     */
    public void setUserLinked(User user, boolean add)
    {
        // Nothing is written when the requested state already holds: adding a user who is present
        // or removing one who is absent leaves both the list and storage untouched.
        boolean exists = false;
        
        for (int i=0; i<users.size(); i++)
        {
            if (((User)users.get(i)).getId() == user.getId())
            {
                exists = true;
                // Remove user from account.
                if (!add)
                {
                    resourceMapValid = false;
                    // Only the first entry with a matching id is removed, and the list changes
                    // before the save so the save sees the new membership.
                    users.remove(i);
                    UserDao.updateUserDetails(this);
                }
                break;
            }
        }

        // Add user to account.
        if (add && !exists)
        {
            resourceMapValid = false;
            users.add(user);
            UserDao.updateUserDetails(this);
        }
    }    
}
