/*
 * Describes one access rule set that an Account links to: with inverted true the user sees
 * everything except excludedItems, otherwise only allowedItems, as Account.computeVisibleResources
 * applies it. canEdit decides whether a granted hit goes into the account's edit map.
 * updateAccountLinks pushes this user's membership to the accounts that UserManager holds, and
 * users order by lower-cased name.
 */
package com.garvivik.find_srv.user;

import java.util.Vector;

public class User implements Comparable
{
    // TODO: Check unused members, update getters, setters, etc.

    protected int id;
    protected String name;
    protected String email;
    /**
     * Chooses which of the two item lists applies; Account.computeVisibleResources reads
     * excludedItems only for inverted users and allowedItems only for the others.
     */
    protected boolean inverted;
    /**
     * SearchHit entries, compared by document number.
     */
    protected Vector allowedItems;
    protected Vector excludedItems;
    protected boolean canEdit;
    /**
     * Read by UserManager.hasAdminUser.
     */
    protected boolean admin;


    public int compareTo(Object u)
    {
        return name.toLowerCase().compareTo(((User)u).name.toLowerCase());
    }
    
    /**
     * Links this user to each account whose id appears in accounts and unlinks it from every other
     * account in UserManager. Each real change is saved by setUserLinked, and accounts already in
     * the wanted state are not written. An empty vector therefore unlinks the user everywhere.
     */
    public void updateAccountLinks(Vector accounts)
    {
        UserManager manager = UserManager.getInstance();
        Vector allAccounts = manager.getAccounts();
        for (int i = 0; i < allAccounts.size(); i++)
        {
	        boolean contain = false;
            Account currAccount = (Account)allAccounts.get(i);
            for (int j = 0; j < accounts.size(); j++)
            {
                if (((Account)accounts.get(j)).getId() == currAccount.getId())
                {
                    contain = true;
                    break;
                }
            }
            ((Account)allAccounts.get(i)).setUserLinked(this, contain);
        }
    }

    public User(int id, String name, String email, boolean inverted,
                Vector allowedItems, Vector excludedItems, boolean canEdit, boolean admin)
    {
        this.id = id;
        this.name = name;
        this.email = email;
        this.inverted = inverted;
        this.allowedItems = allowedItems;
        this.excludedItems = excludedItems;
        this.canEdit = canEdit;
        this.admin = admin;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isInverted()
    {
        return inverted;
    }

    public void setInverted(boolean value)
    {
        inverted = value;
    }

    public boolean isCanEdit()
    {
        return canEdit;
    }

    public void setCanEdit(boolean value)
    {
        canEdit = value;
    }

    public Vector getAllowedItems()
    {
        return allowedItems;
    }

    public void setAllowedItems(Vector allowedItems)
    {
        this.allowedItems = allowedItems;
    }

    public Vector getExcludedItems()
    {
        return excludedItems;
    }

    public void setExcludedItems(Vector excludedItems)
    {
        this.excludedItems = excludedItems;
    }

    public boolean isAdmin()
    {
        return admin;
    }

    public void setAdmin(boolean value)
    {
        admin = value;
    }
}
