/*
 * Declares one method that builds a redirect channel for an endpoint and mode.
 */
package com.fenrirel.tsapi.api.redirect;

import com.fenrirel.tsapi.api.option.ElementOption;

public interface RedirectFactory
{
	RedirectChannel create(ElementOption redirectEndpoint, RedirectMode mode);
}
