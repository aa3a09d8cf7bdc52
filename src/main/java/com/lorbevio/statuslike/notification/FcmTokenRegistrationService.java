/*
 * Fetches the device's current Firebase instance id and logs its token, or the failure, under the
 * tag "FcmTokenRegistration". The messaging service starts it whenever a new token is issued.
 */
package com.lorbevio.statuslike.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Registration token is requested in this service
 */
public class FcmTokenRegistrationService extends IntentService {

    /**
     * The name passed to the superclass labels the worker thread that runs onHandleIntent.
     */
    public FcmTokenRegistrationService() {
        super("FcmTokenRegistrationService");
    }

    /**
     * Handle registration token update event
     */
    @Override
    public void onHandleIntent(Intent intent) {

        // The request is asynchronous, so this method returns at once and the result arrives later
        // in the listener.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                StringBuilder logBuilder;
                // On failure, the task's exception text takes the place of the token in the log
                // line.
                if (!task.isSuccessful()) {
                    logBuilder = new StringBuilder();
                    logBuilder.append("Firebase getInstanceId failed ");
                    logBuilder.append(task.getException());
                } else {
                    // Get new FCM registration registrationToken
                    String registrationToken = task.getResult().getToken();
                    logBuilder = new StringBuilder();
                    logBuilder.append("Firebase registrationToken=");
                    logBuilder.append(registrationToken);
                }

                Log.d("FcmTokenRegistration", logBuilder.toString());
            }
        });
    }
}
