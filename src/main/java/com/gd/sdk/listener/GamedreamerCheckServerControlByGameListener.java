/*
 * Callback for a server check: the Server on success, a message on failure.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface GamedreamerCheckServerControlByGameListener {
	void onCheckServerSuccess(Server server);

	void onCheckServerFail(String failMsg);
}
