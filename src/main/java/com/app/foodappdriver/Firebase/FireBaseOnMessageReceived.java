/*
 * Firebase Messaging service that logs each incoming message's sender, data payload and
 * notification body. A data payload also leads to a call to scheduleJob. Like FCMMsgService, it
 * passes each new token to AppSettings. handleNow wraps a FireBaseModelClass whose message is
 * "Hello" in a new LiveData.
 */
package com.app.foodappdriver.Firebase;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.foodappdriver.Model.FireBaseModelClass;
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

	public class FireBaseOnMessageReceived extends FirebaseMessagingService {

	private static final String TAG = FireBaseOnMessageReceived.class.getSimpleName();

		@Override
		public void onMessageReceived(RemoteMessage remoteMessage) {
			Log.d(TAG, "From: " + remoteMessage.getFrom());

			// Check if message contains a data payload.
			if (remoteMessage.getData().size() > 0) {
				Log.d(TAG, "Message data payload: " + remoteMessage.getData());
				scheduleJob();
			}

			// Check if message contains a notification payload.
			if (remoteMessage.getNotification() != null) {
				Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
			}
		}

		private void scheduleJob() {
		}

		public LiveData<FireBaseModelClass> handleNow() {

		FireBaseModelClass fireBaseModelClass = new FireBaseModelClass();
		fireBaseModelClass.setMessage("Hello");
		MutableLiveData<FireBaseModelClass> fireBaseModelClassMutableLiveData = new MutableLiveData<>();
		// postValue hands the value to the main thread later, so getValue on the returned object
		// can still be null right after this call. Observers receive "Hello" once the post runs.
		fireBaseModelClassMutableLiveData.postValue(fireBaseModelClass);
		return fireBaseModelClassMutableLiveData;

		}

		@Override
		public void onNewToken(String s) {
			super.onNewToken(s);
			Log.e(TAG, "onNewToken");
			AppSettings appSettings = new AppSettings(this);
			appSettings.setmFCMtoken(s);
		}

}
