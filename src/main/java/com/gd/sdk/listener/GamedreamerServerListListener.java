/*
 * Callback given one Server taken from the server list.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface GamedreamerServerListListener {
	void onServerList(Server server);
}
