/*
 * Reacts to a refreshed Firebase instance token by reading the current token and passing it to a
 * new FcmHelper, whose registerInBackground runs right away.
 */
package com.rallalia.mobappcreator.FCM;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //  get token from Google
        String registrationId = FirebaseInstanceId.getInstance().getToken();
        FcmHelper fcmHelper = new FcmHelper(this,registrationId);
        fcmHelper.registerInBackground();
    }


}
