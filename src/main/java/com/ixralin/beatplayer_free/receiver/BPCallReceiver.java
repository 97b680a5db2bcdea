/*
 * Turns phone call state into play and pause commands for the app's own service. Each broadcast
 * creates a call-state listener, registers it with TelephonyManager for call-state changes and
 * then passes LISTEN_NONE for the same listener.
 */
package com.ixralin.beatplayer_free.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class BPCallReceiver extends BroadcastReceiver {

    private static final String TAG = "BPCallReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        TelephonyManager teleMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Idle maps to the play action, while ringing and off-hook both map to the pause action;
        // each intent carries a callreceiver extra naming which of the two it is.
        PhoneStateListener phoneStateListner = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Intent i = null;
                switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 통화 종료 시 재생 재개
                    i = new Intent("com.ixralin.beatplayer_free.music_play");
                    i.putExtra("callreceiver", "playfromreceiver");
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 수신 또는 통화 중 일시 정지
                    i = new Intent("com.ixralin.beatplayer_free.music_pause");
                    i.putExtra("callreceiver", "pausefromreceiver");
                    break;

                default:
                    break;
                }
                // Setting the package limits the service intent to this app's components.
                i.setPackage(context.getPackageName());
                context.startService(i);
            }
        };

        teleMgr.listen(phoneStateListner, PhoneStateListener.LISTEN_CALL_STATE);
        teleMgr.listen(phoneStateListner, PhoneStateListener.LISTEN_NONE);
    }
}
