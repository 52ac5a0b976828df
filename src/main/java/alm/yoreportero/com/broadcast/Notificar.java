/*
 * Broadcast receiver whose onReceive accepts any delivered intent and does nothing with it.
 */
package alm.yoreportero.com.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Notificar extends BroadcastReceiver {

    @Override

    public void onReceive(Context context, Intent intent) {
        }
    }
