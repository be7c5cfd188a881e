/*
 * On a broadcast whose action matches the session action, compared case-insensitively, relaunches
 * MainActivity with a boolean extra set to true. It then reports the event to the script through
 * PPHelper.Receive with callback id 1.
 */
package com.norvevan.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvevan.MainActivity;

public class GameReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Session expired: bring the game back up and report it
        if(intent.getAction().equalsIgnoreCase("com.gd.session.action")){
            Intent in = new Intent(context, MainActivity.class);
            in.putExtra("登錄過期", true);
            context.startActivity(in);

            PPHelper.Receive(1);
        }

    }

}
