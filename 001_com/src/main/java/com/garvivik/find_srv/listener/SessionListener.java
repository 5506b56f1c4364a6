/*
 * Ties user accounts to HTTP sessions. A new session starts with no user_id and a two-hour idle
 * timeout. When a session ends, any stored user_id is parsed as an int, that account is unloaded,
 * and the attribute is cleared.
 */
package com.garvivik.find_srv.listener;

import com.garvivik.find_srv.user.UserManager;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener
{

	public void sessionDestroyed(HttpSessionEvent hse)
	{
		HttpSession session=hse.getSession();
		if(session.getAttribute("user_id")!=null)
		{
			UserManager userManager = UserManager.getInstance();
			userManager.unloadAccount(Integer.parseInt((session.getAttribute("user_id").toString())));
			
		}
		session.setAttribute("user_id",null);
	}

	public void sessionCreated(HttpSessionEvent arg0)
	{
		HttpSession session=arg0.getSession();
		session.setAttribute("user_id",null);
		// 7200 seconds, which is two hours without activity.
		session.setMaxInactiveInterval(7200);
	}

}
