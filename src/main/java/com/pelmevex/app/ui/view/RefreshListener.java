/*
 * A single-method callback; FriendsView gives one to its pull-to-refresh list.
 */
package com.pelmevex.app.ui.view;

public interface RefreshListener
{
	void onRefresh();
}
